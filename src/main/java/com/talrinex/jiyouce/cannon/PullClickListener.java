/*
 * Performs the same navigation as the list button, but from the pull button, which is shown in
 * both states. It first stops the button's looping animation, and onResume starts that animation
 * again on return.
 */
package com.talrinex.jiyouce.cannon;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrinex.jiyouce.PromoteGameListActivity;
import com.talrinex.jiyouce.R;

class PullClickListener implements OnClickListener {

	final CannonFragment owner;
	
	PullClickListener(CannonFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.pullButton.clearAnimation();
		Intent intent=new Intent(this.owner.getActivity(),PromoteGameListActivity.class);
		this.owner.startActivity(intent);
		this.owner.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
	}
}
