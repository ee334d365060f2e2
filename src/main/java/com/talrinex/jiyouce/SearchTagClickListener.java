/*
 * Acts on a tapped keyword view by the type of the KeyWord stored as its tag. A query opens
 * SearchListActivity with the key string under CONTENT, and a game opens GameDetailActivity with
 * the key id under GAMEID. A tag searches the key string with "[tag]" appended. A view with no
 * tag, or any other type, does nothing.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.model.KeyWord;

class SearchTagClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchTagClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * 热门标签ClickListener
	 */
	@Override
	public void onClick(View v) {
		KeyWord key = (KeyWord) v.getTag();
		if (key != null) {
			String type = key.getType();
			if (type.equals("query")) {
				Intent intent = new Intent(activity.context,
						SearchListActivity.class);
				intent.putExtra("CONTENT", key.getKeyStr());
				activity.startActivity(intent);
				activity.overridePendingTransition(
						R.anim.translate_from_bottom_to_center,
						R.anim.translate_null);
			} else if (type.equals("game")) {
				Intent intent = new Intent(activity.context,
						GameDetailActivity.class);
				intent.putExtra("GAMEID", key.getKeyId());
				activity.startActivity(intent);
				activity.overridePendingTransition(
						R.anim.translate_from_bottom_to_center,
						R.anim.translate_null);
			} else if (type.equals("tag")) {
				Intent intent = new Intent(activity.context,
						SearchListActivity.class);
				// For example, a tag keyword "RPG" is sent as "RPG[tag]".
				intent.putExtra("CONTENT", key.getKeyStr() + "[tag]");
				activity.startActivity(intent);
				activity.overridePendingTransition(
						R.anim.translate_from_bottom_to_center,
						R.anim.translate_null);
			}
		}

	}
}
