/*
 * Opens the mini-game pager at module 1 through FunFragmentTest.open and takes the CannonFragment
 * on its current page; leave tears the activity down after every test. The tests cover a score for
 * a typed name, checked against the server's own answer to request 1031, the toast for an empty
 * name, the return to input after a failed request, and whether a shown result survives its view
 * being made again. The qualifier fixes a 360x640 dp screen, which gives tap's on-screen bounds
 * checks a real size to test against.
 */
package com.talrinex.jiyouce.cannon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talrinex.jiyouce.PromoteGameListActivity;
import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.cc.tag.FunFragmentTest;
import com.talrinex.jiyouce.cc.tag.FunGameDetailActivity;
import com.talrinex.jiyouce.server.ServerDao;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CannonFragmentTest {

	private ActivityController<FunGameDetailActivity> controller;
	private CannonFragment fragment;

	@Before
	public void showGame() throws Exception {
		StandInServer.start();
		controller = FunFragmentTest.open(new Intent().putExtra("id", 1));
		fragment = (CannonFragment) FunFragmentTest.game(controller);
	}

	@After
	public void leave() {
		controller.pause().stop().destroy();
	}

	@Test
	public void showsTheServersScoreForAName() throws Exception {
		// A one-element array so that the anonymous Handler can store the reply that the lambda
		// below reads.
		final String[] reply = new String[1];
		// Asks the server directly with the same GameType 1 and name that the fragment will send,
		// which gives the expected Score and Result.
		new ServerDao(controller.get()).sendRequest(1031, "", 0, new JSONObject().put("GameType", 1).put("Name", "张三"),
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						reply[0] = (String) msg.obj;
					}
				}, 1);
		FunFragmentTest.tap(fragment.nameInput);
		fragment.nameInput.setText("张三");
		FunFragmentTest.tap(fragment.actionButton);
		// Both the fragment's entry and the direct reply must have arrived. The main looper's
		// clock is then moved on 2 s so that delayed UI steps run before the views are read.
		Wait.until("the replies", () -> fragment.resultEntry != null && reply[0] != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		JSONObject expected = new JSONObject(reply[0]).getJSONObject("data");
		assertEquals(expected.getInt("Score"), fragment.resultEntry.getScore());
		assertEquals(expected.getString("Result"), fragment.resultView.getText().toString());
		assertEquals("张三", fragment.nameView.getText().toString());
		FunFragmentTest.tap(fragment.actionButton); // shares a shot of the screen
		// After sharing, the button that opens the game list is shown, and tapping it starts
		// PromoteGameListActivity.
		assertEquals(View.VISIBLE, fragment.openListButton.getVisibility());
		FunFragmentTest.tap(fragment.openListButton);
		assertEquals(PromoteGameListActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusesAnEmptyName() {
		FunFragmentTest.tap(fragment.actionButton);

		assertEquals("请输入名字哦！", ShadowToast.getTextOfLatestToast());
		// The empty name is refused before any request, so the loading icon never shows.
		assertEquals(View.GONE, fragment.loadingIcon.getVisibility());
	}

	@Test
	public void aFailedRequestGoesBackToInput() throws Exception {
		// With the server stopped the request fails. The fragment must hide the loading icon, mark
		// no result and clear the typed name.
		StandInServer.stop();
		fragment.nameInput.setText("李四");
		FunFragmentTest.tap(fragment.actionButton);
		Wait.until("the input state", () -> fragment.loadingIcon.getVisibility() == View.GONE);

		assertFalse(fragment.resultShown);
		assertEquals("", fragment.nameInput.getText().toString());
	}

	@Test
	public void aShownResultKeepsTheSamplesOffWhenItsViewIsMadeAgain() throws Exception {
		// Opened again in touch mode, as a phone's screen is, so that the pager does not hand focus
		// to the name field (which would end the result) when the page comes back.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// The activity is rebuilt so that it opens in the touch mode set just above.
		leave();
		showGame();
		fragment.nameInput.setText("张三");
		FunFragmentTest.tap(fragment.actionButton);
		Wait.until("the reply", () -> fragment.resultEntry != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(fragment.resultShown);

		// As the pager does with a page it drops and later shows again.
		FragmentManager manager = controller.get().getSupportFragmentManager();
		// Detaching and then attaching destroys and recreates the fragment's view, while the
		// fragment instance and its resultShown stay.
		manager.beginTransaction().detach(fragment).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(fragment).commit();
		manager.executePendingTransactions();
		// A real sleep gives any worker thread time to post before the looper's clock is moved on
		// 2 s.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// The samples must stay stopped: polling is off, and the name view does not show the first
		// sample entry's name.
		assertFalse(fragment.polling);
		assertNotEquals(fragment.entries.get(0).getName(), fragment.nameView.getText().toString());
	}
}
