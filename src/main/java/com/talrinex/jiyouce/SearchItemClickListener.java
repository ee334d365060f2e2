/*
 * Opens the detail screen for a tapped search suggestion, passing its game id under GAMEID and
 * sliding the screen up from the bottom.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import com.talrinex.jiyouce.model.GameLink;
import com.umeng.a.b_2;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * 查询列表点击ClickListener
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// pos indexes searchAdapter, whose items must be GameLink objects or the cast throws.
		GameLink link = (GameLink) activity.searchAdapter.getItem(pos);
		Intent intent = new Intent(activity.context, GameDetailActivity.class);
		intent.putExtra("GAMEID", link.getGameId());
		activity.startActivity(intent);
		activity.overridePendingTransition(
				R.anim.translate_from_bottom_to_center, R.anim.translate_null);

		// The value reported under searchText is the box's typed text, not the chosen game.
		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("searchText", activity.searchEdit.getText().toString());
		b_2.a(activity.context, "searchText", hash);

	}
}
