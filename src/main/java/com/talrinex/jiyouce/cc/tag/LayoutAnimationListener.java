/*
 * At the end of a GuessFragment animation, chooses the grid's layout animation.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.animation.Animation;

import com.talrinex.jiyouce.main.MainActivity;

class LayoutAnimationListener implements Animation.AnimationListener{

	final GuessFragment fragment;

	LayoutAnimationListener(GuessFragment parent){
		fragment = parent;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Skipped while the grid or its adapter does not exist.
		if(fragment.gridView!=null && fragment.guessAdapter!=null){
			// The flag is consumed: the first end after it is set applies gridAnimation and resets
			// the flag to false, and later ends clear the layout animation.
			if(MainActivity.isLoginRequired){
				MainActivity.isLoginRequired = false;
				fragment.gridView.setLayoutAnimation(fragment.gridAnimation);
			}else{
				fragment.gridView.setLayoutAnimation(null);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
