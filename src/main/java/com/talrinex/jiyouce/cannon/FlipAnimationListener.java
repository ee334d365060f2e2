/*
 * Animation listener that, once a card's flip finishes, tells the fragment's adapter to start its
 * own flip, passing true only for cards whose icon state is "游戏" or "漂亮".
 */
package com.talrinex.jiyouce.cannon;

import android.view.animation.Animation;

class FlipAnimationListener implements android.view.animation.Animation.AnimationListener {
	
	final ItemClickListener clickHandler;
	private final GameCard item;
	FlipAnimationListener(ItemClickListener itemclicklistener, GameCard item) {
		super();
		clickHandler = itemclicklistener;
		this.item = item;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if(item.getIconState().equals("游戏") || item.getIconState().equals("漂亮")){
			clickHandler.clickHandler.adapter.startFlip(true);
		}else{
			clickHandler.clickHandler.adapter.startFlip(false);
		}
	}

}
