/*
 * Worker-thread step that posts a RotateRunnable to the cropper's handler and blocks until it is
 * done, so WaitTask sends its completion message only after the rotation is applied.
 */
package com.talrinex.jiyouce.usercenter;

import java.util.concurrent.CountDownLatch;

class RotateTask implements Runnable {
	final ImageCropper cropper;
	private final float angle;

	RotateTask(ImageCropper cropper, float angle) {
		this.cropper = cropper;
		this.angle = angle;
	}

	@Override
	public void run() {
		final CountDownLatch latch = new CountDownLatch(1);
		cropper.handler.post(new RotateRunnable(this, angle, latch));
		try {
			latch.await();
		} catch (InterruptedException e) {
			// An interrupt while waiting is rethrown unchecked; WaitTask's finally block still
			// sends its message.
			throw new RuntimeException(e);
		}
	}

}
