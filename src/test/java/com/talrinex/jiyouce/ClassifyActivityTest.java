package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrinex.jiyouce.model.Category;
import com.talrinex.jiyouce.model.GameListItem;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClassifyActivityTest {

	@Before
	public void server() throws Exception {
		StandInServer.start();
	}

	@Test
	public void listsTheCategoriesAndOpensOneWithItsGames() throws Exception {
		final ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
		// The server's 12 categories less the 3 parents (ParentID "0").
		Wait.until("categories", () -> activity.adapter.getCount() == 9 && activity.loadingView == null);
		assertEquals("消除", ((Category) activity.adapter.getItem(0)).getClassName());

		activity.gridView.performItemClick(activity.gridView.getChildAt(0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClassifyListActivity.class.getName(), started.getComponent().getClassName());

		final ClassifyListActivity list = Robolectric.buildActivity(ClassifyListActivity.class, started).setup().get();
		assertEquals("消除", ((TextView) list.findViewById(R.id.activity_classify_list_title)).getText().toString());
		// Category 101 holds games 1, 9, 11 and 12; the first page puts the best score first.
		Wait.until("games", () -> list.firstFragment.listAdapter.getCount() == 4);
		assertEquals("萌宠消消乐", ((GameListItem) list.firstFragment.listAdapter.getItem(0)).getGameName());
		assertEquals("魔法连连看", ((GameListItem) list.firstFragment.listAdapter.getItem(3)).getGameName());
		// The second page puts the newest first.
		Wait.until("the second page", () -> list.secondFragment.listAdapter != null
				&& list.secondFragment.listAdapter.getCount() == 4);
		assertEquals("泡泡龙传奇", ((GameListItem) list.secondFragment.listAdapter.getItem(3)).getGameName());

		list.firstFragment.listView.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("GAMEID", 0));
	}

	@Test
	public void aFailedFirstPageRetriesFromPageOne() throws Exception {
		StandInServer.stop();
		final ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
		final View fail = activity.loadingView.findViewById(R.id.loading_view_fail);
		Wait.until("the failure view", () -> fail.getVisibility() == View.VISIBLE);

		StandInServer.start();
		fail.performClick();
		Wait.until("categories", () -> activity.adapter.getCount() == 9);
	}

	@Test
	public void theLayoutToggleSwitchesBothPagesAndIsRemembered() throws Exception {
		Intent intent = new Intent().putExtra("CLASSIFYID", "202").putExtra("TITLE", "射击");
		ClassifyListActivity list = Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, list.firstFragment.listView.getVisibility());

		list.viewTypeButton.performClick();
		assertEquals(View.VISIBLE, list.firstFragment.scrollView.getVisibility());
		assertEquals(View.GONE, list.secondFragment.listView.getVisibility());

		final ClassifyListActivity again = Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, again.firstFragment.scrollView.getVisibility());
		assertEquals(View.GONE, again.firstFragment.listView.getVisibility());
		Wait.until("the grid", () -> again.firstFragment.gridView.getChildCount() == 1);
		assertEquals("星际战舰", ((TextView) again.firstFragment.gridView.getChildAt(0)
				.findViewById(R.id.item_game_list_name)).getText().toString());
	}
}
