/*
 * After the first layout pass, records the grid's bottom edge into GuessFragment.loadCount, then
 * unregisters itself so it runs only once.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Build;
import android.view.ViewTreeObserver;

class BottomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final GuessFragment fragment;

	BottomLayoutListener(GuessFragment parent){
		fragment = parent;
	}
	
	@Override
	public void onGlobalLayout() {
		ViewTreeObserver observer = fragment.gridView.getViewTreeObserver();
		GuessFragment.loadCount = fragment.gridView.getBottom();
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use the earlier
        // method name.
        if(Build.VERSION.SDK_INT <16)
        {            
        	fragment.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else
        {
        	fragment.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
	}
	
}
