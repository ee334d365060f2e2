/*
 * Starts a search for the box's text on tap: SearchListActivity opens with the text under CONTENT
 * and slides up from the bottom, and the text is passed to b_2.a under the name searchText.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import com.umeng.a.b_2;

class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty box does nothing; any other text, even a single space, is searched.
		if (activity.searchEdit.getText().toString().length() != 0) {
			Intent intent = new Intent(activity.context,
					SearchListActivity.class);
			intent.putExtra("CONTENT", activity.searchEdit.getText().toString());
			activity.startActivity(intent);
			activity.overridePendingTransition(
					R.anim.translate_from_bottom_to_center,
					R.anim.translate_null);
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("searchText", activity.searchEdit.getText().toString());
			b_2.a(activity.context, "searchText", hash);
		}

	}
}
