package com.talrinex.jiyouce;

import com.umeng.update.d;
import com.umeng.update.e;

class AboutUpdateListener implements d {
	final AboutActivity activity;

	AboutUpdateListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int updateStatus, e updateInfo) {
		// Status 0 marks an update as available and 1 marks none. Any other status leaves
		// updateAvailable and the hint unchanged.
		switch (updateStatus) {
		case 0:
			activity.updateAvailable = true;
			activity.updateHintView.setText(R.string.update_hint2);
			break;
		case 1:
			activity.updateAvailable = false;
			activity.updateHintView.setText(R.string.update_hint);
			break;
		}
	}
}
