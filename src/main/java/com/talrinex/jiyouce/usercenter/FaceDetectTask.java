/*
 * Detects faces on a downscaled copy of the cropper's bitmap on a worker thread, then posts
 * FaceDetectCallback to the handler to set the crop region. The scale field first holds the
 * downscale factor, and run inverts it so that detector coordinates can be multiplied back to
 * full-bitmap pixels. The matrix is taken from the crop view before detection and reused when
 * CropRect regions are set up. At most three faces are kept.
 */
package com.talrinex.jiyouce.usercenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

class FaceDetectTask implements Runnable {
	final ImageCropper cropper;

	FaceDetectTask(ImageCropper cropper) {
		this.cropper = cropper;
		scale = 1;
		faces = new FaceDetector.Face[3];
	}

	float scale;
	int faceCount;
	FaceDetector.Face[] faces;
	Matrix matrix;

	/**
	 * Builds a square around the face midpoint with sides four times the eye distance, then
	 * shrinks it evenly until it fits the bitmap. With eyes 20 apart at (50, 60) and scale 1 it
	 * starts as (10, 20, 90, 100); in a bitmap 80 wide, right overshoots by 10, and the inset
	 * gives (20, 30, 80, 90).
	 */
	private void setFaceRegion(FaceDetector.Face face) {
		PointF midPoint = new PointF();
		int eyesDistance = (int) (face.eyesDistance() * scale);
		int length = eyesDistance * 2;
		face.getMidPoint(midPoint);
		midPoint.x *= scale;
		midPoint.y *= scale;
		int midX = (int) midPoint.x;
		int midY = (int) midPoint.y;

		CropRect cropRect = new CropRect(cropper.cropView);
		int width = cropper.bitmap.getWidth();
		int height = cropper.bitmap.getHeight();

		Rect imageRect = new Rect(0, 0, width, height);

		RectF faceRect = new RectF(midX, midY, midX, midY);
		faceRect.inset(-length, -length);
		// Each fix insets both axes by the overshoot, so the rect stays square and centered on the
		// midpoint.
		if (faceRect.left < 0) {
			faceRect.inset(-faceRect.left, -faceRect.left);
		}
		if (faceRect.top < 0) {
			faceRect.inset(-faceRect.top, -faceRect.top);
		}
		if (faceRect.right > imageRect.right) {
			faceRect.inset(faceRect.right - imageRect.right, faceRect.right
					- imageRect.right);
		}
		if (faceRect.bottom > imageRect.bottom) {
			faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom
					- imageRect.bottom);
		}
		cropRect.setup(matrix, imageRect, faceRect, false, true);
		cropper.cropView.setSingleCrop(cropRect);
	}

	/**
	 * Places a centered square whose side is four fifths of the shorter bitmap edge; a 500 by 300
	 * bitmap gets side 240 at left 130, top 30.
	 */
	final void setDefaultRegion() {
		CropRect cropRect = new CropRect(cropper.cropView);
		int width = cropper.bitmap.getWidth();
		int height = cropper.bitmap.getHeight();

		Rect imageRect = new Rect(0, 0, width, height);

		int size = Math.min(width, height) * 4 / 5;
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		RectF cropRectF = new RectF(left, top, left + size, top + size);

		cropRect.setup(matrix, imageRect, cropRectF, false, true);
		cropper.cropView.setSingleCrop(cropRect);
	}

	/**
	 * Returns a copy at most 256 pixels wide for the detector, or null when there is no bitmap; a
	 * 1024-wide bitmap sets scale to 0.25. At width 256 or less, scale keeps its current value,
	 * which starts at 1.
	 */
	private Bitmap scaleBitmap() {
		if (cropper.bitmap == null)
			return null;

		if (cropper.bitmap.getWidth() > 256) {
			scale = 256f / cropper.bitmap.getWidth();
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		Bitmap faceBitmap = Bitmap.createBitmap(cropper.bitmap, 0, 0, cropper.bitmap.getWidth(), cropper.bitmap.getHeight(), matrix, true);
		return faceBitmap;
	}

	@Override
	public void run() {
		
		matrix = cropper.cropView.getImageMatrix();
		Bitmap faceBitmap = scaleBitmap();
		// After inversion, scale maps detector coordinates back up; 0.25 becomes 4.
		scale = 1.0F / scale;

		if (faceBitmap != null) {
			// The detector is sized to the downscaled copy and asked for at most faces.length
			// results.
			FaceDetector detector = new FaceDetector(faceBitmap.getWidth(),faceBitmap.getHeight(), faces.length);
			faceCount = detector.findFaces(faceBitmap, faces);
		}

		// The result is compared with cropper.bitmap first, so the displayed bitmap is never
		// recycled here.
		if (faceBitmap != null && faceBitmap != cropper.bitmap) {
			faceBitmap.recycle();
		}
		// The results touch the crop view, so they are applied on the handler's thread.
		cropper.handler.post(new FaceDetectCallback(this));
	}
}
