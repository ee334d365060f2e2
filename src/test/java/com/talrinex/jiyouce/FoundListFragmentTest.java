/*
 * Exercises the discover tab hosted in MainActivity, opened through MainActivityTest.openTab,
 * against StandInServer. show sets the page size on the application's shared discover fragment
 * before the tab opens, so a size of 2 splits the four topics into two pages. scrollToFooter
 * drives the list to its footer and hands the scroll listener an idle state, which is what asks
 * for the next page. The tests check paging to the end, the view rebuilt after switching tabs,
 * opening a topic, and the retry after a failed load.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.main.MainActivityTest;
import com.talrinex.jiyouce.main.MyApplication;

import standin.StandInServer;

/** The discover tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FoundListFragmentTest {

	private MainActivity host;

	/**
	 * Starting the server both before and after each test leaves it up for the next test even when
	 * a test stops it, as the failure test does.
	 */
	@Before
	@After
	public void startServer() throws Exception {
		StandInServer.start();
	}

	/** The discover tab as the left menu opens it, its fragment (the application's) paging by pageSize. */
	private FoundListFragment show(int pageSize) {
		// pageSize is set on the application's fragment instance, which the tab then shows, so
		// this must happen before openTab.
		MyApplication.getInstance().getDiscoverFragment().pageSize = pageSize;
		host = MainActivityTest.openTab(R.id.discovery).get();
		return (FoundListFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private void pick(int rowId) {
		host.findViewById(R.id.cc_actionbar_menu).performClick();
		host.findViewById(rowId).performClick();
		// executePendingTransactions applies the menu's fragment swap at once, so the content
		// container already holds the new fragment when the caller checks it.
		host.getSupportFragmentManager().executePendingTransactions();
	}

	/** Brings the list's footer into view and lets the scrolling come to rest. */
	private void scrollToFooter(FoundListFragment fragment) throws Exception {
		AbsListView list = fragment.foundListView;
		// Selecting index getCount() targets the footer row, which comes after the adapter's last
		// item.
		list.setSelection(fragment.adapter.getCount());
		Wait.until("the footer in view", () -> fragment.lastVisibleIndex == fragment.adapter.getCount());
		// ReflectionHelpers reads the listener from the list's private mOnScrollListener field, so
		// that an idle scroll state can be delivered by hand once the footer is in view.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void listsTheServersTopicsPagesOnAndOpensOne() throws Exception {
		FoundListFragment fragment = show(2);
		Wait.until("page 1", () -> fragment.adapter.getCount() == 2);
		View row = fragment.adapter.getView(0, null, fragment.foundListView);
		assertEquals("春节必玩的休闲小游戏", ((TextView) row.findViewById(R.id.menu_special_title)).getText());
		assertEquals("共4款", ((TextView) row.findViewById(R.id.item_found_count)).getText());

		// With page size 2 the first page holds 2 topics; reaching the footer loads page 2 and the
		// count goes to 4, and the next footer load brings nothing more, so the footer is hidden
		// and the count stays 4.
		scrollToFooter(fragment);
		Wait.until("page 2", () -> fragment.adapter.getCount() == 4);
		scrollToFooter(fragment);
		Wait.until("the end", () -> fragment.footerView.getVisibility() == View.INVISIBLE);
		assertEquals(4, fragment.adapter.getCount());

		// The retained fragment's view made again after the last page (another tab, then back)
		// shows its rows, not a loading overlay that waits for nothing.
		pick(R.id.guess);
		pick(R.id.discovery);
		// The same instance comes back because the fragment is retained, and its loadingView is
		// null because loading had already finished.
		assertEquals(fragment, host.getSupportFragmentManager().findFragmentById(R.id.content));
		assertNull(fragment.loadingView);

		// Position 1 is the second topic, whose id the started intent carries as FOUNDID 2.
		fragment.foundListView.performItemClick(row, 1, 1);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(FoundDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("FOUNDID", 0));
	}

	@Test
	public void aFailureShowsRetryAndATapReloads() throws Exception {
		// Stopping the server first makes the first load fail, so the loading view shows its fail
		// panel and hides the spinner.
		StandInServer.stop();
		FoundListFragment fragment = show(30);
		View loading = fragment.loadingView.findViewById(R.id.loading_view_loading);
		View fail = fragment.loadingView.findViewById(R.id.loading_view_fail);
		Wait.until("the retry", () -> fail.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, loading.getVisibility());

		// A tap on the fail panel reloads; page size 30 takes all four topics in one page, after
		// which loadingView is cleared.
		StandInServer.start();
		fail.performClick();
		Wait.until("the topics", () -> fragment.adapter.getCount() == 4);
		assertNull(fragment.loadingView);
	}
}
