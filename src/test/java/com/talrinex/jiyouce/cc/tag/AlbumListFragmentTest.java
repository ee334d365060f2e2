/*
 * Opens the main screen on the interest tab, whose content is AlbumListFragment, and checks it
 * against the server's albums. The first test waits for four albums, taps a cover and builds
 * AlbumDetailActivity from the intent that was started. The paging test pads the server's array
 * with addAlbums, fails the second-page request with the server stopped, and retries by lifting
 * again at the list's end. Finally it trims the array back with ClassifyActivityTest.keepFirst so
 * other tests see the original albums.
 */
package com.talrinex.jiyouce.cc.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talrinex.jiyouce.ClassifyActivityTest;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.main.MainActivityTest;

import standin.StandInServer;

/** The albums tab of the main screen and an album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListFragmentTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void listsTheServersAlbumsAndOneOpensWithItsGames() throws Exception {
		MainActivity host = MainActivityTest.openTab(R.id.interest).get();
		AlbumListFragment fragment = (AlbumListFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
		// Once four albums are shown, the loading view is gone and the footer is invisible.
		Wait.until("the albums", () -> fragment.adapter.getCount() == 4);
		assertNull(fragment.loadingView);
		assertEquals(View.INVISIBLE, fragment.footerLayout.getVisibility());

		// A null convertView makes the adapter build a fresh tile for position 1, outside the
		// grid's own layout.
		View tile = fragment.adapter.getView(1, null, fragment.gridView);
		assertEquals("热血竞技", ((TextView) tile.findViewById(R.id.menu_special_title)).getText());
		View cover = tile.findViewById(R.id.menu_special_pic);
		// A DOWN and an UP at the same point with no move between them count as a tap on the
		// cover.
		cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent intent = shadowOf(host).getNextStartedActivity();

		AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
		Wait.until("the album's games", () -> album.gridAdapter.getCount() == 4);
		assertEquals("热血竞技", ((TextView) album.findViewById(R.id.base_title)).getText());
		assertEquals(7, album.gameList.get(1).getGameId());
	}

	/** Adds albums 101 to 127 beside the server's 4: a full first page of 30 and one album on the second. */
	static void addAlbums(JSONArray albums) throws JSONException {
		// Adds 27 copies of the first album with ids 101 to 127, so 4 + 27 = 31: a full first page
		// of 30 and one album left for page 2.
		for (int i = 0; i < 27; i++) {
			// Copied through toString so that each entry is a new object rather than the same one
			// put 27 times.
			albums.put(new JSONObject(albums.getJSONObject(0).toString()).put("AlbumID", 101 + i));
		}
	}

	/** Lifts a finger off the album list scrolled to its end, as a player asking for more does. */
	static void liftAtTheEnd(AlbumListFragment fragment) {
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolls by the content's full measured height; ScrollView clamps this to its last
		// position, so the list ends up at its end.
		fragment.scrollView.scrollTo(0, fragment.scrollView.getChildAt(0).getMeasuredHeight());
		// Only the lift is sent, without a DOWN, because the fragment reacts to the finger leaving
		// at the end.
		fragment.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void aLaterPageThatFailsIsAskedForAgain() throws Exception {
		// Remembers the original length so that the finally block can trim the padding off.
		int count = StandInServer.start().data.getJSONArray("albums").length();
		addAlbums(StandInServer.start().data.getJSONArray("albums"));
		try {
			MainActivity host = MainActivityTest.openTab(R.id.interest).get();
			AlbumListFragment fragment = (AlbumListFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
			Wait.until("the first page", () -> fragment.adapter.getCount() == 30);

			StandInServer.stop();
			liftAtTheEnd(fragment);
			// After the failure the next page to ask for falls back to 2, so the retry asks for
			// the same page.
			Wait.until("page 2 to be next again", () -> fragment.page == 2);

			// The padding is applied to the data that start returns after the restart; the second
			// page then brings the count to 31.
			addAlbums(StandInServer.start().data.getJSONArray("albums"));
			liftAtTheEnd(fragment);
			Wait.until("the second page", () -> fragment.adapter.getCount() == 31);
		} finally {
			ClassifyActivityTest.keepFirst("albums", count);
		}
	}
}
