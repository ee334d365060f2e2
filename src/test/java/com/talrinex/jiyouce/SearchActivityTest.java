/*
 * Tests SearchActivity, opened before each test from the main screen's left menu through
 * MainActivityTest.openFromMenu, with StandInServer supplying data. Typing fills the suggestion
 * list. Submitting, or tapping a type tag, starts SearchListActivity with a CONTENT extra, while
 * tapping a suggestion or a game's tag starts a game with GAMEID. results builds the result screen
 * from the started intent and checks its title and count, and tag finds a hot tag by its text
 * across the hot view's rows.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrinex.jiyouce.main.MainActivityTest;
import com.talrinex.jiyouce.model.GameLink;
import com.talrinex.jiyouce.model.GameListItem;

import standin.StandInServer;

/** Search, as the main screen's left menu opens it: suggestions, results, hot tags. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	Activity activity;
	EditText text;
	ListView suggestions;

	@Before
	public void open() throws Exception {
		StandInServer.start();
		activity = MainActivityTest.openFromMenu(R.id.search, SearchActivity.class);
		text = (EditText) activity.findViewById(R.id.activity_search_ed_search);
		suggestions = (ListView) activity.findViewById(R.id.activity_search_list_search);
	}

	@Test
	public void typingShowsMatchingSuggestions() throws Exception {
		// Setting the text alone is expected to start a lookup, so one match is awaited before the
		// list is checked.
		text.setText("跑酷");
		Wait.until("suggestions", () -> suggestions.getCount() == 1);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		assertEquals("天天跑酷", ((GameLink) suggestions.getItemAtPosition(0)).getGameName());

		suggestions.performItemClick(null, 0, 0);
		// The suggested game's id, 4, comes back as the started intent's GAMEID.
		assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("GAMEID", 0));
	}

	@Test
	public void submittingShowsTheResults() throws Exception {
		text.setText("战");
		activity.findViewById(R.id.activity_search_tx_search).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("战", started.getStringExtra("CONTENT"));

		assertEquals("植物守卫战", results(started, 2));
	}

	@Test
	public void anEmptySubmitDoesNothing() throws Exception {
		activity.findViewById(R.id.activity_search_tx_search).performClick();
		// Both ways of submitting, the search button and the Enter key, are tried with the field
		// empty.
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.GONE, suggestions.getVisibility());
	}

	@Test
	public void aHotTagOpensTheResultsOfItsType() throws Exception {
		final ViewGroup hot = (ViewGroup) activity.findViewById(R.id.activity_search_list_keywordsview);
		Wait.until("hot tags", () -> hot.getChildCount() > 0);
		tag(hot, "天天跑酷").performClick();
		// A tag naming a game opens that game directly, while a type tag opens results with
		// CONTENT suffixed by [tag].
		assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("GAMEID", 0));

		tag(hot, "赛车").performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("赛车[tag]", started.getStringExtra("CONTENT"));
		assertEquals("极速狂飙", results(started, 1));
	}

	/** Opens the results screen, waits for count games and gives the first one's name. */
	private String results(Intent intent, int count) throws Exception {
		assertEquals(SearchListActivity.class.getName(), intent.getComponent().getClassName());
		Activity results = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
		// The title shows CONTENT without its [tag] suffix, so tag searches and typed searches get
		// the same title.
		assertEquals(intent.getStringExtra("CONTENT").replace("[tag]", ""),
				((TextView) results.findViewById(R.id.activity_search_list_title)).getText().toString());
		// The list ends with its footer.
		final ListView list = (ListView) results.findViewById(R.id.fragment_classify_list_listview);
		// For count 2, the wait ends when getCount reaches 3.
		Wait.until("results", () -> list.getCount() == count + 1);
		return ((GameListItem) list.getItemAtPosition(0)).getGameName();
	}

	/** The hot view's word for text, in its rows. */
	private static View tag(ViewGroup hot, String text) {
		// The hot view holds rows of words, so the search goes two levels deep and returns the
		// first match; no match fails the test and names the missing text.
		for (int row = 0; row < hot.getChildCount(); row++) {
			ViewGroup words = (ViewGroup) hot.getChildAt(row);
			for (int i = 0; i < words.getChildCount(); i++) {
				if (((TextView) words.getChildAt(i)).getText().toString().equals(text)) {
					return words.getChildAt(i);
				}
			}
		}
		throw new AssertionError("no tag " + text);
	}
}
