/*
 * Starts a score request. An empty name only shows a toast. Otherwise the name is shown, a pulsing
 * loading icon starts, the request is submitted, and sample polling stops. In both cases focus
 * then moves to the action button.
 */
package com.talrinex.jiyouce.cannon;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

class StartClickListener implements OnClickListener{

	final CannonFragment owner;
	
	StartClickListener(CannonFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		String name = this.owner.nameInput.getText().toString();
		if (name.length() == 0) {
			Toast.makeText(this.owner.context, "请输入名字哦！", Toast.LENGTH_SHORT).show();
		} else {
			this.owner.nameView.setText(name);
			this.owner.loadingIcon.setVisibility(View.VISIBLE);
			ScaleAnimation scale = new ScaleAnimation(1.3f, 2.5f, 1.3f, 2.5f, 
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(1000);
			// Fifty reversed repeats of 1000 ms give about 51 seconds of pulsing. Messages 2 and
			// 404 clear it earlier.
			scale.setRepeatCount(50);
			scale.setRepeatMode(Animation.REVERSE);
			this.owner.loadingIcon.setAnimation(scale);
			scale.startNow();
			this.owner.submitScore();
			// Stopping polling keeps sample entries from replacing the entered name while the
			// request is pending.
			this.owner.polling = false;		
			this.owner.resultView.setText("");
		}
		
		// Moving focus off the name field means a later tap on it raises a new focus gain, which
		// FocusChangeListener uses to reset a shown result.
		this.owner.actionButton.setFocusable(true);
		this.owner.actionButton.setFocusableInTouchMode(true);
		this.owner.actionButton.requestFocus();
	}
}
