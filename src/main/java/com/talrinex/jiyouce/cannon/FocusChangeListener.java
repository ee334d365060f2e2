/*
 * Reacts to focus on the name field. Gaining focus while a result is shown resets the screen to
 * idle, hides the soft keyboard and clears the hint. Losing focus puts the prompt hint back.
 */
package com.talrinex.jiyouce.cannon;

import android.content.Context;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;

class FocusChangeListener implements OnFocusChangeListener{
	
	final CannonFragment owner;
	
	FocusChangeListener(CannonFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (this.owner.resultShown) {
				this.owner.resultShown = false;
				this.owner.updateButtonState();
				InputMethodManager inputMethodManager =  (InputMethodManager) v.getContext().getSystemService(
					      Context.INPUT_METHOD_SERVICE );
				// The keyboard is hidden only if the input method manager reports itself active.
				if (inputMethodManager.isActive())
				inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
			}
			this.owner.nameInput.setHint("");
		} else {
			this.owner.nameInput.setHint("输入名字，就知道你今天的约炮指数");
		}
	}
}
