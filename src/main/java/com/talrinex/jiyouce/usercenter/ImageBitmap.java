package com.talrinex.jiyouce.usercenter;

import android.graphics.Bitmap;

/**
 * The bitmap a ZoomImageView shows, with its size; the bitmap is null while it shows none.
 */
class ImageBitmap {
	private final Bitmap bitmap;

	ImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	int getBitmapWidth() {
		return bitmap.getWidth();
	}

	int getBitmapHeight() {
		return bitmap.getHeight();
	}
}
