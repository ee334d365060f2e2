/*
 * Lays hot search keywords out as wrapped rows of tag-style TextViews. Callers set the items and
 * click listener, then call layoutItems. It measures each label at its natural size and places it
 * in the first row with room, adding a new horizontal row when none fits. Rows are compared
 * against this view's current width, so while that width is 0 each label gets its own row.
 * animateRows then slides the rows in one after another.
 */
package com.talrinex.jiyouce.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.KeyWord;

import java.util.ArrayList;
import java.util.List;

public class SearchHotView extends LinearLayout{
	
	
	List<Row> rows ;
	List<KeyWord> items ;
	
	public SearchHotView(Context context) {
		super(context);
	}
	
	public SearchHotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	int margin = 0;
	
	public void layoutItems(){
		this.setOrientation(LinearLayout.VERTICAL);
		rows = new ArrayList<Row>();
		for(int x=0;x<items.size();x++){
			TextView tv = new TextView(getContext());
			tv.setOnClickListener(clickListener);
			tv.setText(items.get(x).getKeyStr());
			tv.setTextColor(Color.parseColor("#444444"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.bg_search_hot);
			tv.setSingleLine(true);
			LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			tvParams.setMargins(margin, margin, margin, margin);
			tv.setLayoutParams(tvParams);
			
			tv.setTag(items.get(x));
			
			// 不受限制地测量，得到文字完整显示所需的宽度
			tv.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
			tv.getMeasuredHeight();
			findRow(tv.getMeasuredWidth()).getContainer().addView(tv);
		}
	}
	
	public Row findRow(int width){
		for(int x=0;x<rows.size();x++){
			//未超过整行宽度则放入该行
			if(rows.get(x).getWidth2()+width + margin*2 <getWidth()){
				rows.get(x).setWidth(rows.get(x).getWidth2()+width + margin*2);
				return rows.get(x);
			}
		}
		// A new row's width counts only the label, without margins, and the row is added as the
		// next vertical child.
		Row r = new Row();
		rows.add(r);
		r.setWidth(width);
		addView(r.getContainer());
		return r;
	}
	
	public void animateRows(){
		for(int x=0;x<rows.size();x++){
			// Each row starts one parent height below its place and slides up to it, each row 500
			// ms later than the one before.
			TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,0, TranslateAnimation.RELATIVE_TO_PARENT,0, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0);

			trans.setDuration(500);
			trans.setStartOffset(500*x);
			rows.get(x).getContainer().startAnimation(trans);
		}
	}
	

	
	class Row{
		LinearLayout ll;
		int width;
		public Row(){
			ll = new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			ll.setLayoutParams(lp);
		}
		public int getWidth2() {
			return width;
		}
		public void setWidth(int width) {
			this.width = width;
		}
		public LinearLayout getContainer(){
			return ll;
		}
	}
	
	private OnClickListener clickListener;
	
	@Override
	public void setOnClickListener(OnClickListener clickListener){
		this.clickListener = clickListener;
	}

	public void setItems(List<KeyWord> items){
		this.items = items;
	}
}
