/*
 * Shows an image with one or more crop rectangles drawn over it, and lets touches pick, move or
 * resize them. The base zoom view owns the image matrix. Every override that zooms, pans or lays
 * out copies that matrix, or applies the same translation, into each CropRect so the frames stay
 * fixed to the image. In multi-face mode, touches only choose a region, which then becomes
 * cropConfig.selectedRegion while the rest are hidden; otherwise a press on a rect starts a move
 * or grow that ACTION_MOVE feeds with step deltas. setCropImage must be called before touches
 * arrive, because onTouchEvent reads cropConfig directly.
 */
package com.talrinex.jiyouce.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ZoomImageView {

    public CropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {	
        super.onLayout(changed, left, top, right, bottom);
        	// Layout can change the image matrix, so each rect recopies it, and the focused rect
        	// is zoomed to again.
        	if(bitmapDisplayed.getBitmap() != null){
        		for(CropRect region: cropRects){
        			region.matrix.set(getImageMatrix());
        			region.invalidate();
        			if (region.focused) {
                        zoomToRect(region);
                    }
    			}      		
        	}
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY){   	
    	super.zoomTo(scale, centerX, centerY);
    	for(CropRect region: cropRects){
			region.matrix.set(getImageMatrix());
			region.invalidate();
		}
    }
    @Override
    protected void zoomIn(){
    	super.zoomIn();
    	for(CropRect region: cropRects){
			region.matrix.set(getImageMatrix());
			region.invalidate();
		}
    }
    
    @Override
    protected void zoomOut(){
    	super.zoomOut();
    	for(CropRect region: cropRects){
			region.matrix.set(getImageMatrix());
			region.invalidate();
		}
    }
    
    @Override
    protected void postTranslate(float dx, float dy){
    	super.postTranslate(dx,dy);
    	// Applies the same delta instead of recopying the matrix, which keeps the rects in step
    	// with the pan.
    	for (int i=0; i<cropRects.size(); i++) {
			CropRect region = cropRects.get(i);
			region.matrix.postTranslate(dx, dy);
			region.invalidate();
		}
    }
    
    int handleMode;
    float touchX, touchY;
	CropRect activeRect = null;

    private void updateSelection(MotionEvent e) {
    	// Every focus is cleared first, and then only the first rect the point hits is focused. At
    	// most one rect ends up focused, and a miss leaves none.
    	for (int i = 0; i < cropRects.size(); i++) {
			CropRect region = cropRects.get(i);
			region.setFocus(false);
			region.invalidate();
		}    
		for (int i = 0; i < cropRects.size(); i++) {
			CropRect region = cropRects.get(i);
			// 1 means the point misses this rect
			if (region.getHit(e.getX(), e.getY()) != 1) {
				if (!region.hasFocus()) {
					region.setFocus(true);
					region.invalidate();
				}
				break;
			}
		}
		invalidate();
	}
    
    @Override
     public boolean onTouchEvent(MotionEvent event){
    	boolean handled = false;
    	ImageCropper cropImage = cropConfig;
    	 // While faceCropped is set, every event returns false and the view consumes nothing.
    	 if(!cropImage.faceCropped){
    		 CropRect hit;
    		 switch (event.getAction()) { 
    		 case MotionEvent.ACTION_UP:
    			 if (cropImage.hasMultipleFaces) {
    				 for (int i = 0; i < cropRects.size(); i++) {
    				     hit = cropRects.get(i);
    				     if (hit.hasFocus()) {
    				    	 // Choosing a face ends multi-face mode and returns at once, which
    				    	 // skips the recentering below.
    				    	 cropImage.selectedRegion = hit;
    				    	 for (int j = 0; j < cropRects.size(); j++) {
    				    		 if (j != i) cropRects.get(j).setHidden(true);
    				    	 }
    				    	 zoomToRect(hit);
    				    	 cropImage.hasMultipleFaces = false;
    				    	 return true;
    				     }
    				 }
    			 } else if (activeRect != null) {
    				 zoomToRect(activeRect);
    				 activeRect.setMode(CropRect.CropMode.None);
    			 }
    			 activeRect = null; 
    			 break;
    		 case MotionEvent.ACTION_DOWN:    			 
    			 if (cropImage.hasMultipleFaces) {
                     updateSelection(event);
                 } else {
                     for (int i = 0; i < cropRects.size(); i++) {
                         hit = cropRects.get(i);
                         // Only the first rect hit takes the press. Its hit code is kept in
                         // handleMode and passed to handleMotion on each move.
                         int edge = hit.getHit(event.getX(), event.getY());
                         // 1 means no hit, 32 means inside the rect
                         if (edge != 1) {
                             handleMode = edge;
                             activeRect = hit;
                             touchX = event.getX();
                             touchY = event.getY();
                             CropRect.CropMode mode = (edge == 32 ? CropRect.CropMode.Move : CropRect.CropMode.Grow);
                             activeRect.setMode(mode);
                             break;
                         }
                     }
                 }       		 
                 break;
             case MotionEvent.ACTION_MOVE: 
            	 if (cropImage.hasMultipleFaces) {
                     updateSelection(event);
                 } else {
                     if (activeRect != null) {
                         // Deltas run from the previous event, not from the press. A press at
                         // (100, 100) followed by a move to (110, 95) passes 10 and -5, and (110,
                         // 95) becomes the new reference.
                         activeRect.handleMotion(handleMode, event.getX() - touchX, event.getY() - touchY);
                         touchX = event.getX();
                         touchY = event.getY();
                         keepRectInView(activeRect);
                     }
                 }
                 break;
             default:
            	 break;
            }
    		// Recenters after moves and lifts; cancel and all other actions change nothing here.
    		switch (event.getAction()) {
	    		 case MotionEvent.ACTION_MOVE:
	                    center(true, true);
	                    break;
	             case MotionEvent.ACTION_UP:
	                    center(true, true);
	                    break;
	             case MotionEvent.ACTION_CANCEL:
	            	 	break;
            }
    		handled = true;
    	 }

    	return handled;
    }
   
    // If the region isn't completely in view, scroll the screen to
    // make it in view.
     private void keepRectInView(CropRect cropRect) {
        Rect displayRect = cropRect.drawRect;

        // deltaX is positive when the rect starts left of the view and negative when it ends past
        // the right edge; the left side wins. Example: view 0..480 and rect 10..500 give 0 on the
        // left, so deltaX becomes 480 - 500 = -20.
        int deltaX = Math.max(0, getLeft() - displayRect.left);
        int deltaXRight = Math.min(0, getRight() - displayRect.right);

        int deltaY = Math.max(0, getTop() - displayRect.top);
        int deltaYBottom = Math.min(0, getBottom() - displayRect.bottom);

        if (deltaX == 0) deltaX = deltaXRight;
        if (deltaY == 0) deltaY = deltaYBottom;

        if (deltaX != 0 || deltaY != 0) {
            panBy(deltaX,deltaY);
        } 
     }

    // Zooms so the crop rect fills about 60% of the view (never below
    // scale 1), then keeps the rect in view.
     private void zoomToRect(CropRect cropRect) {
        Rect displayRect = cropRect.drawRect;
        float rectWidth = displayRect.width();
        float rectHeight = displayRect.height();

        int imageWidth = getWidth();
        int imageHeight = getHeight();

        // Example: a 480x800 view and a 200x200 rect give min(1.44, 2.4) = 1.44, and times a
        // current scale of 1 that stays 1.44. The change |1.44 - 1| / 1.44 is about 0.31, which
        // passes the 0.1 test, so the zoom centres on the rect's middle mapped to screen points.
        float requiredScale = Math.min(imageWidth / rectWidth * .6f, imageHeight / rectHeight * .6f);
        requiredScale = Math.max(1F, requiredScale * getScale());

        float endScale = requiredScale;

        float percentage = Math.abs(endScale - getScale()) / endScale;
        // A change of 10% or less skips the zoom and leaves only the pan.
        if (percentage > .1) {
            float[] coordinates = new float[] { cropRect.imageRect.centerX(), cropRect.imageRect.centerY() };
            getImageMatrix().mapPoints(coordinates);
            zoomTo(endScale, coordinates[0], coordinates[1], 300F);
        }
        keepRectInView(cropRect);
    }
    
    
    public ArrayList<CropRect> cropRects = new ArrayList<CropRect>();
    private ImageCropper cropConfig;
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rects are drawn over the image in list order.
        for(int i=0; i<cropRects.size(); i++){
        	CropRect region = cropRects.get(i);
        	region.draw(canvas);
        }   
    }
    
    public void setSingleCrop(CropRect rectS){
    	// Drops any earlier rects, so only this one is drawn and hit-tested.
    	cropRects.clear();
    	cropRects.add(rectS);
    	invalidate();
    }
   
    public void setCropImage(ImageCropper cropimage){
    	cropConfig = cropimage;
    }
    
    //给图像加裁切框
    public void loadCropBitmap(Bitmap bitmap){
    	setImageBitmap(bitmap);
    	
    	setImageBitmapResetBase(bitmap, true);
    	setImageMatrix(getImageViewMatrix());
    	
        int width = bitmapDisplayed.getBitmapWidth();
        int height = bitmapDisplayed.getBitmapHeight();
        Rect imageRect = new Rect(0, 0, width, height);
        int left,top,right,bottom;
        // The default crop is a centred square whose side is 4/5 of the shorter edge. A 1000x600
        // bitmap gives side 480 and bounds 260, 60, 740, 540.
        int minl = Math.min(width, height) * 4/5;
        left = (width - minl) /2;
        top = (height - minl) /2;
        right = left + minl;
        bottom = top + minl;
        RectF choice = new RectF(left,top,right,bottom);    	
        CropRect cropRect = new CropRect(this);
        cropRect.setup(getImageViewMatrix(), imageRect, choice, false, true);
        cropRect.setFocus(true);
        setSingleCrop(cropRect);
        zoomToRect(cropRect);
        cropRect.setMode(CropRect.CropMode.None);
        center(true,true);
        invalidate();

    }
    
      
    
}
