/*
 * Animation that spins a view about a vertical line through the given centre over 800 ms while
 * moving it along the camera's z axis, and reports progress to an optional listener on every
 * frame.
 */
package com.talrinex.jiyouce.cannon;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	public static final float DEPTH_OFFSET = 310F;
	public static final boolean FLAG_CLEAR = false;
	public static final boolean FLAG_OFF = false;
	public static final boolean FLAG_ON = true;
	public static final long DURATION_MS = 800L;
	
	/** 
	 * 水平方向的中间位置 
	 */
	private final float centerX;
	
	/**
	 *  垂直方向的中间位置
	 */
	private final float centerY;
	
	/**
	 * 标记动画由正变负还是由负向正，由负向正为true
	 */
	private final boolean reverse;
	
	private Camera camera;
	private FlipListener listener;

	public FlipAnimation(float centerX, float centerY, boolean reverse) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;

		setDuration(DURATION_MS);
	}

	public void initialize(int i, int j, int k, int l) {
		super.initialize(i, j, k, l);
		// The camera is created only here, so applyTransformation depends on the framework calling
		// initialize before the first frame.
		camera = new Camera();
	}

	public void setListener(FlipListener fliplistener) {
		listener = fliplistener;
	}

	protected void applyTransformation(float f, Transformation transformation) {
		if(listener != null)
			listener.onProgress(f);
		float f1 = 0.0F;
		float f2 = 0.0F;
		
		if(reverse)
		{
			f1 = 180F;
			f2 = 0.0F;
		} else
		if(!reverse)
		{
			f1 = 180F;
			f2 = 360F;
		}
		
		//f 为动画进度，角度从 f2 变化到 f1
		float f3 = (f1 - f2) * f + f2;
		// Past the halfway point 180 is subtracted so the face never shows mirrored: with reverse
		// true, f=0.25 gives 45 degrees and f=0.75 gives 135-180=-45, so the view turns edge-on
		// and back.
		float f4 = f > 0.5F ? f3 - 180F : f3;
		// The depth offset rises linearly from 0 at both ends to 155 at f=0.5.
		float f5 = (0.5F - Math.abs(f - 0.5F)) * DEPTH_OFFSET;
		
		Matrix matrix = transformation.getMatrix();
		camera.save();
		camera.translate(0.0F, 0.0F, f5);
		camera.rotateY(f4);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting by minus the centre before the rotation and by plus it afterwards makes the
		// view pivot on the given centre rather than its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	
	}

	public static interface FlipListener {
		public abstract void onProgress(float f);
	}
}
