/*
 * Shows a help page that closes through the back button's listener, or when a touch on
 * activity_help_mainly moves right by more than 200 pixels.
 */
package com.talrinex.jiyouce;

import android.view.MotionEvent;
import android.view.View;

import com.umeng.a.b_2;

public class HelpActivity extends BaseActivity implements View.OnTouchListener {
	@Override
	public void onResume() {
		super.onResume();
		// 注册分析框架Resume
		b_2.a("HelpActivity");
		b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 注销分析框架Pause
		b_2.b("HelpActivity");
		b_2.a(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_help;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.activity_help_back).setOnClickListener(new HelpCloseClickListener(this));
		findViewById(R.id.activity_help_mainly).setOnTouchListener(this);
	}

	@Override
	protected void initData() {

	}

	float startX = 0.0f;

	// 向右滑动超过200像素时关闭页面
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used, so the distance does not depend on where the
			// touched view sits.
			startX = event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			float endX = event.getRawX();
			// A touch that goes down at x 100 and up at x 350 gives 250 and closes the page.
			// Leftward or shorter moves keep it open.
			if (endX - startX > 200) {
				finish();
			}
			break;
		}
		// Consuming every event, ACTION_DOWN included, is what lets the later ACTION_UP reach this
		// listener.
		return true;
	}
}
