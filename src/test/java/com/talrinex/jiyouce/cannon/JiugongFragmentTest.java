/*
 * Opens module 2's mini-game pager and takes the JiugongFragment it shows. Once the first nine
 * cards have loaded, choosing a sex deals a board of nine. assertDealt checks each card and
 * returns the position of a game card, which the first test clicks to load that card's game. The
 * second test stops the server before dealing so that the loading view shows its fail panel, then
 * restarts the server and clicks the panel to deal the board.
 */
package com.talrinex.jiyouce.cannon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.cc.tag.FunFragmentTest;
import com.talrinex.jiyouce.cc.tag.FunGameDetailActivity;
import com.talrinex.jiyouce.Wait;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JiugongFragmentTest {

	private ActivityController<FunGameDetailActivity> controller;
	private JiugongFragment fragment;

	@Before
	public void showGame() throws Exception {
		StandInServer.start();
		controller = FunFragmentTest.open(new Intent().putExtra("id", 2));
		fragment = (JiugongFragment) FunFragmentTest.game(controller);
	}

	@After
	public void leave() {
		controller.pause().stop().destroy();
	}

	@Test
	public void dealsNineCardsAndAFlipShowsTheCardsResult() throws Exception {
		// The board is ready only when all nine first cards are in and loading is false.
		Wait.until("the attract cards", () -> fragment.allItems.size() == 9 && !fragment.loading);
		fragment.manButton.performClick();
		Wait.until("the board", () -> !fragment.loading);

		int game = assertDealt("男");
		GameCard card = (GameCard) fragment.adapter.getItem(game);
		View cell = fragment.gridView.getChildAt(game);
		// Calls the grid's listener directly with the real cell, passing the game's position as
		// both position and id.
		fragment.gridView.getOnItemClickListener().onItemClick(fragment.gridView, cell, game, game);
		Wait.until("the card's game", () -> fragment.gameInfo != null);

		assertEquals(card.getResult(), fragment.resultView.getText().toString().trim());
		assertEquals(card.getName(), fragment.gameInfo.getGameName());
		assertEquals(View.VISIBLE, fragment.playAgainView.getVisibility());
	}

	@Test
	public void aFailedDealOffersARetry() throws Exception {
		Wait.until("the attract cards", () -> !fragment.loading);
		StandInServer.stop();
		fragment.womanButton.performClick();
		Wait.until("the fail panel", () -> fragment.loadingView != null
				&& fragment.loadingView.findViewById(com.talrinex.jiyouce.R.id.loading_view_fail).getVisibility() == View.VISIBLE);

		StandInServer.start();
		fragment.loadingView.findViewById(com.talrinex.jiyouce.R.id.loading_view_fail).performClick();
		// The loading view is set to null once the retried deal has filled the board.
		Wait.until("the board", () -> fragment.loadingView == null);
		assertDealt("女");
	}

	/** Nine cards of the chosen sex or games; answers the position of a game card. */
	private int assertDealt(String sex) {
		assertEquals(9, fragment.adapter.getCount());
		// If several game cards are dealt, the last one's position is returned; with none, it
		// stays -1.
		int game = -1;
		for (int i = 0; i < 9; i++) {
			GameCard card = (GameCard) fragment.adapter.getItem(i);
			// A card whose icon state is 游戏 counts as a game card and may have any sex.
			assertTrue(card.getIconState().equals("游戏") || card.getSex().equals(sex));
			game = card.getIconState().equals("游戏") ? i : game;
		}
		return game;
	}
}
