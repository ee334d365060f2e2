/*
 * On a guess-button tap, if showGuideIfNeeded returns true, logs the event, sets animationPending
 * and plays hideAnimation on the button. GuessHandler later reads animationPending when an empty
 * page comes back.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;

import com.umeng.a.b_2;

class GuessClickListener implements View.OnClickListener{

	final GuessFragment fragment;
	
	GuessClickListener(GuessFragment parent){
		fragment = parent;
	}

	@Override
	public void onClick(View v) {
		if(fragment.showGuideIfNeeded()){
			b_2.c(fragment.getActivity(), "Guess_Button");
			fragment.animationPending = true;
			fragment.guessButton.startAnimation(fragment.hideAnimation);
		}
	}
	
}
