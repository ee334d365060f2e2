/*
 * Runs a search when Enter is pressed, opening SearchListActivity with the box text under CONTENT
 * and passing that text to b_2.a under searchText.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;

import com.umeng.a.b_2;

/**
 * 查询回车KeyListener
 */
class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity activity;
	SearchKeyListener(SearchActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN half of Enter acts, so one press starts one search, and returning
		// true consumes it; other keys, key-up or an empty box return false and pass through.
		if (KeyEvent.KEYCODE_ENTER == keyCode
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& activity.searchEdit.getText().toString().length()!=0) {
			Intent intent = new Intent(activity.context, SearchListActivity.class);
			intent.putExtra("CONTENT", activity.searchEdit.getText().toString());
			activity.startActivity(intent);
			activity.overridePendingTransition(
					R.anim.translate_from_bottom_to_center,
					R.anim.translate_null);
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("searchText", activity.searchEdit.getText().toString());
			b_2.a(activity.context, "searchText", hash);
			return true;
		} else
			return false;
	}
}
