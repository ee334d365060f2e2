/*
 * Finishes the screenshot grid once the first screenshot has loaded. Only onLoadingComplete acts:
 * it derives the column width from screenLayout's height and the image's shape, and builds a new
 * ImageOnlyAdapter. It then sizes the grid to one row for all picUrls and attaches the adapter. If
 * loading fails or is cancelled, the grid gets no adapter.
 */
package com.talrinex.jiyouce;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.talrinex.jiyouce.adapter.ImageOnlyAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ScreenshotLoadListener implements ImageLoadingListener {

	final ScreenshotHandler sh;

	ScreenshotLoadListener(final ScreenshotHandler handler) {
		sh = handler;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// column width follows the orientation of the first screenshot
		if (loadedImage == null) {
			// Without a bitmap, the narrower factor is used, the same one as for a portrait image.
			sh.fragment.itemHeight = (int) ((sh.fragment.screenLayout.getHeight()) * 0.5769230769230769);
		} else {
			// Example: with screenLayout 200 pixels tall, a landscape image gives (int) (200 *
			// 1.3846153846153846) = 276 and a portrait one gives (int) (200 * 0.5769230769230769)
			// = 115. The height is read now, and it is 0 before the first layout pass.
			boolean landscape = loadedImage.getWidth() > loadedImage.getHeight();
			if (landscape) {

				sh.fragment.itemHeight = (int) ((sh.fragment.screenLayout.getHeight()) * 1.3846153846153846);
			} else {

				sh.fragment.itemHeight = (int) ((sh.fragment.screenLayout.getHeight()) * 0.5769230769230769);
			}
		}

		sh.fragment.screenGrid.setColumnWidth(sh.fragment.itemHeight);
		sh.fragment.screenshotAdapter = new ImageOnlyAdapter(sh.fragment.context,
				sh.fragment.imageLoader, sh.fragment.screenLayout.getHeight(),
				sh.fragment.itemHeight);

		// Example: itemHeight 115, columnSpacing 3 and 5 URLs give (115 + 3) * 5 = 590 pixels, one
		// row.
		int h = (sh.fragment.itemHeight + sh.fragment.columnSpacing)
				* sh.fragment.picUrls.size();

		LinearLayout.LayoutParams recParams = new LinearLayout.LayoutParams(h, LinearLayout.LayoutParams.MATCH_PARENT);
		sh.fragment.screenGrid.setLayoutParams(recParams);
		sh.fragment.screenshotAdapter.setImagePaths(sh.fragment.picUrls);
		sh.fragment.screenGrid.setAdapter(sh.fragment.screenshotAdapter);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
