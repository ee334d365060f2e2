/*
 * Presents GameBrief thumbnails as fixed-size images with one position highlighted.
 * setSelectedPosition records the highlighted index and redraws. getView then plays an up or down
 * animation on each image and sets its brightness through the adapter's AppImageLoader.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameBrief;
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageFlowAdapter extends BaseAdapter {
	AppImageLoader imageLoader;
	int itemWidth, itemHeight;

	List<GameBrief> items = new ArrayList<GameBrief>();
	private LayoutInflater inflater;

	/**
	 * Starts at 0, so the first item is highlighted before any selection is made.
	 */
	private int selectedPosition;
	
	Context context;
	public ImageFlowAdapter(Context context, int w, int h) {
		super();
		inflater = LayoutInflater.from(context);
		imageLoader = new AppImageLoader(context);
		this.context = context;
		this.itemHeight = h;
		this.itemWidth = w;
	}

	public void setItems(List<GameBrief> data) {
		this.items.clear();
		this.items.addAll(data);
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int p) {
		// Skipping an unchanged position avoids a redraw that would replay the animations on every
		// visible image.
		if (selectedPosition != p) {
			selectedPosition = p;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView)convertView;
		
		
		// The size is set only when the view is first created; the image is loaded for every
		// position, so a reused view shows its new item.
		if (image == null) {
			image = (ImageView) inflater.inflate(
					R.layout.item_found_detail_logo, parent, false);
			// Images are sized with AbsListView parameters, the type a list-style parent expects
			// for its children.
			image.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemHeight));			
		}
		imageLoader.displayImage(
				items.get(position).getThumbnail(), image);
		// the selected item moves up at full brightness, the others move down darkened
		if (selectedPosition == position) {

			image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_up));
			imageLoader.setBrightness(image,0);
		} else {			
			image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_down));
			// The selected image always gets 0 and every other image gets -60, so a reused view is
			// reset whichever state it had before.
			imageLoader.setBrightness(image,-60);
		}
		return image;
	}

}
