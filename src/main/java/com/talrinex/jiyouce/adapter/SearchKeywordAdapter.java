/*
 * Adapter that shows a list of keyword strings as one centered, single-line text cell per item.
 * The caller swaps the whole list with replaceItems, which redraws. getView recycles cells through
 * a holder kept in the view tag.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrinex.jiyouce.R;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordAdapter extends BaseAdapter {

	private List<String> items = new ArrayList<String>();
	private LayoutInflater inflater;

	Context context;

	public SearchKeywordAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Copies the strings, so later edits to the caller's list have no effect; an empty list clears
	 * every cell.
	 */
	public void replaceItems(List<String> newItems) {
		items.clear();
		items.addAll(newItems);
		this.notifyDataSetChanged();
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
		KeywordViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new KeywordViewHolder();
			convertView = inflater
					.inflate(R.layout.item_search_gridview, null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_search_gridview_tx);
			// Single-line mode is set only when the cell is created, and recycled cells keep it.
			viewHolder.nameText.setSingleLine();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (KeywordViewHolder) convertView.getTag();
		}
		String item = items.get(position);
		// Gravity is reapplied on every bind, whether the cell is new or recycled.
		viewHolder.nameText.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		viewHolder.nameText.setText(item);
		return convertView;
	}

	private class KeywordViewHolder {
		public TextView nameText;
	}

}
