/*
 * Drives FoundDetailActivity under Robolectric, with StandInServer started before each test so the
 * topic's games come from it. openTopic builds the activity with FOUNDID 1 and polls until the
 * strip's adapter holds four games, and both tests start from it. The first test checks the title,
 * the pager and the first page. It then checks that a strip tap moves the pager, and that a cover
 * tap on a page marked downloaded starts nothing while GameUtils.TASK_IDS is empty. The second
 * test checks that a recycled strip tile is pointed at its new game's thumbnail.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrinex.jiyouce.model.GameBrief;
import com.talrinex.jiyouce.util.GameUtils;

import standin.StandInServer;

/** A topic's page: the games in the strip and the pager. */
@RunWith(RobolectricTestRunner.class)
public class FoundDetailActivityTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	/** Opens topic 1 and waits for its four games. */
	static FoundDetailActivity openTopic() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoundDetailActivity.class)
				.putExtra("FOUNDID", 1);
		FoundDetailActivity activity = Robolectric.buildActivity(FoundDetailActivity.class, intent).setup().get();
		// setup() returns before the count reaches four, so the test polls rather than asserting
		// at once.
		Wait.until("the games", () -> activity.gridAdapter.getCount() == 4);
		return activity;
	}

	@Test
	public void aTopicOpensWithItsGamesAndTheStripChoosesThePage() throws Exception {
		FoundDetailActivity activity = openTopic();
		assertEquals("春节必玩的休闲小游戏", activity.titleView.getText().toString());
		assertEquals(4, activity.viewPager.getAdapter().getCount());
		assertNull(activity.loadingView);
		FoundDetailFragment page = (FoundDetailFragment) activity.fragments.get(0);
		assertEquals("萌宠消消乐", page.nameView.getText().toString());

		// Position 2 and id 2 select the third game, so the pager is expected to land on index 2.
		activity.gridView.performItemClick(null, 2, 2);
		assertEquals(2, activity.viewPager.getCurrentItem());

		// The cover of a game taken as downloaded, whose task id is not held, does nothing.
		FoundDetailFragment third = (FoundDetailFragment) activity.fragments.get(2);
		Wait.until("page 3", () -> third.coverImage != null);
		// TASK_IDS is static and so outlives earlier tests; clearing it ensures no task id is held
		// for this game before the click.
		GameUtils.TASK_IDS.clear();
		third.downloadState = 2;
		third.coverImage.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aReusedTileOfTheStripLoadsItsNewGamesThumbnail() throws Exception {
		FoundDetailActivity activity = openTopic();
		ImageView tile = (ImageView) activity.gridAdapter.getView(0, null, activity.gridView);
		// Passing the tile built for position 0 as the convertView for position 1 repeats what
		// list recycling does, so the tile's pending image must now belong to game 1, not game 0.
		activity.gridAdapter.getView(1, tile, activity.gridView);
		String second = ((GameBrief) activity.gridAdapter.getItem(1)).getThumbnail();
		String loading = ImageLoader.getInstance().getLoadingUriForView(tile);
		// The loader's key for a view extends the thumbnail URL after an underscore, so a prefix
		// match is checked; the message argument shows the actual key on failure.
		assertTrue(loading, loading != null && loading.startsWith(second + "_"));
	}
}
