/*
 * On tap, sends the fixed site address in an ACTION_VIEW intent so an installed app that handles
 * web links opens it; startActivity throws if no app does.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutWebsiteClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutWebsiteClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("http://www.app-site.example/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
