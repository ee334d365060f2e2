/*
 * Handler created with a FoundDetailFragment. Its handleMessage switches on msg.what with no
 * cases, so a message sent to it changes nothing.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;

class FoundDetailFragmentHandler extends Handler {
	
	final FoundDetailFragment fragment;
	
	FoundDetailFragmentHandler(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		}
	}

}
