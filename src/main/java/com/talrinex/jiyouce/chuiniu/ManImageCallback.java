package com.talrinex.jiyouce.chuiniu;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The kiss test's picture for the score, from the image host: kept as the result page's
 * background, which ScoreAnimationListener shows when the lips' animation ends.
 */
class ManImageCallback implements ImageLoadingListener {

	final ScoreAnimationListener listener;

	ManImageCallback(ScoreAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		listener.fragment.resultDrawable = new BitmapDrawable(listener.fragment.getResources(), loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
