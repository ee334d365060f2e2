/*
 * Checks that PromoteGameListActivity lists the six promoted games StandInServer returns, and that
 * a failed load shows a fail panel whose tap reloads the list. Each test waits until loadingView
 * is null, which marks a finished load.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.TextView;

import com.talrinex.jiyouce.model.GameSummary;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PromoteGameListActivityTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void showsTheServersPromotedGames() throws Exception {
		final PromoteGameListActivity activity = Robolectric.buildActivity(PromoteGameListActivity.class).setup().get();
		Wait.until("the list", () -> activity.loadingView == null);

		// Items 0 and 4 check the order in which the server's games are kept as well as their
		// count.
		assertEquals(6, activity.gameAdapter.getCount());
		assertEquals("萌宠消消乐", ((GameSummary) activity.gameAdapter.getItem(0)).getGameName());
		assertEquals("疯狂小鸟", ((GameSummary) activity.gameAdapter.getItem(4)).getGameName());
		// Rows are laid out after the data arrives, so the list's children are awaited separately
		// before the first row's name is read.
		Wait.until("the rows", () -> activity.listView.getChildCount() > 0);
		assertEquals("萌宠消消乐", ((TextView) activity.listView.getChildAt(0)
				.findViewById(R.id.item_classify_listview_name)).getText().toString());
	}

	@Test
	public void aFailedLoadRetries() throws Exception {
		// Stopping the server makes the first load fail, so the retry path runs.
		StandInServer.stop();
		final PromoteGameListActivity activity = Robolectric.buildActivity(PromoteGameListActivity.class).setup().get();
		final View fail = activity.loadingView.findViewById(R.id.loading_view_fail);
		Wait.until("the fail panel", () -> fail.getVisibility() == View.VISIBLE);

		StandInServer.start();
		fail.performClick();
		Wait.until("the list", () -> activity.loadingView == null);
		assertEquals(6, activity.gameAdapter.getCount());
	}
}
