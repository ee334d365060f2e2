package com.talrinex.jiyouce.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrinex.jiyouce.update.AppImageLoader;

/**
 * One card of the carousel: the card's picture at a fixed size. The carousel sets its angle on
 * the ring (0 is the front) each time it lays the cards out.
 */
public class GameCardView extends ImageView {
	int index;
	private float currentAngle;

	public GameCardView(Context context, int height, int width, AppImageLoader imageLoader, String url) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		setScaleType(ScaleType.FIT_XY);
		imageLoader.displayImage(url, this);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getCurrentAngle() {
		return currentAngle;
	}

	void setCurrentAngle(float angle) {
		currentAngle = angle;
	}
}
