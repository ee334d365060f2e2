/*
 * Once a card flip passes halfway, clears the fragment's flipping flag and redraws the grid so the
 * new face shows mid-turn.
 */
package com.talrinex.jiyouce.cannon;

class FlipCallback implements FlipAnimation.FlipListener {
	final JiugongFragment fragment;

	FlipCallback(JiugongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(float progress) {
		if (fragment.flipping && progress > 0.5f) {
			fragment.flipping = false;
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
