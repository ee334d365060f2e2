/*
 * Click listener that finishes the activity it was given; BaseTitleActivity sets it on its title
 * bar's left button.
 */
package com.talrinex.jiyouce.usercenter;

import android.view.View;

/**
 * 返回上页面监听器
 */
class BackClickListener implements View.OnClickListener {

	final BaseTitleActivity activity;

	BackClickListener(BaseTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.finish();
	}

}
