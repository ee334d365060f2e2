package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrinex.jiyouce.model.GameLink;
import com.talrinex.jiyouce.model.GameListItem;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchActivityTest {

	SearchActivity activity;

	@Before
	public void open() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	@Test
	public void typingShowsMatchingSuggestions() throws Exception {
		activity.searchEdit.setText("跑酷");
		Wait.until("suggestions", () -> activity.searchAdapter.getCount() == 1);
		assertEquals(View.VISIBLE, activity.searchList.getVisibility());
		assertEquals("天天跑酷", ((GameLink) activity.searchAdapter.getItem(0)).getGameName());

		activity.searchList.performItemClick(null, 0, 0);
		assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("GAMEID", 0));
	}

	@Test
	public void submittingShowsTheResults() throws Exception {
		activity.searchEdit.setText("战");
		activity.searchIcon.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("战", started.getStringExtra("CONTENT"));

		final SearchListActivity results = Robolectric.buildActivity(SearchListActivity.class, started).setup().get();
		Wait.until("results", () -> results.listFragment.listAdapter.getCount() == 2);
		assertEquals("植物守卫战", ((GameListItem) results.listFragment.listAdapter.getItem(0)).getGameName());
	}

	@Test
	public void anEmptySubmitDoesNothing() throws Exception {
		activity.searchIcon.performClick();
		activity.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.GONE, activity.searchList.getVisibility());
	}

	@Test
	public void aHotTagOpensTheResultsOfItsType() throws Exception {
		Wait.until("hot tags", () -> activity.hotView.getChildCount() > 0);
		tag("天天跑酷").performClick();
		assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("GAMEID", 0));

		tag("赛车").performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("赛车[tag]", started.getStringExtra("CONTENT"));
		final SearchListActivity results = Robolectric.buildActivity(SearchListActivity.class, started).setup().get();
		assertEquals("赛车", ((TextView) results.findViewById(R.id.activity_search_list_title)).getText().toString());
		Wait.until("tagged games", () -> results.listFragment.listAdapter.getCount() == 1);
		assertEquals("极速狂飙", ((GameListItem) results.listFragment.listAdapter.getItem(0)).getGameName());
	}

	/** The hot view's word for text, in its rows. */
	private View tag(String text) {
		for (int row = 0; row < activity.hotView.getChildCount(); row++) {
			ViewGroup words = (ViewGroup) activity.hotView.getChildAt(row);
			for (int i = 0; i < words.getChildCount(); i++) {
				if (((TextView) words.getChildAt(i)).getText().toString().equals(text)) {
					return words.getChildAt(i);
				}
			}
		}
		throw new AssertionError("no tag " + text);
	}
}
