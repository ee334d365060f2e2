/*
 * Checks the categories grid opened from the main screen's menu, a category's two-page game list
 * (best first and newest first), paging with a retry after a failed request, half-star ratings and
 * the list/grid toggle that is remembered. The page and name helpers reach into the ViewPager's
 * children and the adapters' GameListItem rows. addCategory909, addCategories and keepFirst grow
 * StandInServer's data arrays and trim them back in finally, so each test leaves the arrays as
 * long as it found them. Failures are caused by stopping StandInServer and starting it again
 * before the retry.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talrinex.jiyouce.main.MainActivityTest;
import com.talrinex.jiyouce.model.Category;
import com.talrinex.jiyouce.model.GameListItem;

import standin.StandInServer;

/** The categories screen, as the main screen's left menu opens it, and a category's games. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

	@Before
	public void server() throws Exception {
		StandInServer.start();
	}

	/** The view of the pager's page (0 or 1) that id names. */
	static View page(Activity list, int page, int id) {
		// Index 0 is the best-first page and 1 the newest-first page; this relies on both pager
		// pages being attached as children. findViewById then searches only inside that page.
		return ((ViewGroup) list.findViewById(R.id.activity_classify_list_viewpager)).getChildAt(page).findViewById(id);
	}

	static String name(AdapterView<?> games, int position) {
		// The cast holds only for game rows; a footer position would not hold a GameListItem.
		return ((GameListItem) games.getItemAtPosition(position)).getGameName();
	}

	@Test
	public void listsTheCategoriesAndOpensOneWithItsGames() throws Exception {
		Activity activity = MainActivityTest.openFromMenu(R.id.tags, ClassifyActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.activity_classify_gridview);
		// The server's 12 categories less the 3 parents (ParentID "0").
		Wait.until("categories", () -> grid.getCount() == 9);
		assertEquals("消除", ((Category) grid.getItemAtPosition(0)).getClassName());

		// Clicking position 0 starts ClassifyListActivity, and that started intent is reused below
		// so the list gets the category's extras.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClassifyListActivity.class.getName(), started.getComponent().getClassName());

		Activity list = Robolectric.buildActivity(ClassifyListActivity.class, started).setup().get();
		assertEquals("消除", ((TextView) list.findViewById(R.id.activity_classify_list_title)).getText().toString());
		// Category 101 holds games 1, 9, 11 and 12: the first page puts the best first, the second the newest.
		final ListView best = (ListView) page(list, 0, R.id.fragment_classify_list_listview);
		final ListView newest = (ListView) page(list, 1, R.id.fragment_classify_list_listview);
		// Four games plus the list's footer make 5 rows on each page.
		Wait.until("games", () -> best.getAdapter().getCount() == 5 && newest.getAdapter().getCount() == 5);
		assertEquals("萌宠消消乐", name(best, 0));
		assertEquals("魔法连连看", name(best, 3));
		assertEquals("泡泡龙传奇", name(newest, 3));

		// A null view is enough to reach the item click listener; the started intent's GAMEID is
		// the first game's id, 1.
		best.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("GAMEID", 0));
	}

	@Test
	public void aFailedFirstPageRetriesFromPageOne() throws Exception {
		// With the server stopped the first request fails and the loading view shows its failure
		// state.
		StandInServer.stop();
		Activity activity = MainActivityTest.openFromMenu(R.id.tags, ClassifyActivity.class);
		final View fail = activity.findViewById(R.id.loading_view_fail);
		Wait.until("the failure view", () -> fail.getVisibility() == View.VISIBLE);

		StandInServer.start();
		// Clicking the failure view retries, and a full grid of 9 shows the retry asked for page
		// one again.
		fail.performClick();
		final AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.activity_classify_gridview);
		Wait.until("categories", () -> grid.getCount() == 9);
	}

	/** Drops what a test added to the stand-in's data array name, keeping its first count entries. */
	public static void keepFirst(String name, int count) throws Exception {
		JSONArray array = StandInServer.start().data.getJSONArray(name);
		// Removing at index count again and again drops every entry after the first count, e.g. 33
		// entries kept to 12 takes 21 removals.
		while (array.length() > count) {
			array.remove(count);
		}
	}

	/** Adds 31 copies of game 7 as category 909: a full first page and one game on the second. */
	static void addCategory909(JSONArray games) throws JSONException {
		for (int i = 0; i < 31; i++) {
			// Each copy is parsed from game 7's text, so setting GID and ClassID leaves the
			// original entry alone; GIDs 100 to 130 keep the copies apart.
			games.put(new JSONObject(games.getJSONObject(6).toString()).put("GID", 100 + i).put("ClassID", "909"));
		}
	}

	@Test
	public void aLaterPageThatFailsIsAskedForAgain() throws Exception {
		// The length before the additions is saved so keepFirst can trim back to it.
		int count = StandInServer.start().data.getJSONArray("games").length();
		addCategory909(StandInServer.start().data.getJSONArray("games"));
		try {
			Intent intent = new Intent().putExtra("CLASSIFYID", "909").putExtra("TITLE", "射击");
			ClassifyListActivity list = Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
			final ListView best = (ListView) page(list, 0, R.id.fragment_classify_list_listview);
			// 30 games and the list's footer.
			Wait.until("the first page", () -> best.getAdapter().getCount() == 31);
			// Taking the list's scroll listener from its shadow lets the test drive loading more
			// without real scrolling.
			AbsListView.OnScrollListener loadMore = shadowOf(best).getOnScrollListener();

			StandInServer.stop();
			// Scrolling stops with the footer, position 30, as the last visible row.
			loadMore.onScroll(best, 25, 6, 31);
			// Going idle after that scroll asks for page 2; with the server stopped that request
			// fails, and pageIndex must come back to 2 so the same page is asked for again.
			loadMore.onScrollStateChanged(best, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Wait.until("page 2 to be next again", () -> list.firstFragment.pageIndex == 2);

			// The copies are added to the restarted server's data; the second page then brings one
			// game, giving 30 games, 1 game and the footer, 32 rows.
			addCategory909(StandInServer.start().data.getJSONArray("games"));
			loadMore.onScrollStateChanged(best, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Wait.until("the second page", () -> best.getAdapter().getCount() == 32);
		} finally {
			// keepFirst runs even when an assertion fails, so later tests see the usual game list.
			keepFirst("games", count);
		}
	}

	/** Adds 21 child categories after the server's 12: the first page of 20 ends with 8 of them. */
	static void addCategories(JSONArray categories) throws JSONException {
		for (int i = 0; i < 21; i++) {
			// ParentID "1" makes each added entry a child category, which the grid lists; the
			// ClassIDs run from "900" to "920" as strings.
			categories.put(new JSONObject().put("ClassID", "" + (900 + i)).put("ClassName", "分类" + i).put("ParentID", "1"));
		}
	}

	@Test
	public void aLaterPageOfCategoriesThatFailsIsAskedForAgain() throws Exception {
		int count = StandInServer.start().data.getJSONArray("categories").length();
		addCategories(StandInServer.start().data.getJSONArray("categories"));
		try {
			ClassifyActivity activity = (ClassifyActivity) MainActivityTest.openFromMenu(R.id.tags, ClassifyActivity.class);
			final AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.activity_classify_gridview);
			// The server's 9 child categories and 8 of the added ones.
			Wait.until("the first page", () -> grid.getCount() == 17);

			StandInServer.stop();
			// loadMore is called directly, without going through scrolling.
			activity.loadMore();
			Wait.until("page 2 to be next again", () -> activity.pageIndex == 2);

			addCategories(StandInServer.start().data.getJSONArray("categories"));
			activity.loadMore();
			// The second page brings the remaining 13 added categories: 17 + 13 = 30.
			Wait.until("the second page", () -> grid.getCount() == 30);
		} finally {
			keepFirst("categories", count);
		}
	}

	@Test
	public void aHalfStarScoreShowsHalfAStarInTheList() throws Exception {
		// Game 7, the only game of category 202.
		JSONObject game = StandInServer.start().data.getJSONArray("games").getJSONObject(6);
		// The old score is kept so the finally block can restore game 7.
		Object score = game.get("Score");
		game.put("Score", 4.5);
		try {
			Intent intent = new Intent().putExtra("CLASSIFYID", "202").putExtra("TITLE", "射击");
			Activity list = Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
			final ListView best = (ListView) page(list, 0, R.id.fragment_classify_list_listview);
			// The game and the list's footer.
			Wait.until("games", () -> best.getAdapter().getCount() == 2);
			// getView builds row 0 straight from the adapter, without waiting for a layout pass.
			View row = best.getAdapter().getView(0, null, best);
			// A delta of 0 asserts exactly 4.5, so the half star is not rounded away.
			assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.item_classify_listview_score)).getRating(), 0);
		} finally {
			game.put("Score", score);
		}
	}

	@Test
	public void theLayoutToggleSwitchesBothPagesAndIsRemembered() throws Exception {
		Intent intent = new Intent().putExtra("CLASSIFYID", "202").putExtra("TITLE", "射击");
		Activity list = Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, page(list, 0, R.id.fragment_classify_list_listview).getVisibility());

		// One click on the toggle switches both pages: page 0 now shows its scroll view and page
		// 1's list is GONE.
		list.findViewById(R.id.activity_classify_list_viewtype).performClick();
		assertEquals(View.VISIBLE, page(list, 0, R.id.fragment_classify_list_scrollView).getVisibility());
		assertEquals(View.GONE, page(list, 1, R.id.fragment_classify_list_listview).getVisibility());

		// A new activity for the same intent starts in the grid layout, so the choice outlives the
		// first activity.
		Activity again = Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
		assertEquals(View.GONE, page(again, 0, R.id.fragment_classify_list_listview).getVisibility());
		assertEquals(View.VISIBLE, page(again, 0, R.id.fragment_classify_list_scrollView).getVisibility());
		final AdapterView<?> grid = (AdapterView<?>) page(again, 0, R.id.fragment_classify_list_gridview);
		// Category 202 holds only game 7, so the grid has one child.
		Wait.until("the grid", () -> grid.getChildCount() == 1);
		assertEquals("星际战舰", name(grid, 0));
	}
}
