/*
 * Click handler that stops any animation on the fragment's pull button, opens the promoted game
 * list screen and replaces the default transition with a slide-from-bottom enter and a null exit
 * animation.
 */
package com.talrinex.jiyouce.cannon;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.PromoteGameListActivity;
import com.talrinex.jiyouce.R;

class PromoteListClickListener implements android.view.View.OnClickListener
{

	final JiugongFragment fragment;

	PromoteListClickListener(JiugongFragment jiugongfragment)
	{
		super();
		fragment = jiugongfragment;
	}

	public void onClick(View view)
	{
		fragment.pullButton.clearAnimation();
		Intent intent = new Intent(fragment.getActivity(), PromoteGameListActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
	}

}
