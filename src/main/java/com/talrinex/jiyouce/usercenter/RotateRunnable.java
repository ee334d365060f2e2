/*
 * Runs on the handler's thread to rotate the cropper's bitmap by the given angle, load it into the
 * crop view and focus the first crop rectangle as the selected region. Counting down the latch
 * afterwards releases the RotateTask thread that posted it.
 */
package com.talrinex.jiyouce.usercenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.CountDownLatch;

class RotateRunnable implements Runnable {
	final RotateTask task;
	private final float angle;
	private final CountDownLatch latch;

	RotateRunnable(RotateTask task, float angle, CountDownLatch latch) {
		this.task = task;
		this.angle = angle;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			Matrix matrix = new Matrix();
			matrix.setRotate(angle);
			// Filtering is off, so the pixels are rotated without smoothing.
			Bitmap rotated = Bitmap.createBitmap(task.cropper.bitmap, 0, 0,
					task.cropper.bitmap.getWidth(), task.cropper.bitmap.getHeight(), matrix, false);
			task.cropper.bitmap = rotated;
			task.cropper.cropView.loadCropBitmap(rotated);
			if(task.cropper.cropView.cropRects.size()>0){
				task.cropper.selectedRegion = task.cropper.cropView.cropRects.get(0);
				task.cropper.selectedRegion.setFocus(true);
			}
		} catch (Exception e) { // ignore
		}
		latch.countDown();
	}
}
