/*
 * GridView that is measured with a height limit of AT_MOST a huge value, so it grows to show all
 * its rows instead of scrolling inside itself.
 */
package com.talrinex.jiyouce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{
	public MyGridView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Shifting right by 2 keeps the size within the bits MeasureSpec reserves for it, so the
		// mode bits stay intact.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		//使MeasureSpec.getSize(heightMeasureSpec)返回一个足够大的数值来保证GridView的内容容器被完全显示
		super.onMeasure(widthMeasureSpec, expandSpec );
	}
}
