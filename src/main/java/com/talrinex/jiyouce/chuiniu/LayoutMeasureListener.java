/*
 * Runs once, after the first layout pass of the root layout. It recomputes the fragment's scaleX
 * and scaleY from the root's measured size and reloads every page drawable through loadDrawable at
 * the new scale. The bind methods used a scale taken from the whole screen in onCreate, so these
 * replacements are sized to the laid-out area instead.
 */
package com.talrinex.jiyouce.chuiniu;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;

class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final KissTestFragment fragment;

	@Override
	public void onGlobalLayout() {
		// Example: a measured width of 720 gives scaleX 1.5, and a height of 1200 gives scaleY
		// 1.5.
		fragment.scaleX = fragment.rootLayout.getMeasuredWidth() / 480.0f;
		fragment.scaleY = fragment.rootLayout.getMeasuredHeight() / 800.0f;

		// These are the same drawables the bind methods set, reloaded at the measured scale. The
		// pull arrow's image is set only here.
		fragment.rootView.findViewById(R.id.a_title).setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_a_title));
		fragment.rootView.findViewById(R.id.a_pic).setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_a_pic));
		fragment.manButton.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_a_men));
		fragment.womanButton.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_a_women));

		fragment.rootView.findViewById(R.id.qinqin_back).setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_b_back));
		fragment.rootView.findViewById(R.id.b_title).setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_b_title));
		fragment.headImage.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_b_pic));
		fragment.headBgImage.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_b_picbg));
		fragment.chooseImageButton.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_b_choice));
		fragment.tapImage.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_b_total));
		fragment.lipImage.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_zui));

		fragment.rootView.findViewById(R.id.c_title).setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_c_title));
		fragment.resultImage.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_cro_bg));
		fragment.resultLip.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_test_2));
		fragment.againButton.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_b_again));
		fragment.shareButton.setBackgroundDrawable(fragment.loadDrawable(R.drawable.qinqin_share));

		((ImageView) fragment.rootView.findViewById(R.id.item_pull))
				.setImageDrawable(fragment.loadDrawable(R.drawable.qinqin_pull));
		// Removing the listener inside its own callback makes this a one-time step; without it,
		// every relayout would decode and rescale all these resources.
		fragment.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
	}

	LayoutMeasureListener(KissTestFragment fragment) {
		this.fragment = fragment;
	}
}
