/*
 * Shows a list of image paths as plain ImageViews of one fixed size, loaded through
 * AppImageLoader. One constructor takes the loader and size from the caller. The other builds its
 * own loader and scales the default height to the screen.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageOnlyAdapter extends BaseAdapter {
	AppImageLoader imageLoader;
	int itemHeight = 260;
	int itemWidth = 150;

	List<String> imagePaths = new ArrayList<String>();
	private LayoutInflater inflater;

	/**
	 * Height comes before width in this constructor's arguments.
	 */
	public ImageOnlyAdapter(Context context, AppImageLoader imageLoader, int h, int w) {
		super();
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.itemHeight = h;
		this.itemWidth = w;
	}
	
	public ImageOnlyAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		imageLoader = new AppImageLoader(context);

		WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// scale the default height relative to an 800 pixel tall screen
		double scale = (double) windowMgr.getDefaultDisplay().getHeight() / 800;

		// For example, a 1280 pixel tall display gives a scale of 1.6 and a height of 416; the
		// width stays 150.
		itemHeight = (int) (scale * itemHeight);
	}
	
	/**
	 * Replaces an existing path without notifying the view, so the caller must refresh it; index
	 * must be in range.
	 */
	public void setImagePath(int index, String path){
		imagePaths.set(index, path);
	}

	public void setImagePaths(List<String> imagePaths) {
		this.imagePaths.clear();
		this.imagePaths.addAll(imagePaths);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView image = (ImageView)convertView;
		
		
		// Size is applied only when a view is inflated; recycled views keep theirs.
		if (image == null) {
			image = (ImageView) inflater.inflate(
					R.layout.item_imageonly, parent, false);
			image.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemHeight));			
		}
	    imageLoader.displayImage(imagePaths.get(position), image);
		return image;
	}

}
