/*
 * Html.ImageGetter for a FoundDetailFragment. It returns a drawable at the image's intrinsic size
 * when the fragment's imageLoader already holds a cached bitmap for the URL. Otherwise it starts a
 * load into the fragment's contentImage, with an HtmlImageLoadCallback, and returns null.
 */
package com.talrinex.jiyouce;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

class HtmlImageGetter implements Html.ImageGetter {
	
	final FoundDetailFragment fragment;
	
	HtmlImageGetter(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Drawable getDrawable(String url) {
		BitmapDrawable bitmapDrawable = null;
		Bitmap bitmap = fragment.imageLoader
				.getCachedBitmap(url);
		if (null != bitmap) {
			try {
				bitmapDrawable = new BitmapDrawable(fragment.getActivity().getResources(),
						bitmap);
				// The bounds are set to the bitmap's own size, such as 0,0,320,240 for a 320 by
				// 240 image. Without bounds a drawable has no area to draw in.
				bitmapDrawable.setBounds(0, 0,
						bitmapDrawable.getIntrinsicWidth(),
						bitmapDrawable.getIntrinsicHeight());
			} catch (Exception e) {
			}
		}
		// A failure building the drawable also falls through to this load, so a null return always
		// comes with a load request.
		if (bitmapDrawable == null) {
			fragment.imageLoader
					.loadImage(url, fragment.contentImage,
							new HtmlImageLoadCallback(this));
		}
		return bitmapDrawable;

	}
	
	
}
