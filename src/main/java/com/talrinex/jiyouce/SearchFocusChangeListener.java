/*
 * Swaps between the scroll view and the suggestion list as focus changes on the watched view.
 * Losing focus, or gaining it with an empty box, shows the scroll view. Gaining it with text such
 * as "abc" shows the suggestion list. Either way, the shown view slides in from the top and the
 * other is hidden.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final SearchActivity activity;

	SearchFocusChangeListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus
				|| activity.searchEdit.getText().toString().length() == 0) {
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.searchList.setVisibility(View.GONE);
			Animation animIn = AnimationUtils.loadAnimation(activity.context,
					R.anim.translate_from_top_to_center);
			activity.scrollView.setAnimation(animIn);
		} else {
			Animation animIn = AnimationUtils.loadAnimation(activity.context,
					R.anim.translate_from_top_to_center);
			activity.searchList.setVisibility(View.VISIBLE);
			activity.searchList.setAnimation(animIn);
			activity.scrollView.setVisibility(View.GONE);
		}
	}
}
