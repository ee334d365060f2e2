/*
 * Shows FoundItem entries as rows with a title, content tag, game count and a logo loaded by the
 * adapter's own AppImageLoader. setItems replaces the list and refreshes, and getView fills a
 * recycled row through a view holder. Each logo gets a FoundTouchListener that calls back into
 * setBrightness to dim it while pressed.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.FoundItem;
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FoundListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private AppImageLoader imageLoader;
	private List<FoundItem> items = new ArrayList<FoundItem>();
	Context context;
	int itemWidth, itemHeight;

	private class FoundViewHolder {
		public TextView title;
		public ImageView picture;
		public TextView tag;
		public TextView count;
	}

	public FoundListAdapter(Context context, int w, int h) {
		super();
		inflater = LayoutInflater.from(context);
		imageLoader = new AppImageLoader(context);
		this.context = context;
		this.itemWidth = w;
		this.itemHeight = h;
	}

	public void setItems(List<FoundItem> items) {
		this.items.clear();
		this.items.addAll(items);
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
	public View getView(int position, View convertView, ViewGroup parent) {

		FoundViewHolder holder;
		if (convertView == null) {
			holder = new FoundViewHolder();
			// Inflating with a null parent drops the root layout parameters from the XML.
			convertView = inflater.inflate(R.layout.item_found_list, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.menu_special_title);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.menu_special_pic);
			holder.tag = (TextView) convertView
					.findViewById(R.id.item_found_tag);
			holder.count = (TextView) convertView
					.findViewById(R.id.item_found_count);
			convertView.setTag(holder);
		} else {
			holder = (FoundViewHolder) convertView.getTag();
		}

		final FoundItem items4 = items.get(position);
		holder.title.setText(items4.getTitle());
		holder.tag.setText(items4.getContent());
		// The number from getGameCount is wrapped in fixed Chinese text.
		holder.count.setText("共" + items4.getGameCount() + "款");

		// The picture is resized to the constructor's width and height on every bind, for new and
		// recycled rows alike.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				itemWidth, itemHeight);
		holder.picture.setLayoutParams(layoutParams);

		// A new listener is set on each bind so a recycled row opens the item it now shows, not
		// the one it was first built for.
		holder.picture.setOnTouchListener(new FoundTouchListener(this, items4));

		imageLoader.displayImage(items4.getLogo(), holder.picture);

		return convertView;
	}

	// shifts the red, green and blue channels by the given offset
	final void setBrightness(ImageView iv, int brightness) {

		ColorMatrix matrix = new ColorMatrix();

		// Rows of a 4x5 color matrix: red, green and blue each keep their value and add the
		// offset, alpha is unchanged; with -80 a pixel of 200, 150, 100 becomes 120, 70, 20, and
		// results are clamped to 0..255.
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });

		iv.setColorFilter(new ColorMatrixColorFilter(matrix));

	}

}
