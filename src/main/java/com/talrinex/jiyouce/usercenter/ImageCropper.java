/*
 * Coordinates cropping: it holds the bitmap being cropped, the visible CropImageView and the
 * handler that view work is posted to. setBitmap and rotate each start a new thread running
 * WaitTask. WaitTask first posts a wait-message step to the handler, then runs ApplyBitmapTask or
 * RotateTask, and finally sends message 2001 to the handler. The crop result is a 70 by 70 image
 * of the selected region, made only once, because faceCropped is set after the first crop.
 */
package com.talrinex.jiyouce.usercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;

import com.talrinex.jiyouce.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class ImageCropper {
	private Context context;
	CropImageView cropView; // 可见的CropView
	Handler handler;
	/**
	 * Replaced by rotation and by ApplyBitmapRunnable on the handler thread, and read by face
	 * detection on a worker thread.
	 */
	Bitmap bitmap;

	public CropRect selectedRegion;
	/**
	 * One FaceDetectTask instance is reused, so its scale and faces fields carry over between
	 * runs.
	 */
	Runnable faceDetectTask = new FaceDetectTask(this);

	/**
	 * Registers itself with the view while it is built; the context must be an Activity, because
	 * rotate and resetCrop cast it.
	 */
	public ImageCropper(Context cropContext, CropImageView view, Handler handler) {
		this.context = cropContext;
		this.cropView = view;
		cropView.setCropImage(this);
		this.handler = handler;
	}

	/**
	 * Starts the apply-then-detect chain on a new thread, unless the activity is finishing.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetCrop();
	}

	/**
	 * 旋转
	 * @param degree
	 */
	public void rotate(float degree) {
		if(!((Activity)context).isFinishing())
			runOnWorker(context.getResources().getString(R.string.cc_gl_wait), new RotateTask(this, degree), handler);
	}

	/**
	 * 恢复默认的剪切方式
	 */
	private void resetCrop() {
		if(!((Activity)context).isFinishing())
			runOnWorker(context.getResources().getString(R.string.cc_gl_wait), new ApplyBitmapTask(this), handler);
	}

	/**
	 * 返回剪切完后的bitmap
	 */
	public Bitmap getCroppedBitmap() {
		// Crop rectangles are cleared after cropping, so the view shows none until a region is set
		// again.
		Bitmap croppedBitmap = applyCropRegion(bitmap);
		cropView.cropRects.clear();
		return croppedBitmap;
	}
	
	/**
	 * Works like getCroppedBitmap but crops a bitmap passed in by the caller, using the selected
	 * region's rectangle.
	 */
	public Bitmap cropBitmap(Bitmap bitmap)
	{
		Bitmap croppedBitmap = applyCropRegion(bitmap);
		cropView.cropRects.clear();
		return croppedBitmap;
	}

	public void clearCrop() {
		cropView.cropRects.clear();
		cropView.invalidate();
	}

	private Bitmap applyCropRegion(Bitmap src) {
		// 目前只处理单个CropView
		if (!faceCropped && selectedRegion != null) {
			faceCropped = true;
			Rect cropRect = selectedRegion.getCropRect();
			Bitmap dstBmp = Bitmap.createBitmap(70, 70,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(dstBmp);
			canvas.drawBitmap(src, cropRect, new Rect(0, 0, 70, 70), null);
			src = dstBmp;
		}
		return src;
	}
	
	public static final File externalStorageDir=Environment.getExternalStorageDirectory();
	public static final File userDir=new File(externalStorageDir,"user");
	public String saveBitmapToFile(Bitmap src)
	{
		// Creates the folder if needed; every call writes the same mm.jpg, replacing the previous
		// file.
		userDir.mkdirs();
		String path = userDir + File.separator + "mm" + ".jpg";
		
		FileOutputStream outstream=null;
		try {
			outstream = new FileOutputStream(path);
			// JPEG at quality 75; if opening or writing fails, the returned path is null.
			src.compress(Bitmap.CompressFormat.JPEG, 75, outstream);   
			outstream.flush();
			outstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			path=null;
		} catch (IOException e) {
			e.printStackTrace();
			path=null;
		}
		return path;
	}

	public boolean faceCropped;
	public boolean hasMultipleFaces;

	/**
	 * Each call starts its own thread, so two calls can run side by side.
	 */
	private void runOnWorker(String message, Runnable action, Handler handler) {
		new Thread(new WaitTask(message, action, handler)).start();
	}

	class WaitTask implements Runnable {
		private String message;
		private Runnable action;
		
		Handler handler;

		public WaitTask(String message, Runnable action, Handler handler) {
			this.message = message;
			this.action = action;
			this.handler = handler;
		}

		@Override
		public void run() {
			final CountDownLatch latch = new CountDownLatch(1);
			// The wait step is posted first, and action starts only once the latch given to
			// WaitMessageRunnable is counted down.
			handler.post(new WaitMessageRunnable(this, latch));

			try {
				latch.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}

			try {
				action.run();
			} finally {
				// Sent from finally, so the handler gets this message even when action throws.
				handler.sendMessage(handler.obtainMessage(2001));
			}
		}
	}
}
