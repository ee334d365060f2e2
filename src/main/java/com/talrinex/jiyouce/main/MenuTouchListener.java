/*
 * Darkens an ImageView by 80 per colour channel while it is pressed and restores it on release or
 * cancel.
 */
package com.talrinex.jiyouce.main;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class MenuTouchListener implements View.OnTouchListener {
	final MenuFragment menuFragment;
	MenuTouchListener(MenuFragment menuFragment){
		this.menuFragment=menuFragment;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// v must be an ImageView. Returning false leaves the event unconsumed, so click handling
		// still runs.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			menuFragment.applyColorOffset((ImageView) v, -80);
			break;
		case MotionEvent.ACTION_UP:
			menuFragment.applyColorOffset((ImageView) v, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			menuFragment.applyColorOffset((ImageView) v, 0);
			break;

		default:
			break;
		}
		return false;
	}

}
