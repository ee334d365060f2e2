package com.talrinex.jiyouce;

import android.text.Html;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listens to the load HtmlImageGetter starts on a cache miss. The loaded image lands in the image
 * loader's memory cache, where the getter's next call finds it, so nothing more is done here.
 */
class HtmlImageLoadCallback extends SimpleImageLoadingListener {

	final Html.ImageGetter getter;

	HtmlImageLoadCallback(Html.ImageGetter getter) {
		this.getter = getter;
	}

}
