/*
 * Adapter that shows Category objects as grid cells, each a TextView holding the category's class
 * name. setItems replaces the contents and redraws. getView reuses recycled cells through the
 * ViewHolder stored in the view's tag, so findViewById runs only when a cell is first inflated.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrinex.jiyouce.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分类
 */
public class ClassifyGridAdapter extends BaseAdapter 
{
	private List<com.talrinex.jiyouce.model.Category> items = new ArrayList<com.talrinex.jiyouce.model.Category>();
	private LayoutInflater inflater;
	
	public ClassifyGridAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Copies the given elements into the adapter's own list, so later changes to the caller's list
	 * are not seen until setItems is called again. A null argument throws from addAll after the
	 * old rows are already cleared.
	 */
	public void setItems(List<com.talrinex.jiyouce.model.Category> items)
	{
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;

		if (convertView == null) 
		{		
			holder = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.item_classify_gridview, null);
			holder.label = (TextView) convertView.findViewById(R.id.item_textonly_tx_tx);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		com.talrinex.jiyouce.model.Category item = items.get(position);
		holder.label.setText(item.getClassName());
		return convertView;
	}
	
	private class ViewHolder 
	{
		public TextView label;
	}
}
