/*
 * Lists GameLink entries as a name and a thumbnail, reusing rows through a view holder. The image
 * loader is either created per adapter or passed in, so several adapters can share one.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameLink;
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private AppImageLoader imageLoader;
	private List<GameLink> items = new ArrayList<GameLink>();

	private class GameViewHolder {
		public TextView name;
		public ImageView picture;
	}

	public GameListAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		imageLoader = new AppImageLoader(context);
	}
	/**
	 * Uses the caller's loader instead of creating a new one.
	 */
	public GameListAdapter(Context context,AppImageLoader loader) {
		super();
		inflater = LayoutInflater.from(context);
		imageLoader = loader;
	}

	/**
	 * The list is copied, so later changes to the caller's list are not seen until setItems is
	 * called again.
	 */
	public void setItems(List<GameLink> items) {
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

		GameViewHolder holder;
		if (convertView == null) {
			holder = new GameViewHolder();
			convertView = inflater.inflate(R.layout.item_game_list, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_game_list_name);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.item_game_list_image);
			convertView.setTag(holder);
		} else {
			holder = (GameViewHolder) convertView.getTag();
		}

		GameLink item = items.get(position);
		holder.name.setText(item.getGameName());
		// A failure loading one thumbnail is swallowed, so the row still shows its name and the
		// list keeps drawing.
		try {
			imageLoader.displayImage(item.getThumbnail(), holder.picture);
		} catch (Exception e) {

		}

		return convertView;
	}

}
