/*
 * A frame that wraps an inflated button image and a ring image. show plays the circle_show
 * animation on the ring, and hide stops the animation and hides the ring.
 */
package com.talrinex.jiyouce.cc.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;

public class GuessButtonView extends FrameLayout {

	private ImageView button;
	private ImageView animView;
	private Animation animation;
	public GuessButtonView(Context context) {
		// Inflates nothing, so button, animView and animation stay null. show and hide depend on
		// the attribute constructor having run.
		super(context);
	}
	
	public GuessButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with a null root, so the layout root's layout_ attributes are not applied.
		// addView then gives it FrameLayout's default parameters.
		View view = LayoutInflater.from(context).inflate(R.layout.cc_guess_button, null);
		button = (ImageView) view.findViewById(R.id.guess_bt);
		animView = (ImageView) view.findViewById(R.id.guess_anim);
		initAnimation(context);
		addView(view);
		// The ring starts hidden until show is called.
		animView.setVisibility(View.INVISIBLE);
	}
	
	private void initAnimation(Context context){
		animation = AnimationUtils.loadAnimation(context, R.anim.circle_show);
	}
	
	public void show(){
		animView.setVisibility(View.VISIBLE);
		animView.startAnimation(animation);
	}
	
	public void hide(){
		animView.setVisibility(View.INVISIBLE);
		// Cancels the animation and then detaches it, so the ring does not resume when it becomes
		// visible again.
		animation.cancel();
		if(animView!=null){
			animView.clearAnimation();
		}
	}
	
}
