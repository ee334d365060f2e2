/*
 * Base for the app's screens, giving each one slide-up and slide-down transitions, shared
 * preferences, a ServerDao request helper and a loading view. onCreate sets the subclass's layout
 * first, then creates the preferences and helper, and only then calls initViews and initData, so
 * subclasses can find views and send requests there. Pending requests are cancelled in onPause and
 * onDestroy so replies do not arrive for a screen that is going away.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.CrashHandler;

public abstract class BaseActivity extends FragmentActivity {

	public SharedPreferences preferences;

	public ServerDao pageTracker;
	
	public View loadingView;

	@Override
	public void finish() {
		super.finish();
		// Closing slides the screen down to the bottom and leaves the incoming screen still.
		overridePendingTransition(R.anim.translate_null,
				R.anim.translate_from_center_to_bottom);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.translate_from_bottom_to_center,
				R.anim.translate_null);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(getLayoutId());
		// Replaced on every onCreate, so the last screen created sets the process-wide handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		preferences = getSharedPreferences("SHARE_PREFERENCES", MODE_PRIVATE);
		pageTracker = new ServerDao(this);
		initViews();
		initData();
	}

	@Override
	protected void onPause() {
		// Cancelled before super.onPause so no reply is delivered once the screen is in the
		// background.
		pageTracker.cancelPending();
		super.onPause();
	}
	
	protected void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		pageTracker.cancelPending();
		super.onDestroy();
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initData();

	/**
	 * Only inflates the view and sizes it to fill its parent; the caller must add it to a layout
	 * to show it.
	 */
	protected void showLoadingView() {
		loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view,
				null);
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

}
