/*
 * Keeps a reference to the fragment, but handles no message types: every message falls through to
 * the empty default branch.
 */
package com.talrinex.jiyouce.chuiniu;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
	final KissTestFragment fragment;

	FragmentHandler(KissTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
