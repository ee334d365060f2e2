/*
 * Tests GameDetailActivity, opened by GAMEID, against StandInServer. open builds and sets up the
 * activity, wifiOn gives the connectivity shadow an active Wi-Fi network, and text reads a
 * TextView inside a row. The tests cover the header and the four tab fragments, and a half-star
 * score. They also cover a failed header load that is retried and that blocks the share until it
 * succeeds, a detail fragment marked visible before it is attached, and a download whose progress
 * cursor is replaced while it runs.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talrinex.jiyouce.util.GameUtils;

import standin.StandInServer;

/** The game detail: its header and its four tabs from the stand-in backend; a retry, a share. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	static GameDetailActivity open(int gameId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class);
		return Robolectric.buildActivity(GameDetailActivity.class, intent.putExtra("GAMEID", gameId)).setup().get();
	}

	/** The device is on Wi-Fi, so a download starts without asking. */
	static void wifiOn() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments describe a connected, available Wi-Fi network (TYPE_WIFI, subtype 0) set
		// as the active network, so any check for Wi-Fi sees it.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheHeaderAndEachTab() throws Exception {
		wifiOn();
		final GameDetailActivity activity = open(1);
		// loadingView becomes null once the header has loaded, so the header's views are read only
		// after that.
		Wait.until("header", () -> activity.loadingView == null);
		assertEquals("萌宠消消乐", activity.nameView.getText().toString());
		assertEquals("18.6M", activity.packageSizeView.getText().toString());
		assertEquals(5f, activity.scoreBar.getRating(), 0);
		assertEquals("下载", activity.progressText.getText().toString());

		final ScreenshotFragment shots = (ScreenshotFragment) activity.fragments.get(0);
		// The screenshot grid's adapter is set only when its data arrives, so the condition checks
		// it for null before counting; the fragment's game list must also reach 7.
		Wait.until("screenshots and games", () -> shots.screenGrid.getAdapter() != null && shots.gameAdapter.getCount() == 7);
		assertEquals(3, shots.screenGrid.getAdapter().getCount());

		// Fragments are read from activity.fragments by tab index: 0 screenshots, 1 detail, 2
		// comments, 3 related.
		activity.detailTab.performClick();
		final GameDetailFragment detail = (GameDetailFragment) activity.fragments.get(1);
		Wait.until("detail", () -> detail.classifyText.getText().toString().equals("分类    消除"));
		assertEquals("版本2.3.1中的新功能", detail.newTitleText.getText().toString());
		// The more toggle expands the intro to 20 lines, and a second tap folds it back to 4.
		detail.introMoreText.performClick();
		assertEquals(20, detail.introText.getMaxLines());
		detail.introMoreText.performClick();
		assertEquals(4, detail.introText.getMaxLines());

		activity.praiseTab.performClick();
		final CommentListFragment reviews = (CommentListFragment) activity.fragments.get(2);
		Wait.until("reviews", () -> reviews.adapter.getCount() == 2);
		// Row 0 is the newest review; getView with no convertView builds a fresh row, whose text
		// and rating are then read.
		View newest = reviews.adapter.getView(0, null, reviews.listView);
		assertEquals("关卡设计不错，后面有点难。", text(newest, R.id.item_comment_content));
		assertEquals(4f, ((RatingBar) newest.findViewById(R.id.item_comment_ratingbar)).getRating(), 0);

		activity.relevantTab.performClick();
		final RelevantFragment relevant = (RelevantFragment) activity.fragments.get(3);
		Wait.until("relevant", () -> relevant.recommendAdapter.getCount() == 4 && relevant.chooseAdapter.getCount() > 0);
		assertEquals("天天跑酷", text(relevant.recommendAdapter.getView(0, null, relevant.recommendGrid), R.id.item_game_list_name));
		// Choosing a related game starts a new GameDetailActivity for that game's id and finishes
		// this one, hence the isFinishing check.
		relevant.chooseGrid.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(relevant.chooseList.get(0).getGameId(), next.getIntExtra("GAMEID", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aHalfStarScoreShowsHalfAStar() throws Exception {
		// start() returns the running server, whose data JSON is edited in place; the Score of
		// game index 2 is set to 3.5 and restored in finally so later tests see the original.
		JSONObject game = StandInServer.start().data.getJSONArray("games").getJSONObject(2);
		Object score = game.get("Score");
		game.put("Score", 3.5);
		try {
			final GameDetailActivity activity = open(game.getInt("GID"));
			Wait.until("header", () -> activity.loadingView == null);
			assertEquals(3.5f, activity.scoreBar.getRating(), 0);
		} finally {
			game.put("Score", score);
		}
	}

	@Test
	public void aFailedHeaderIsRetriedOnTapAndShareWaitsForIt() throws Exception {
		// With the server down the header load fails, and the spinner going GONE marks that the
		// fail panel has taken its place.
		StandInServer.stop();
		final GameDetailActivity activity = open(2);
		final View loading = activity.loadingView.findViewById(R.id.loading_view_loading);
		Wait.until("fail panel", () -> loading.getVisibility() == View.GONE);
		// A share tapped before the header has loaded builds nothing, so shareHolder stays null.
		activity.shareButton.performClick();
		assertNull(activity.shareHolder);
		// onActivityResult with request 1 and result 0 is called as a share screen returning would
		// call it, once in each state; the test only requires that it does not throw.
		activity.onActivityResult(1, 0, null);

		StandInServer.start();
		// Tapping the fail panel reloads the header, after which the name for GAMEID 2 shows and a
		// share does build shareHolder.
		activity.loadingView.findViewById(R.id.loading_view_fail).performClick();
		Wait.until("header", () -> activity.loadingView == null);
		assertEquals("极速狂飙", activity.nameView.getText().toString());
		activity.shareButton.performClick();
		assertNotNull(activity.shareHolder);
		activity.onActivityResult(1, 0, null);
	}

	@Test
	public void aDetailTabMarkedVisibleBeforeItIsCreatedLoadsOnCreation() throws Exception {
		GameDetailActivity activity = open(1);
		// A GameDetailFragment built by hand gets its GAMEID argument and setUserVisibleHint(true)
		// before it is added, so the visibility hint arrives before the fragment has any views.
		GameDetailFragment detail = new GameDetailFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("GAMEID", 1);
		detail.setArguments(arguments);
		detail.setUserVisibleHint(true);
		// The fragment is added without a container and no later visibility change comes, so the
		// wait passes only if its creation starts the load.
		activity.getSupportFragmentManager().beginTransaction().add(detail, "detail").commit();
		Wait.until("detail", () -> detail.classifyText != null
				&& detail.classifyText.getText().toString().equals("分类    消除"));
	}

	@Test
	public void aRefreshDuringADownloadClosesThePreviousCursor() throws Exception {
		wifiOn();
		// TASK_IDS is static, so it is cleared to make the download for game 8 start fresh.
		GameUtils.TASK_IDS.clear();
		final GameDetailActivity activity = open(8);
		Wait.until("header", () -> activity.loadingView == null);
		// The first click starts the download; the text ends with a percent sign once progress
		// shows.
		activity.progressText.performClick();
		Wait.until("downloading", () -> activity.progressText.getText().toString().endsWith("%"));
		final Cursor previous = activity.cursor;
		final int progress = activity.progressBar.getProgress();
		// The activity swaps in a new cursor on each refresh; the old one must be closed by then,
		// and progress must keep rising past the value seen before.
		Wait.until("a refresh", () -> activity.cursor != previous);
		assertTrue(previous.isClosed());
		Wait.until("more progress", () -> activity.progressBar.getProgress() > progress);
		activity.progressText.performClick();
	}
}
