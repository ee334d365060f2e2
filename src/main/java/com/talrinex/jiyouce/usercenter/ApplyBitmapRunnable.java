/*
 * Runs on the handler's thread to put a bitmap into the crop view and recycle the bitmap it
 * replaces, then recenters the view when it is unscaled; counting down the latch releases the
 * worker thread in ApplyBitmapTask that posted it.
 */
package com.talrinex.jiyouce.usercenter;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class ApplyBitmapRunnable implements Runnable {
	final ApplyBitmapTask task;
	private final Bitmap bitmap;
	private final CountDownLatch latch;

	ApplyBitmapRunnable(ApplyBitmapTask task, Bitmap bitmap, CountDownLatch latch) {
		this.task = task;
		this.bitmap = bitmap;
		this.latch = latch;
	}

	@Override
	public void run() {
		final Bitmap tmp = bitmap;
		// The identity check keeps the bitmap that is about to be shown from being recycled, and a
		// null bitmap leaves the view as it is.
		if (tmp != task.cropper.bitmap && tmp != null) {
			task.cropper.cropView.setImageBitmapResetBase(tmp, true);
			task.cropper.bitmap.recycle();
			task.cropper.bitmap = tmp;
		}

		// Centering runs only at scale 1, so a user zoom is left in place.
		if (task.cropper.cropView.getScale() == 1F) {
			task.cropper.cropView.center(true, true);
		}
		latch.countDown();
	}
}
