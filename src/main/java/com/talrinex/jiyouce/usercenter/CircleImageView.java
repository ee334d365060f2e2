/*
 * View that draws a bitmap stretched over its whole bounds and clipped to a circle. setImageBitmap
 * only stores the bitmap, and onDraw draws nothing while it is null.
 */
package com.talrinex.jiyouce.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class CircleImageView extends View{
	private Rect bounds = new Rect();
    private Paint paint;
    private Path clipPath;
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	
	private Bitmap image;

	/**
	 * All three constructors set up the same anti-aliased paint and an empty clip path.
	 */
	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE); 
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG); 
	    paint.setAntiAlias(true);
	    
	    clipPath = new Path();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE); 
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG); 
	    paint.setAntiAlias(true);
	    
	    clipPath = new Path();
	}

	public CircleImageView(Context context) {
		super(context);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE); 
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG); 
	    paint.setAntiAlias(true);
	    
	    clipPath = new Path();
	}
	
	/**
	 * Does not call invalidate, so the new image shows on the next draw pass.
	 */
	public void setImageBitmap(Bitmap bitmap){
		image=bitmap;
	}
	
	 @Override
	 protected void onDraw(Canvas canvas) {
		 
		    if(image==null)
		    	return;
	        bounds.set(0, 0, getWidth(), getHeight());  
	         
	        // Save and restore keep the draw filter and the clip from carrying over into later
	        // drawing on this canvas.
	        canvas.save();
	        canvas.setDrawFilter(drawFilter);    
	         
	       
	        clipPath.reset();
	        // Clips with the path while it is still empty, then REPLACE below swaps the clip for
	        // the circle, so only the circle remains.
	        canvas.clipPath(clipPath);
	        // The center x and y are both half the width, and the radius is half the height; a 100
	        // by 100 view gets center (50, 50) and radius 50.
	        clipPath.addCircle(getWidth()/2, getWidth()/2, getHeight()/2, Path.Direction.CCW);  
	        canvas.clipPath(clipPath, Region.Op.REPLACE);  
	        
	        // A null source rect scales the whole bitmap into bounds, so an image that is not
	        // square is stretched, not cropped.
	        canvas.drawBitmap(image, null, bounds, paint);       
	        canvas.restore();
	}
}
