/*
 * Adapter for search suggestions that shows each GameLink's game name as one single-line text row
 * on a white background. replaceTips swaps the whole list and redraws, and rows are recycled
 * through a holder stored in the view tag.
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
import com.talrinex.jiyouce.model.GameLink;

import java.util.ArrayList;
import java.util.List;

public class SearchTipAdapter extends BaseAdapter {

	private List<GameLink> tips = new ArrayList<GameLink>();
	private LayoutInflater inflater;

	Context context;

	public SearchTipAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Copies the links into the adapter's own list; an empty list clears every row.
	 */
	public void replaceTips(List<GameLink> newTips) {
		tips.clear();
		tips.addAll(newTips);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public Object getItem(int position) {
		return tips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TipViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TipViewHolder();
			convertView = inflater.inflate(R.layout.item_search_listview_tip,
					null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_textonly_tx_tx);
			// Set only when the row is first inflated, and recycled rows keep the setting.
			viewHolder.nameText.setSingleLine();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TipViewHolder) convertView.getTag();
		}
		GameLink tip = tips.get(position);
		viewHolder.nameText.setGravity(Gravity.CENTER_VERTICAL);
		// Gravity and background are set on every bind, so new and recycled rows end up looking
		// the same.
		viewHolder.nameText.setBackgroundColor(context.getResources().getColor(
				R.color.White));
		viewHolder.nameText.setText(tip.getGameName());
		return convertView;
	}

	private class TipViewHolder {
		public TextView nameText;
	}

}
