/*
 * Lists FoundItem entries as topic rows with a title and a logo, reusing rows through a view
 * holder. Each bind attaches a TopicTouchListener to the logo. The listener calls back into
 * setBrightness to dim the logo while pressed and uses the adapter's context to open the detail
 * screen.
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
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.FoundItem;
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private AppImageLoader imageLoader;
	/**
	 * Holds a copy of the caller's list, replaced in full by setItems.
	 */
	private List<FoundItem> items = new ArrayList<FoundItem>();

	Context context;
	
	private class TopicViewHolder {
		public TextView title;
		public ImageView picture;
	}

	public TopicAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		imageLoader = new AppImageLoader(context);
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		TopicViewHolder holder;
		if (convertView == null) {
			holder = new TopicViewHolder();
			convertView = inflater.inflate(R.layout.cc_special_topic_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.menu_special_title);
			holder.picture = (ImageView) convertView.findViewById(R.id.menu_special_pic);
			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}

		final FoundItem items4 = items.get(position);
		holder.title.setText(items4.getTitle());

		// Set on every bind so a recycled row opens the topic it currently shows.
		holder.picture.setOnTouchListener(new TopicTouchListener(this,items4));

		imageLoader.displayImage(items4.getLogo(), holder.picture);

		return convertView;
	}

	// shifts the red, green and blue channels by the given offset
	final void setBrightness(ImageView iv, int brightness) {

		ColorMatrix matrix = new ColorMatrix();

		// Red, green and blue each get the offset added and alpha is left as is; for example -80
		// turns 200, 150, 100 into 120, 70, 20, with results clamped to 0..255.
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });

		iv.setColorFilter(new ColorMatrixColorFilter(matrix));

	}

}
