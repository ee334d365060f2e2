/*
 * Toggles the introduction between four lines and twenty by reading its label: "更多" expands it and
 * sets the label to "收起", and any other text collapses it.
 */
package com.talrinex.jiyouce;

import android.view.View;

class GameDetailIntroToggleListener implements View.OnClickListener {

	final GameDetailFragment fragment;

	GameDetailIntroToggleListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.introMoreText.getText().equals("更多")) {
			fragment.introText.setMaxLines(20);
			fragment.introMoreText.setText("收起");
		} else {
			fragment.introText.setMaxLines(4);
			fragment.introMoreText.setText("更多");
		}
	}

}
