/*
 * On tap, opens a fixed Weibo profile address through an ACTION_VIEW intent, leaving the about
 * screen on the back stack beneath it.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutWeiboClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutWeiboClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("http://weibo.com/u/0000000000");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
