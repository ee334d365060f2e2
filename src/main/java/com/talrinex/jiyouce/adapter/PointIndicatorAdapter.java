/*
 * Adapter for a row of indicator dots, one per CardInfo. The dot at selectedIndex uses the
 * selected image and every other dot uses the unselected one. setItems and setSelectedIndex both
 * trigger a refresh, so moving the selection just redraws the dots.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.CardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示点
 */
public class PointIndicatorAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	List<CardInfo> items = new ArrayList<CardInfo>();
	int selectedIndex;
	/**
	 * These defaults are always overwritten by the only constructor.
	 */
	int dotHeight = 260;
	int dotWidth= 150;
	
	public PointIndicatorAdapter(Context context,int dotHeight,int dotWidth) {
		inflater = LayoutInflater.from(context);
		this.dotHeight = dotHeight;
		this.dotWidth = dotWidth;
	}
	
	public void setItems(List<CardInfo> items){
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	/**
	 * No range check: an index outside 0 to count minus 1 leaves every dot unselected.
	 */
	public void setSelectedIndex(int index){
		this.selectedIndex = index;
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
		ImageView iview = (ImageView) convertView;
		if(iview  == null){
			iview = (ImageView) inflater.inflate(R.layout.item_imageonly, parent, false);
			// Size is applied only to newly inflated dots; recycled views keep the size they were
			// given.
			iview.setLayoutParams(new AbsListView.LayoutParams(dotWidth,dotHeight));
		}
		if(this.selectedIndex == position){
			iview.setImageResource(R.drawable.item_poin_select);
		}else{
			iview.setImageResource(R.drawable.item_poin_noselect);
		}
		return iview;
	}
	
}
