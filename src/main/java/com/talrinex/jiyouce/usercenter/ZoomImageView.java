package com.talrinex.jiyouce.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap through two matrices: the base matrix fits the bitmap into
 * the view, and the user's zoom and pan apply on top of it. Scale 1 shows the whole bitmap;
 * zooming stops at maxZoom, and center keeps the image from leaving a gap at an edge.
 */
public class ZoomImageView extends ImageView {
	/** What one zoomIn multiplies the scale by, and one zoomOut divides it by. */
	static final float ZOOM_STEP = 1.25F;

	final Matrix baseMatrix = new Matrix();
	final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	ImageBitmap bitmapDisplayed = new ImageBitmap(null);
	float maxZoom = 1F;
	Handler handler = new Handler();
	/** A bitmap set before the first layout, shown once the view has its size. */
	private Runnable onLayoutRunnable;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable pending = onLayoutRunnable;
		if (pending != null) {
			onLayoutRunnable = null;
			pending.run();
		}
		if (bitmapDisplayed.getBitmap() != null) {
			fitBase(bitmapDisplayed);
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageBitmapResetBase(new ImageBitmap(bitmap), resetSupp);
	}

	/** Shows the bitmap fitted into the view; resetSupp also drops the zoom and pan. */
	public void setImageBitmapResetBase(ImageBitmap bitmap, boolean resetSupp) {
		if (getWidth() <= 0) {
			onLayoutRunnable = new ZoomRunnable(this, bitmap, resetSupp);
			return;
		}
		bitmapDisplayed = bitmap;
		setImageBitmap(bitmap.getBitmap());
		baseMatrix.reset();
		maxZoom = 1F;
		if (bitmap.getBitmap() != null) {
			fitBase(bitmap);
			maxZoom = Math.max(1F, 4F * Math.max(bitmap.getBitmapWidth() / (float) getWidth(),
					bitmap.getBitmapHeight() / (float) getHeight()));
		}
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	/** The base matrix: the bitmap scaled to fit the view, at most twice its size, and centred. */
	private void fitBase(ImageBitmap bitmap) {
		float width = bitmap.getBitmapWidth();
		float height = bitmap.getBitmapHeight();
		float scale = Math.min(Math.min(getWidth() / width, getHeight() / height), 2F);
		baseMatrix.setScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - width * scale) / 2F, (getHeight() - height * scale) / 2F);
	}

	Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/** Centres the image where it is smaller than the view, else closes a gap at an edge. */
	void center(boolean horizontal, boolean vertical) {
		if (bitmapDisplayed.getBitmap() == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmapWidth(), bitmapDisplayed.getBitmapHeight());
		getImageViewMatrix().mapRect(rect);
		postTranslate(horizontal ? shift(rect.left, rect.right, getWidth()) : 0,
				vertical ? shift(rect.top, rect.bottom, getHeight()) : 0);
		setImageMatrix(getImageViewMatrix());
	}

	private static float shift(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2F - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		float delta = Math.min(scale, maxZoom) / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	/** Zooms to scale in steps over durationMs. */
	void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float perMs = (scale - getScale()) / durationMs;
		handler.post(new ZoomAnimRunnable(this, durationMs, System.currentTimeMillis(), getScale(), perMs,
				centerX, centerY));
	}

	protected void zoomIn() {
		zoomTo(getScale() * ZOOM_STEP, getWidth() / 2F, getHeight() / 2F);
	}

	protected void zoomOut() {
		zoomTo(Math.max(1F, getScale() / ZOOM_STEP), getWidth() / 2F, getHeight() / 2F);
	}

	protected void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}
}
