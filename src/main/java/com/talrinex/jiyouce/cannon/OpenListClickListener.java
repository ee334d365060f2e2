/*
 * Opens the promoted game list activity from the result-state list button. The activity slides in
 * from the bottom, and a second animation resource is used for the screen being left.
 */
package com.talrinex.jiyouce.cannon;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrinex.jiyouce.PromoteGameListActivity;
import com.talrinex.jiyouce.R;

class OpenListClickListener implements OnClickListener{

	final CannonFragment owner;
	
	OpenListClickListener(CannonFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.owner.getActivity(), PromoteGameListActivity.class);
		this.owner.startActivity(intent);
		this.owner.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
	}
}
