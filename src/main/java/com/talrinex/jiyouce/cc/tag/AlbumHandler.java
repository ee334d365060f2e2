/*
 * Handles AlbumDetailActivity's messages on the main thread. What 5 starts the album request, and
 * what 6 parses the reply's data.GameList into the activity's gameList and grid adapter.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Handler;
import android.os.Message;

import com.talrinex.jiyouce.model.GameInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumHandler extends Handler {

	final AlbumDetailActivity activity;
	
	AlbumHandler(AlbumDetailActivity parent){
		super();
		activity = parent;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			// request the album's games
			case 5:
				activity.requestGames();
				break;
			// album games loaded
			case 6:
				JSONArray list;
				try {
					// msg.obj must be the reply as a String. Only JSONException is caught here.
					JSONObject obj = new JSONObject((String) msg.obj);
					list = obj.getJSONObject("data")
							.getJSONArray("GameList");
					int length = list.length();
					// Entries are parsed into a separate list first, so a malformed entry throws
					// before gameList is cleared and the old games stay on screen.
					List<GameInfo> navGames = new ArrayList<GameInfo>();
					for(int i = 0; i < length; i++){
						GameInfo game;
						JSONObject item = list.getJSONObject(i);
						game = new GameInfo(item);
						navGames.add(game);
					}
					// clear plus addAll keeps the list instance that the activity and adapter
					// share.
					activity.gameList.clear();
					activity.gameList.addAll(navGames);
					activity.gridAdapter.setItems(activity.gameList);
					activity.gridAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}
	
}
