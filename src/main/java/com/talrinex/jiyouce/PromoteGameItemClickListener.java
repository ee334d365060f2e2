/*
 * Receives taps on promoted game list rows; onItemClick has an empty body, so a tap opens nothing
 * and changes no state.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.AdapterView;

class PromoteGameItemClickListener implements AdapterView.OnItemClickListener {
	final PromoteGameListActivity activity;

	PromoteGameItemClickListener(PromoteGameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	}
}
