package com.talrinex.jiyouce.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * The app's image loader over universal-image-loader. Sets up the shared ImageLoader: 480x800
 * decode limit, 2 MB memory cache, 50 MB or 100 files on disk, three loader threads.
 */
public class AppImageLoader {
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public AppImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				// 2 Mb
				.discCacheSize(50 * 1024 * 1024)
				// 50 Mb
				.discCacheFileCount(100)
				.build();
		// Initialize ImageLoader with configuration.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		// create display options
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_loading)
				.showImageForEmptyUri(R.drawable.ic_loading)
				.showImageOnFail(R.drawable.ic_loading)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(30))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		L.disableLogging();
	}

	public void displayImage(String imageUri, ImageView image) {
		imageLoader.displayImage(imageUri, image, displayOptions);
	}

	/** Shows the image in image, as displayImage does, and tells listener how the load went. */
	public void loadImage(String imageUri, ImageView image,
			ImageLoadingListener listener) {
		imageLoader.displayImage(imageUri, image, displayOptions, listener);
	}

	/** The image if the memory cache holds it (at any size), else null. */
	public Bitmap getCachedBitmap(String imageUri) {
		List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(
				imageUri, imageLoader.getMemoryCache());
		return bitmaps.isEmpty() ? null : bitmaps.get(0);
	}

	/**
	 * Loads into the caches without a view and hands the bitmap to listener (which may be null).
	 * The default options apply: the rounded displayer needs a view.
	 */
	public void loadImage(String imageUri, ImageLoadingListener listener) {
		imageLoader.loadImage(imageUri, listener);
	}

	/**
	 * Adds value to red, green and blue and leaves alpha alone. With 40, grey (100,100,100)
	 * becomes (140,140,140); results clamp to 0-255.
	 */
	public void setBrightness(ImageView image, int value) {
		ColorMatrix matrix = new ColorMatrix();
		float[] colors = new float[] { 1, 0, 0, 0, value, 0, 1, 0, 0, value,
				0, 0, 1, 0, value, 0, 0, 0, 1, 0 };
		matrix.set(colors);
		image.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
}
