/*
 * Backs a list widget with one prebuilt GameCardView per CardInfo. setItems copies the data and
 * builds every card up front, and getView returns the stored card instead of recycling
 * convertView. createItemView and setItemView let a caller swap a single card: first rebuild the
 * view and data for an index, then store that view.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrinex.jiyouce.model.CardInfo;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.view.GameCardView;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter {
	int itemWidth = 260;
	int itemHeight = 150;

	AppImageLoader imageLoader;
	List<CardInfo> items = new ArrayList<CardInfo>();

	private Context context;
	private List<GameCardView> views;

	public CardAdapter(Context context, AppImageLoader imageLoader, int w, int h) {
		super();
		this.imageLoader = imageLoader;
		this.itemWidth = w;
		this.itemHeight = h;
		this.context = context;
	}

	public void setItems(List<CardInfo> items) {
		this.items.clear();
		this.items.addAll(items);

		// views stays null until this runs, so getCount fails if the adapter is shown before
		// setItems is called.
		views = new ArrayList<GameCardView>();
		for (int i = 0; i < items.size(); i++) {
			GameCardView gc = new GameCardView(context, itemHeight, itemWidth,
					imageLoader, items.get(i).getThumbnail());
			gc.setIndex(i);
			views.add(gc);
		}
	}

	public GameCardView createItemView(CardInfo item, int index) {
		GameCardView gc = new GameCardView(context, itemHeight, itemWidth,
				imageLoader, item.getThumbnail());
		gc.setIndex(index);
		// set replaces an existing entry, so index must be within the current items; the displayed
		// card changes only when setItemView stores the new view.
		this.items.set(index, item);

		return gc;
	}

	public void setItemView(int index, GameCardView gc) {
		this.views.set(index, gc);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public List<CardInfo> getItems() {
		return items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return views.get(position);
	}

}
