/*
 * Applies the outcome of a promoted game list load on the thread whose looper the handler was
 * created on. Message 404 swaps the overlay's spinner for a failure panel that retries on tap.
 * Message 1 parses the JSON string in msg.obj, replaces the activity's gameList with the
 * data.GameList entries as GameSummary objects, hands the list to gameAdapter, then removes the
 * overlay.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talrinex.jiyouce.model.GameSummary;

class PromoteGameListHandler extends Handler {
	final PromoteGameListActivity activity;

	PromoteGameListHandler(PromoteGameListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 404:
			if (activity.loadingView != null) {
				RelativeLayout loadingLayout = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_loading);
				RelativeLayout failLayout = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_fail);
				loadingLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);
				failLayout.setOnClickListener(new PromoteRetryClickListener(
						this, loadingLayout, failLayout));
			}
			break;
		case 1:
			try {
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				jsonObject = jsonObject.getJSONObject("data");
				JSONArray jsonArray = jsonObject.getJSONArray("GameList");
				int count = jsonArray.length();
				// Items are collected in a temporary list, so a parse error partway through, say
				// at entry 3 of 10, leaves gameList as it was instead of half replaced.
				List<GameSummary> tempList = new ArrayList<GameSummary>();
				for (int i = 0; i < count; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					tempList.add(new GameSummary(object));
				}

				activity.gameList.clear();
				activity.gameList.addAll(tempList);
				activity.gameAdapter.replaceGames(activity.gameList);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The overlay is removed even when parsing failed, and loadingView is set to null, so
			// a later 404 finds no overlay and shows no failure panel.
			if (activity.loadingView != null) {
				activity.container.removeView(activity.loadingView);
				activity.loadingView = null;
			}
			break;
		}
	}
}
