package com.talrinex.jiyouce.chuiniu;

import android.graphics.Bitmap;

/**
 * Draws the sample scores' images off the UI thread (the digit cells are cut by then) and hands
 * them to the fragment's handler (message 2).
 */
class LoadImagesRunnable implements Runnable {

	final ChuiniuFragment fragment;

	LoadImagesRunnable(ChuiniuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Bitmap[] images = new Bitmap[fragment.offsets.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = fragment.drawScore(fragment.offsets[i] + "");
		}
		fragment.handler.obtainMessage(2, images).sendToTarget();
	}
}
