/*
 * Handles replies to the search screen's requests, each carrying a JSON string in msg.obj. Message
 * 1 turns data.SearchList into KeyWord objects in historyList, lays them out and animates them in
 * hotView, and shows the scroll view instead of the suggestion list. Message 2, the reply to
 * SearchTextWatcher's request, turns data.GameList into GameLink objects in resultList for
 * searchAdapter.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talrinex.jiyouce.model.GameLink;
import com.talrinex.jiyouce.model.KeyWord;

class SearchResultHandler extends Handler {
	final SearchActivity activity;

	SearchResultHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				// Parsing into a temporary list means a failed reply keeps the old historyList,
				// which hotView still redraws below.
				List<KeyWord> tempList = new ArrayList<KeyWord>();
				jsonObject = jsonObject.getJSONObject("data");

				JSONArray jsonArray = jsonObject.getJSONArray("SearchList");
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					tempList.add(new KeyWord(object));
				}
				activity.historyList.clear();
				activity.historyList.addAll(tempList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.hotView.setItems(activity.historyList);
			activity.hotView.layoutItems();
			activity.hotView.animateRows();
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.searchList.setVisibility(View.GONE);
			break;
		case 2:
			try {
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				List<GameLink> tempList = new ArrayList<GameLink>();
				jsonObject = jsonObject.getJSONObject("data");
				JSONArray jsonArray = jsonObject.getJSONArray("GameList");
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					tempList.add(new GameLink(object));
				}
				activity.resultList.clear();
				activity.resultList.addAll(tempList);
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike message 1, a failed reply empties resultList, so the adapter shows no
				// suggestions rather than ones for earlier text.
				activity.resultList.clear();
			}
			activity.searchAdapter.replaceTips(activity.resultList);
			break;
		}
	}
}
