/*
 * Shows InterestItem entries as grid cells with a logo, a name and a tag. When an item is marked
 * selected, a selected icon replaces the name and tag. setItems supplies the data with an optional
 * square cell size, and setSelectedIndex marks a position whose draws start a FlipAnimation about
 * the cell's centre.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.InterestItem;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.cannon.FlipAnimation;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	AppImageLoader imageLoader;
	List<InterestItem> items = new ArrayList<InterestItem>();
	/**
	 * 0 keeps the sizes from the layout; any other value makes the cell and its picture itemSize
	 * pixels square.
	 */
	int itemSize = 0;
	/**
	 * -1 matches no position, so no flip runs until an index is set.
	 */
	int selectedIndex = -1;

	public InterestAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		imageLoader = new AppImageLoader(context);		
	}

	public void setItems(List<InterestItem> data,int size) {
		this.items.clear();
		this.items.addAll(data);
		this.itemSize = size;
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		InterestViewHolder holder;
		final InterestItem item = items.get(position);

		if (convertView == null) {

			holder = new InterestViewHolder();
			convertView = inflater.inflate(R.layout.item_interest_manage, null);		
			holder.title = (TextView) convertView
					.findViewById(R.id.item_interest_manage_name);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.item_interest_manage_image);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.item_interest_manage_selected);

			holder.tag = (TextView) convertView
					.findViewById(R.id.item_interest_manage_name_tag);

			convertView.setTag(holder);

			// The picture is resized only here, when the cell is first inflated; recycled cells
			// get only their outer size reset.
			if (itemSize != 0) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						itemSize, itemSize));
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						itemSize, itemSize);
				holder.picture.setLayoutParams(layoutParams);
			}
			
			
	        imageLoader.displayImage(items.get(position).getLogo(),holder.picture);
		} else {
			if (itemSize != 0) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						itemSize, itemSize));
			}
			holder = (InterestViewHolder) convertView.getTag();
			 imageLoader.displayImage(items.get(position).getLogo(), holder.picture);
		}

		holder.title.setText(item.getName());
		if (selectedIndex == position) {
			// On a cell inflated in this call, width and height are still 0, so the flip centres
			// on 0, 0. Because selectedIndex is kept, every later redraw of that position starts
			// the flip again.
			float centerX = convertView.getWidth() / 2.0f;
			float centerY = convertView.getHeight() / 2.0f;
			FlipAnimation rotation = new FlipAnimation(centerX, centerY, true);
			rotation.setFillAfter(true);
			convertView.startAnimation(rotation);
		}

		// Both branches set all three views, so a recycled cell drops the state of the item it
		// showed before.
		if (item.isSelected()) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.INVISIBLE);
			holder.tag.setVisibility(View.INVISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.INVISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.tag.setVisibility(View.VISIBLE);

		}

		return convertView;
	}

	private class InterestViewHolder {
		public TextView title;
		public ImageView picture;
		public ImageView selectedIcon;
		public TextView tag;
	}

}
