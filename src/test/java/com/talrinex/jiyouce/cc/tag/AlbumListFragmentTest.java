package com.talrinex.jiyouce.cc.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
		Wait.until("the albums", () -> fragment.adapter.getCount() == 4);
		assertNull(fragment.loadingView);
		assertEquals(View.INVISIBLE, fragment.footerLayout.getVisibility());

		View tile = fragment.adapter.getView(1, null, fragment.gridView);
		assertEquals("热血竞技", ((TextView) tile.findViewById(R.id.menu_special_title)).getText());
		View cover = tile.findViewById(R.id.menu_special_pic);
		cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent intent = shadowOf(host).getNextStartedActivity();

		AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
		Wait.until("the album's games", () -> album.gridAdapter.getCount() == 4);
		assertEquals("热血竞技", ((TextView) album.findViewById(R.id.base_title)).getText());
		assertEquals(7, album.gameList.get(1).getGameId());
	}
}
