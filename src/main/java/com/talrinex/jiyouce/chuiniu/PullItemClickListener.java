package com.talrinex.jiyouce.chuiniu;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.PromoteGameListActivity;
import com.talrinex.jiyouce.R;

/**
 * The bragging game's pull handle: stops its animation and opens the promoted game list.
 */
class PullItemClickListener implements View.OnClickListener {

	final ChuiniuFragment fragment;

	PullItemClickListener(ChuiniuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pullItem.clearAnimation();
		fragment.startActivity(new Intent(fragment.getActivity(), PromoteGameListActivity.class));
		fragment.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
	}
}
