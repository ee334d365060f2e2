/*
 * Horizontal scroller that keeps its grandparent from taking over drags and lets horizontal
 * over-scroll run further past each edge. On each ACTION_MOVE seen in dispatch, interception or
 * handling, it asks the parent's parent to stop intercepting, so a container two levels up does
 * not take a sideways drag. Its overScrollBy clamps the proposed position itself and hands it to
 * onOverScrolled.
 */
package com.talrinex.jiyouce.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHoriScrollView extends HorizontalScrollView {
    private static final int OVERSCROLL_LIMIT = 60;
    private static final float OVERSCROLL_FRICTION = 1.0f;

    public MyHoriScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The request is repeated on every move because the framework clears the disallow flag
		// when a new gesture starts.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (getParent().getParent() != null) {
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (getParent().getParent() != null) {
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (getParent().getParent() != null) {
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
    /**
     * Allows horizontal over-scrolling up to 200 px beyond each edge.
     */
    @SuppressLint("NewApi")
	@Override    
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,  
        int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {  
        final int newScrollX = scrollX + deltaX;  
        final int newScrollY = scrollY + deltaY;  
        // Horizontal bounds get 200 px beyond the usual margin, e.g. range 1000 with margin 0
        // allows scrollX from -200 to 1200, while vertical bounds keep the usual margin.
        final int right = scrollRangeX + maxOverScrollX +200;  
        final int left = -maxOverScrollX - 200;  
        final int top = -maxOverScrollY;  
        final int bottom = scrollRangeY + maxOverScrollY;  
          
        boolean clampedX = false;  
        
        boolean clampedY = false;  
        
        int cX = newScrollX, cY = newScrollY;  
        if (newScrollX > right) {  
            clampedX = true;  
            cX = right;  
        } else if (newScrollX < left) {  
            clampedX = true;  
            cX = left;  
        }
        if (newScrollY > bottom) {  
            cY = bottom;  
            clampedY = true;  
        } else if (newScrollY < top) {  
            clampedY = true;  
            cY = top;  
        }  
          
        // Applies the clamped position directly, and the true result tells the caller an edge was
        // hit.
        onOverScrolled(cX, cY, clampedX, clampedY);  
          
        return clampedX || clampedY;  
    }  
}
