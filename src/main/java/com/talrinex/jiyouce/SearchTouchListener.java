/*
 * On any touch, moves focus to mainLayout, which is made focusable first so requestFocus can take
 * it, and hides the soft keyboard for the search box's window; returning false lets the touch
 * reach its other handlers.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchTouchListener implements View.OnTouchListener {
	final SearchActivity activity;

	SearchTouchListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.mainLayout.setFocusable(true);
		activity.mainLayout.setFocusableInTouchMode(true);
		activity.mainLayout.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		return false;
	}
}
