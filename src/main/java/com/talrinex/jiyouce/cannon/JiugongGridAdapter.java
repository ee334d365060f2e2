/*
 * Supplies the grid's square card cells from its own copy of the card list. Each bind loads the
 * card's picture, then picks an overlay. During a flip run this is the result image chosen by
 * showResult on a back chosen by flipped; otherwise it is a transparent image on that back. A
 * checked card hides the overlay so the picture shows.
 */
package com.talrinex.jiyouce.cannon;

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
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JiugongGridAdapter extends BaseAdapter {
	/**
	 * Cell side in pixels; 0 means cells keep their inflated size.
	 */
	int columnWidth = 0;
	
	boolean flipped;
	
	boolean animating = false;
	
	AppImageLoader imageHelper;
	
	boolean flipping = false;
	/**
	 * Counts getView calls during a flip run; the run ends on call items.size() * 2 - 1, e.g. the
	 * 17th call for 9 cards.
	 */
	int flipCount;
	
	boolean showResult = false;
	
	private LayoutInflater inflater;
	List<GameCard> items = new ArrayList<GameCard>();
	
	public JiugongGridAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.imageHelper = new AppImageLoader(context);
	}
	
	/**
	 * Copies the entries, so the caller may clear its own list afterwards without emptying the
	 * grid.
	 */
	public void setItems(List<GameCard> items, int width) {
		this.items.clear();
		this.items.addAll(items);
		this.columnWidth = width;
		notifyDataSetChanged();
	}
	
	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
		notifyDataSetChanged();
	}
	
	public void startAnimating() {
		this.animating = true;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Resets flipCount and invalidates, so the following rebinds restart the count.
	 */
	public void startFlip(boolean result) {
		this.showResult = result;
		this.flipping = true;
		this.flipCount = 0;
		this.notifyDataSetInvalidated();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final GameCard item = items.get(position);
		
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_jiugong, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_interest_manage_image);
			holder.selectedImage = (ImageView) convertView.findViewById(R.id.item_interest_manage_selected);
			holder.nameLabel = (TextView) convertView.findViewById(R.id.item_interest_manage_name_tag);
			
			convertView.setTag(holder);

			// A new cell gets the square size on both the cell and its image.
			if (columnWidth != 0) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						columnWidth, columnWidth));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						columnWidth, columnWidth);
				
				holder.image.setLayoutParams(params);
			}
		} else {
			// Recycled cells get the size again, since setItems may have changed columnWidth.
			if (columnWidth != 0) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						columnWidth, columnWidth));
			}
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		imageHelper.displayImage(items.get(position).getPicUrl(), holder.image);
		
		// While animating, every bind starts a flip and toggles the card's checked state.
		if (this.animating) {
			float centerX = convertView.getWidth() / 2.0f;
			float centerY = convertView.getHeight() / 2.0f;
			FlipAnimation animation = new FlipAnimation(centerX, centerY, true);
			animation.setFillAfter(true);
			convertView.startAnimation(animation);
			
			item.setChecked(!item.isChecked());
		}

		if (this.flipping) {
			if (this.flipped) {
				holder.selectedImage.setBackgroundResource(R.drawable.jiugong_item_paizi_2);
			} else {
				holder.selectedImage.setBackgroundResource(R.drawable.jiugong_item_paizi_1);
			}
			
			if (this.showResult) {
				holder.selectedImage.setImageResource(R.drawable.jiugong_item_jieguo_1);
			} else {
				holder.selectedImage.setImageResource(R.drawable.jiugong_item_jieguo_2);
			}
			
			flipCount ++;
			
			if (flipCount == items.size() * 2 - 1) {
				flipping = false;
			}
		} else if (this.flipped) {
			holder.selectedImage.setBackgroundResource(R.drawable.jiugong_item_paizi_2);
			holder.selectedImage.setImageResource(R.drawable.item_transparent);
		} else {
			holder.selectedImage.setBackgroundResource(R.drawable.jiugong_item_paizi_1);
			holder.selectedImage.setImageResource(R.drawable.item_transparent);
		}
		
		if (item.isChecked()) {
			holder.selectedImage.setVisibility(View.INVISIBLE);
			// The name label shows only for checked game cards while a flip run is still counting.
			if (item.getIconState().equals("游戏") && flipping) {
				holder.nameLabel.setVisibility(View.VISIBLE);
			} else {
				holder.nameLabel.setVisibility(View.INVISIBLE);
			}
			
		} else {
			holder.selectedImage.setVisibility(View.VISIBLE);
			holder.nameLabel.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
		public ImageView selectedImage;
		public TextView nameLabel;
	}

}
