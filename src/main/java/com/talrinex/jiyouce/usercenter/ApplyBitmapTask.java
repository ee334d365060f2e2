/*
 * Worker-thread step that hands the cropper's current bitmap to the handler thread, blocks until
 * ApplyBitmapRunnable has applied it, and then runs face detection.
 */
package com.talrinex.jiyouce.usercenter;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class ApplyBitmapTask implements Runnable {
	final ImageCropper cropper;

	ApplyBitmapTask(ImageCropper cropper) {
		this.cropper = cropper;
	}

	@Override
	public void run() {
		final CountDownLatch latch = new CountDownLatch(1);
		final Bitmap tmp = cropper.bitmap;
		cropper.handler.post(new ApplyBitmapRunnable(this, tmp, latch));
		try {
			// Waiting here makes face detection read the crop view's image matrix only after the
			// new bitmap has been set.
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// 剪切默认处理
		cropper.faceDetectTask.run();
	}
}
