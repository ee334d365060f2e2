/*
 * Image view that draws small notification icons over its own image, three per row, from bitmaps
 * downloaded off the UI thread. setImg starts a background task that fetches each URL and, when
 * done, appends the bitmaps and asks for a redraw. setNotifContent sets the count and also
 * redraws. onDraw draws an icon only for indexes below both notifCount and the number of loaded
 * bitmaps.
 */
package com.talrinex.jiyouce.cc.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.login.tencent.LoginMessageHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NotifIconView extends ImageView {

	private final int iconResIds[] = { R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher };
	private List<String> imageUrls;
	/**
	 * Number of icons to draw; zero or less draws none.
	 */
	public int notifCount = 0;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Icons per row in onDraw's grid; the index divided by it gives the row.
	 */
	public static final int MAX_VISIBLE_ICONS = 3;
	/**
	 * Pixel gap before the first icon, on both axes.
	 */
	private static final int ICON_MARGIN = 7;
	private static final int ICON_PADDING = 1;

	public NotifIconView(Context context) {
		super(context);
	}

	public NotifIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NotifIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Stores the URLs but starts no download; only setImg loads images.
	 */
	public NotifIconView(Context context, List<String> imgUrls) {
		super(context);
		this.imageUrls = imgUrls;
	}

	@Override
	protected boolean onSetAlpha(int alpha) {
		return super.onSetAlpha(alpha);
	}

	public void setImg(List<String> imgUrls) {
		final LoadImagesTask task = new LoadImagesTask(imgUrls);
		task.execute();
	}
    
    public void setNotifContent(int count) {
    	this.notifCount = count;
    	this.invalidate();
    }    
    
    public int getNotifiContent() {
    	return this.notifCount;
    }
    
    public boolean hasNotif() {
    	return this.notifCount > 0;    
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	if (this.notifCount <= 0) {
    		return;
    	}
    	Matrix scaleMatrix  = new Matrix();
    	final int iconWidth = 50;
    	final int iconHeight = 50;
    	float scaledSize = 10;
    	// Each icon is forced to 50x50, then scaled by 10/50 = 0.2, so it is drawn 10 pixels
    	// square.
    	float scalePercent = scaledSize/iconWidth;
    	Log.d("test", "iconWidth ="+iconWidth+" iconHeight="+iconHeight+" scale="+scalePercent);
    	scaleMatrix.postScale(scalePercent,scalePercent);
    	for (int i = 0; i < notifCount; i++) {
    		// Index 4 is row 1, column 1, so x = 7 + 1*10 + (1*2+1)*1 = 20 and y is also 20; index
    		// 0 sits at 8,8.
    		float offsetX = ICON_MARGIN+((i%MAX_VISIBLE_ICONS)*scaledSize)+((i%MAX_VISIBLE_ICONS)*2+1)*ICON_PADDING;
    		float offsetY = ICON_MARGIN+((i/MAX_VISIBLE_ICONS)*scaledSize)+((i/MAX_VISIBLE_ICONS)*2+1)*ICON_PADDING;
    		// Only icons whose bitmap has loaded are drawn.
    		if(bitmaps!=null&&bitmaps.size()>i) {
	    	    Bitmap iconBitmap = scaleBitmap(bitmaps.get(i),50,50);
	    	    Bitmap bitmap = Bitmap.createBitmap(iconBitmap, 0, 0, 50, 50, scaleMatrix, true);
	    	    canvas.drawBitmap(bitmap, offsetX, offsetY, null);
    		}
    	}
    }
	
	private Bitmap scaleBitmap(Bitmap mBitmap, int toWidth, int toHeight){
		return Bitmap.createScaledBitmap(mBitmap, toWidth, toHeight, true);
	}

	/**
	 * Downloads each URL in list order off the UI thread, so within one call the bitmaps line up
	 * with the URLs.
	 */
	private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
		List<String> urls;
		private final List<Bitmap> loaded = new ArrayList<Bitmap>();

		public LoadImagesTask(List<String> imgUrls) {
			this.urls = imgUrls;
		}

		protected Void doInBackground(Void... params) {
			for (String imgUrl : this.urls) {
				loaded.add(LoginMessageHelper.getBitmapFromUrl(imgUrl));
				System.out.println("cc==" + imgUrl);
			}
			return null;
		}

		/**
		 * Back on the UI thread, appends the new bitmaps and requests a redraw.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Appends instead of replacing, so a second setImg call adds its bitmaps after those
			// from the first.
			bitmaps.addAll(loaded);
			invalidate();
		}
	}

}
