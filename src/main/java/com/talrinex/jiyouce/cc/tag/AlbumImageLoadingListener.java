/*
 * Receives image loader callbacks for the album detail screen. Once a load completes, it resizes
 * the bitmap to the display width and a fixed height from a dimension resource, then shows it in
 * the activity's album image. The start, failure and cancel callbacks do nothing.
 */
package com.talrinex.jiyouce.cc.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;

import com.talrinex.jiyouce.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AlbumImageLoadingListener implements ImageLoadingListener{
	final AlbumDetailActivity activity;
	AlbumImageLoadingListener(AlbumDetailActivity activity){this.activity = activity;}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		int height = (int) activity.getResources().getDimension(R.dimen.cc_album_detail_pic_height);
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// Both sides are set independently, so the aspect ratio is not kept: a 400x300 image on a
		// 720-pixel-wide display with a 200-pixel height resource becomes 720x200.
		loadedImage = Bitmap.createScaledBitmap(loadedImage, wm.getDefaultDisplay().getWidth(), height, true);
		activity.albumImage.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
