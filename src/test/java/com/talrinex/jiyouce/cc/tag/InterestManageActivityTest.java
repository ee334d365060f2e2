/*
 * Drives InterestManageActivity under Robolectric against StandInServer. open restarts the server
 * so its data is as its file gives it, stores a user id in UserSettings, builds the activity and
 * waits until the grid holds its 8 interests. Tests then tap grid cells through choose and check
 * several results: the save button's visibility, the ids sent on save, the started main screen,
 * the stored flags and the broadcast. A second activity and the main screen then read the saved
 * choice back. restoreData restarts the server after each test so later tests see the file's data
 * again.
 */
package com.talrinex.jiyouce.cc.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.main.MainActivityTest;
import com.talrinex.jiyouce.main.RightFragment;
import com.talrinex.jiyouce.model.InterestItem;

import standin.StandInServer;

/** Choosing interests: the save button, the stored interests, the way back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InterestManageActivityTest {

	/** The screen for the user userId, with the server's data as its file gives it. */
	private InterestManageActivity open(int userId) throws Exception {
		// The stop-then-start resets the server, so choices an earlier test saved are gone and the
		// list matches the server's file again.
		StandInServer.stop();
		StandInServer.start();
		// The activity reads the user id as it is created, so the id must be stored before the
		// build; user 99 starts with no interest chosen.
		UserSettings.getInstance(RuntimeEnvironment.getApplication()).putInt("UserID", userId);
		InterestManageActivity activity = Robolectric.buildActivity(InterestManageActivity.class).setup().get();
		// Wait.until keeps checking until the adapter has all 8 cells, so the taps that follow hit
		// loaded items.
		Wait.until("the interests", () -> activity.adapter.getCount() == 8);
		return activity;
	}

	/**
	 * Restarting after every test keeps the ids 3 and 5 saved here out of other tests that read
	 * the same data.
	 */
	@After
	public void restoreData() throws Exception {
		StandInServer.stop();
		StandInServer.start();
	}

	/**
	 * performItemClick with a null view goes through the grid's item-click listener as a tap on
	 * that cell would, with the position passed as the id too.
	 */
	private void choose(InterestManageActivity activity, int position) {
		activity.gridView.performItemClick(null, position, position);
	}

	@Test
	public void withNoneChosenTheSaveButtonIsHidden() throws Exception {
		InterestManageActivity activity = open(99);
		assertEquals(View.GONE, activity.chooseView.getVisibility());
		assertEquals(View.VISIBLE, activity.noneChooseView.getVisibility());
	}

	@Test
	public void choosingTwoAndSavingStoresThemAndReturnsToTheMainScreen() throws Exception {
		RightFragment.hasMore = true; // as the right panel's 更多 cell, which opens this screen, sets it
		InterestManageActivity activity = open(1);
		// User 1 starts with the first two cells chosen: tapping both clears the choice and hides
		// the save button, and choosing cells 2 and 4 shows it again.
		assertEquals(View.VISIBLE, activity.chooseView.getVisibility());
		choose(activity, 0);
		choose(activity, 1);
		assertEquals(View.GONE, activity.chooseView.getVisibility());
		choose(activity, 2);
		choose(activity, 4);
		assertEquals(View.VISIBLE, activity.chooseView.getVisibility());

		// Two clicks send two saves; the wait below expects both to answer, and each answer starts
		// the main screen.
		activity.chooseView.performClick();
		activity.chooseView.performClick();
		// Cell positions 2 and 4 hold interest ids 3 and 5, joined by a comma with no spaces.
		assertEquals("3,5", activity.selectedIds);
		List<Intent> started = new ArrayList<Intent>();
		Wait.until("both saves answered", () -> {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			// Each poll takes at most one started intent; the short-circuit keeps a null out of
			// the list, and the condition holds only once two have been collected.
			return (intent == null || started.add(intent)) && started.size() == 2;
		});
		assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// After a save, the first-interest flag is false, auto login is on and the first broadcast
		// announces the change.
		assertFalse(activity.preferences.getBoolean("IsFirstInterest", true));
		assertTrue(UserSettings.getInstance(activity).getBoolean("auto_login"));
		assertEquals("com.talrinex.jiyouce.INTEREST_CHANGED",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		// The server keeps them: its interest list now marks 3 and 5 chosen.
		InterestManageActivity again = Robolectric.buildActivity(InterestManageActivity.class).setup().get();
		Wait.until("the interests", () -> again.adapter.getCount() == 8);
		// Collects the ids of the items the fresh screen marks selected, in grid order.
		List<Integer> chosen = new ArrayList<Integer>();
		for (InterestItem item : again.items) {
			if (item.isSelected()) {
				chosen.add(item.getId());
			}
		}
		assertEquals("[3, 5]", chosen.toString());

		// The main screen it returns to lists them in its right panel.
		UserSettings.getInstance(activity).putBoolean("guide", true);
		// Building from the first started intent opens the main screen as the save did; guide was
		// set just before, so it does not start the guide instead.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started.get(0)).setup().get();
		// With hasMore set, the panel ends the chosen interests with a 更多 cell, so three cells are
		// the two saved interests plus that cell.
		assertEquals("速度与激情,谋略家,更多", MainActivityTest.rightPanelInterests(main, 3));
	}
}
