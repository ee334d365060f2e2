/*
 * Acts only when the about activity's updateAvailable flag is true, then makes two calls on c.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.umeng.update.c;

class UpdateClickListener implements View.OnClickListener {

	final AboutActivity act;

	UpdateClickListener(final AboutActivity aboutActivity) {

		act = aboutActivity;
	}

	@Override
	public void onClick(View v) {
		if (act.updateAvailable) {
			c.c(true);
			c.b(act);

		}
	}
}
