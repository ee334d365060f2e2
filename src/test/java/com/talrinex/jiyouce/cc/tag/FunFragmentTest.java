/*
 * Holds the helpers that this test and the mini-game tests share. tab waits for the fun tab's two
 * module pages. open builds FunGameDetailActivity from an intent and waits for its loading view to
 * go. game returns the fragment on the pager's current page. tap clicks a control only after
 * asserting that it lies wholly on screen with a real size. The tests list the server's modules,
 * open module 2 with its shortcut broadcast, and recover from failed loads of the tab and of the
 * pager.
 */
package com.talrinex.jiyouce.cc.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.cannon.JiugongFragment;
import com.talrinex.jiyouce.cc.util.CirclePageIndicator;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.main.MainActivityTest;

import standin.StandInServer;

/** The fun park tab of the main screen and a module's pager of mini-games. */
@RunWith(RobolectricTestRunner.class)
public class FunFragmentTest {

	/**
	 * The same method runs before and after each test, so a test that stopped the server leaves it
	 * running for the next one.
	 */
	@Before
	@After
	public void startServer() throws Exception {
		StandInServer.start();
	}

	private static FunFragment tab(MainActivity host) throws Exception {
		FunFragment fun = (FunFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
		// Loaded means two module pages in the pager and the loading view gone.
		Wait.until("the module pages", () -> fun.pagerAdapter.getCount() == 2
				&& fun.loadingView.getVisibility() == View.GONE);
		return fun;
	}

	/** The pager of mini-games opened with the fun tab's intent (extra id: the module's FoundID), once loaded. */
	public static ActivityController<FunGameDetailActivity> open(Intent intent) throws Exception {
		ActivityController<FunGameDetailActivity> controller =
				Robolectric.buildActivity(FunGameDetailActivity.class, intent).setup();
		// The activity sets loadingView to null once the mini-games are in.
		Wait.until("the mini-games", () -> controller.get().loadingView == null);
		return controller;
	}

	/** The mini-game on the page that the pager shows (the module's own). */
	public static Fragment game(ActivityController<FunGameDetailActivity> controller) {
		Fragment game = controller.get().fragments.get(controller.get().pager.getCurrentItem());
		// Checking resumed and the visible hint ensures this is the page the pager shows, not a
		// neighbour it has only created.
		assertTrue(game.isResumed() && game.getUserVisibleHint());
		return game;
	}

	/** Clicks a mini-game's control as a player's tap does: it must show inside the screen, with a real size. */
	public static void tap(View control) {
		// Idles first so that pending layout has run and the size and position read below are
		// current.
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		control.getLocationOnScreen(at);
		View screen = control.getRootView();
		// The message reports position and size, so a failure shows where the control actually
		// was.
		assertTrue(control + " lies at " + at[0] + "," + at[1] + " sized " + control.getWidth() + "x" + control.getHeight(),
				control.isShown() && control.getWidth() > 0 && control.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
						&& at[0] + control.getWidth() <= screen.getWidth() && at[1] + control.getHeight() <= screen.getHeight());
		control.performClick();
	}

	@Test
	public void listsTheServersModulesAndOneOpensWithItsMiniGames() throws Exception {
		MainActivity host = MainActivityTest.openTab(R.id.fun).get();
		FunFragment fun = tab(host);
		// Seven modules come out as 4 on the first grid page and 3 on the second.
		assertEquals(7, fun.foundGames.size());
		GridView first = (GridView) fun.pageViews.get(0);
		assertEquals(4, first.getAdapter().getCount());
		assertEquals(3, ((GridView) fun.pageViews.get(1)).getAdapter().getCount());
		((CirclePageIndicator) fun.rootView.findViewById(R.id.indicator)).setCurrentItem(1);
		assertEquals(1, fun.viewPager.getCurrentItem());

		View tile = first.getAdapter().getView(1, null, first);
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(FunGameDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Tile 1 on the first page is module 2, passed as the "id" extra.
		assertEquals(2, intent.getIntExtra("id", 0));
		// The shortcut broadcast arrives after the click, so the test waits for it; its name is
		// the module's title.
		Wait.until("the module's shortcut", () -> !shadowOf(host.getApplication()).getBroadcastIntents().isEmpty());
		assertEquals("梦中情人大翻牌", shadowOf(host.getApplication()).getBroadcastIntents().get(0)
				.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		ActivityController<FunGameDetailActivity> detail = open(intent);
		// The module's pager has 6 pages and opens on index 1, which holds a JiugongFragment.
		assertEquals(6, detail.get().pager.getAdapter().getCount());
		assertEquals(1, detail.get().pager.getCurrentItem());
		assertTrue(game(detail) instanceof JiugongFragment);
		detail.pause().stop().destroy();
	}

	@Test
	public void aFailedLoadRetriesAndTheTabComesBackWithItsPages() throws Exception {
		StandInServer.stop();
		MainActivity host = MainActivityTest.openTab(R.id.fun).get();
		View fail = host.findViewById(R.id.loading_view_fail);
		Wait.until("the fail panel", () -> fail.getVisibility() == View.VISIBLE);
		StandInServer.start();
		// A click on the fail panel retries the load against the restarted server.
		fail.performClick();
		tab(host);

		// Leaving for tab 2 and coming back to tab 4, the fun tab, must give back the two module
		// pages.
		host.showTab(2, false);
		host.showTab(4, false);
		tab(host);
	}

	@Test
	public void aFailedLoadOfTheMiniGamesRetries() throws Exception {
		StandInServer.stop();
		ActivityController<FunGameDetailActivity> detail =
				Robolectric.buildActivity(FunGameDetailActivity.class, new Intent().putExtra("id", 2)).setup();
		View fail = detail.get().loadingView.findViewById(R.id.loading_view_fail);
		Wait.until("the fail panel", () -> fail.getVisibility() == View.VISIBLE);
		StandInServer.start();
		fail.performClick();
		// After the retry the loading view is removed and the pager holds all six mini-games.
		Wait.until("the mini-games", () -> detail.get().loadingView == null);
		assertEquals(6, detail.get().pager.getAdapter().getCount());
		detail.pause().stop().destroy();
	}
}
