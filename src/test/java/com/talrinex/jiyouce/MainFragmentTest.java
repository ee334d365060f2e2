/*
 * Tests the home tab, MainFragment, inside MainActivity opened through
 * MainActivityTest.openTab(0), against StandInServer. settle polls in 100 ms steps, shownGames
 * joins the names of the game grid's child rows, and showsCard waits for a card name, its games
 * and a clickable guess button all together. The tests cover the first load, picking a card by its
 * dot, swiping in an interest card and the retry after a failure. They also cover a second open
 * filled from the day's cache with the server down, a reload on an interest broadcast, and how
 * CardRotator picks a card not already shown.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.main.MainActivityTest;
import com.talrinex.jiyouce.model.CardInfo;
import com.talrinex.jiyouce.view.Carousel;

import standin.StandInServer;

/** The home tab (MainFragment) of the main screen, against the stand-in backend's command 1038. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
	/**
	 * The first card's game names in grid order, joined by commas as shownGames joins them.
	 */
	private static final String FIRST_CARD_GAMES = "天天跑酷,萌宠消消乐,星际战舰,疯狂小鸟,极速狂飙,植物守卫战";

	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	/**
	 * Restarting the server after each test undoes the stops made in the failure and cache tests.
	 */
	@After
	public void tearDown() throws Exception {
		StandInServer.start();
	}

	private void open() {
		controller = MainActivityTest.openTab(0);
	}

	private View view(int id) {
		return controller.get().findViewById(id);
	}

	/** Runs the looper and its clock (the animations) until the condition holds. */
	private static void settle(String what, Callable<Boolean> condition) throws Exception {
		Wait.until(what, Duration.ofMillis(100), condition);
	}

	/** The names the game grid shows, row after row. */
	private String shownGames() {
		GridView grid = (GridView) view(R.id.fragment_main_gridview_game);
		StringBuilder names = new StringBuilder();
		// Only the grid's attached children are read, so the names are those on screen rather than
		// every adapter item.
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.append(i == 0 ? "" : ",").append(
					((TextView) grid.getChildAt(i).findViewById(R.id.item_classify_listview_name)).getText());
		}
		return names.toString();
	}

	/** Waits until the card's name and games show and the guess button takes taps again. */
	private void showsCard(String name, String games) throws Exception {
		// Checking isClickable ties the wait to the guess button being usable again after a
		// change, not just to the new text.
		settle(name, () -> name.equals(((TextView) view(R.id.fragment_main_cardname)).getText().toString())
				&& games.equals(shownGames()) && view(R.id.fragment_main_guessbutton).isClickable());
	}

	@Test
	public void openingShowsTheCardsAndTheFirstCardsGames() throws Exception {
		open();
		showsCard("本周热门", FIRST_CARD_GAMES);
		assertEquals(4, ((Carousel) view(R.id.fragment_main_carousel)).getChildCount());
		assertEquals(4, ((GridView) view(R.id.fragment_main_gridview)).getChildCount());
		assertEquals(View.VISIBLE, view(R.id.fragment_main_guessbutton).getVisibility());
		assertEquals(View.GONE, view(R.id.fragment_main_animation_bg).getVisibility());
		assertNull(view(R.id.loading_view_loading));
	}

	@Test
	public void aDotChoosesItsCardAndTheGuessButtonAsksAgain() throws Exception {
		open();
		showsCard("本周热门", FIRST_CARD_GAMES);
		GridView dots = (GridView) view(R.id.fragment_main_gridview);
		// Tapping dot 1 selects the second card in the carousel, and the grid switches to that
		// card's games.
		dots.performItemClick(dots.getChildAt(1), 1, 1);
		showsCard("新游速递", "足球大师,欢乐棋牌,三国风云,仙剑情缘");
		assertEquals(1, ((Carousel) view(R.id.fragment_main_carousel)).getSelectedPosition());
		// the page was short, so paging went back to page 1: the guess brings the same games
		view(R.id.fragment_main_guessbutton).performClick();
		// Right after the tap the guess button refuses further taps until the games have shown
		// again.
		assertFalse(view(R.id.fragment_main_guessbutton).isClickable());
		showsCard("新游速递", "足球大师,欢乐棋牌,三国风云,仙剑情缘");
	}

	@Test
	public void swipingTheFrontCardBringsAnInterestCardAndItsGames() throws Exception {
		// UserID 1 is stored in UserSettings before opening, so the home tab loads as that user.
		UserSettings.getInstance(RuntimeEnvironment.getApplication()).putInt("UserID", 1);
		open();
		showsCard("本周热门", FIRST_CARD_GAMES);
		Carousel carousel = (Carousel) view(R.id.fragment_main_carousel);
		// The events share one timestamp, go down at y 10, move through 40 and 80 and lift at 200
		// at the middle of the carousel's width: a downward drag of 190 pixels on the front card.
		long t = SystemClock.uptimeMillis();
		for (int y : new int[] { 10, 40, 80, 200 }) {
			carousel.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN
					: y == 200 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, carousel.getWidth() / 2, y, 0));
		}
		showsCard("消除控", "萌宠消消乐,疯狂小鸟,泡泡龙传奇,魔法连连看");
	}

	@Test
	public void failureShowsTheRetryPanelAndATapRetries() throws Exception {
		StandInServer.stop();
		open();
		View fail = view(R.id.loading_view_fail);
		settle("retry panel", () -> fail.getVisibility() == View.VISIBLE);
		StandInServer.start();
		fail.performClick();
		showsCard("本周热门", FIRST_CARD_GAMES);
		assertNull(view(R.id.loading_view_fail));
	}

	@Test
	public void theDayCacheFillsTheSecondOpenBeforeAnyReply() throws Exception {
		open();
		showsCard("本周热门", FIRST_CARD_GAMES);
		// Destroying the activity must unregister its receivers, which is checked before the
		// server is stopped.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
		StandInServer.stop();
		// With the server stopped, the second open can only fill from cache, so the grid's 6 games
		// and the 4 cards are checked at once without waiting.
		open();
		assertEquals(6, ((GridView) view(R.id.fragment_main_gridview_game)).getAdapter().getCount());
		assertEquals(4, ((Carousel) view(R.id.fragment_main_carousel)).getChildCount());
		assertNull(view(R.id.loading_view_loading));
	}

	@Test
	public void anInterestChangeReloadsTheCards() throws Exception {
		open();
		showsCard("本周热门", FIRST_CARD_GAMES);
		// Renaming card 0 in the server's data lets the test tell a reload from the cached first
		// card; finally restores the name for later tests.
		JSONObject card = StandInServer.start().data.getJSONArray("cards").getJSONObject(0);
		card.put("CardName", "本周最热");
		try {
			// The INTEREST_CHANGED broadcast is expected to reload the cards, so the new name
			// appears with the same games.
			controller.get().sendBroadcast(new Intent("com.talrinex.jiyouce.INTEREST_CHANGED"));
			showsCard("本周最热", FIRST_CARD_GAMES);
		} finally {
			card.put("CardName", "本周热门");
		}
	}

	@Test
	public void theNextCardIsOneNotAlreadyShown() throws Exception {
		open();
		showsCard("本周热门", FIRST_CARD_GAMES);
		MainFragment home = (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
		CardInfo[] cards = new CardInfo[6];
		// Six cards with KeyIDs 0 to 5 are built from bare JSON, since only their keys matter to
		// the rotator.
		for (int key = 0; key < cards.length; key++) {
			cards[key] = new CardInfo(new JSONObject().put("KeyID", key));
		}
		// card 0 is shown, so it is passed over for card 1, which is shown too, and so on to card 4
		List<CardInfo> shown = home.cardAdapter.getItems();
		shown.clear();
		// The adapter's item list is edited directly, in an order unlike the keys, so the result
		// cannot rest on the shown cards being in key order.
		shown.addAll(Arrays.asList(cards[1], cards[0], cards[2], cards[3]));
		// home.new builds CardRotator as an inner class bound to this fragment, so it sees the
		// adapter list edited above.
		assertEquals(4, home.new CardRotator(Arrays.asList(cards)).nextCard().getKeyId());
	}
}
