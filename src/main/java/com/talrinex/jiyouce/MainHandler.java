/*
 * Dispatches MainFragment's messages: 100 rebuilds the carousel and dots from a banner reply, 1
 * stores a games reply, 2 hands the games to the grid, 101 re-lays out the carousel, and 404 shows
 * a retry panel. The reply cases cache the raw JSON before parsing and end with stopSpinning.
 * Because the conceal turn that stopSpinning starts is what sends 2, new games appear only after
 * that turn.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.model.CardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainHandler extends Handler {
	final MainFragment fragment;

	MainHandler(MainFragment mainFragment) {
		fragment = mainFragment;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case 2:
				fragment.gameListAdapter.setItems(fragment.games);
				break;
			case 404:
				// Applies only while the first load's overlay is still up. Later failures just
				// stop the spinner.
				if (fragment.loadingView != null) {
					RelativeLayout errorView1 = (RelativeLayout) fragment.loadingView
							.findViewById(R.id.loading_view_loading);
					RelativeLayout errorView2 = (RelativeLayout) fragment.loadingView
							.findViewById(R.id.loading_view_fail);
					errorView1.setVisibility(View.GONE);
					errorView2.setVisibility(View.VISIBLE);
					errorView2.setOnClickListener(new MainRetryClickListener(this, errorView1, errorView2));
				}
				fragment.stopSpinning();
				break;
			case 1:
				try {
					// Caching happens before parsing, so a reply that fails to parse can still
					// become the day's stored games.
					fragment.cache.saveGames((String) msg.obj);
					JSONObject jsonData = new JSONObject((String) msg.obj);
					JSONObject data = jsonData.getJSONObject("data");
					JSONArray gameList = data.getJSONArray("GameList");
					int length = gameList.length();
					// A page shorter than pageSize resets pageIndex to 1, so the next request
					// starts over. With pageSize 20, a reply of 12 games gives pageIndex 1.
					if (length < fragment.pageSize)
						fragment.pageIndex = 1;
					List<GameDetail> list = new ArrayList<GameDetail>();
					for (int i = 0; i < length; i++) {
						JSONObject item = gameList.getJSONObject(i);
						GameDetail game = new GameDetail(item);
						list.add(game);
					}
					// The list is filled but not handed to the adapter here. Case 2 does that
					// after the conceal turn ends.
					fragment.games.clear();
					fragment.games.addAll(list);
				} catch (JSONException e) {
					fragment.games.clear();
					fragment.gameListAdapter.setItems(fragment.games);
					e.printStackTrace();
				}
				fragment.stopSpinning();
				break;
			case 100:
				try {
					fragment.cache.saveBanner((String) msg.obj);
					JSONObject jsonData = new JSONObject((String) msg.obj);
					JSONObject data = jsonData.getJSONObject("data");
					JSONArray cardList = data.getJSONArray("CardList");

					int length = cardList.length();
					List<CardInfo> list = new ArrayList<CardInfo>();
					for (int i = 0; i < length; i++) {
						JSONObject item = cardList.getJSONObject(i);
						CardInfo card = new CardInfo(item);
						list.add(card);
					}

					fragment.cards.clear();
					fragment.cards.addAll(list);
					// A new rotator is needed because its count is fixed at construction.
					fragment.cardRotator = fragment.new CardRotator(fragment.cards);
					fragment.cardAdapter.setItems(fragment.cardRotator.getVisibleCards());
					fragment.carousel.setAdapter(fragment.cardAdapter);
					fragment.handler.sendEmptyMessageDelayed(101, 100);
					fragment.gameAdapter.setItems(fragment.cardRotator.getVisibleCards());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The overlay is removed even when parsing failed, which leaves whatever cards
				// were shown before.
				if (fragment.loadingView != null) {
					fragment.container.removeView(fragment.loadingView);
					fragment.loadingView = null;
				}
				fragment.stopSpinning();
				break;
			case 101:
				fragment.carousel.requestLayout();
				break;
		}
	}
}
