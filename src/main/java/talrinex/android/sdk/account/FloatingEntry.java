/*
 * Floating button laid over a game screen that opens the account manager when tapped. The
 * constructor inflates its layout and reads a square size from a dimension resource. attachTo
 * toggles the button: it removes the view if it already has a parent, and otherwise adds it to a
 * FrameLayout at the given gravity.
 */
package talrinex.android.sdk.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import talrinex.android.sdk.TalriNex;

/** 
 * 游戏内部悬浮窗入口
 */
public class FloatingEntry {
	private View view;
	//大小
	private int size;
	public FloatingEntry(final Activity activity, TalriNex game) {
		view = activity.getLayoutInflater().inflate(BaseAccountFragment.getResourceId(activity, "gx_account_entry", "layout"), null);
		
		int id = BaseAccountFragment.getResourceId(activity, "gx_float_window_size", "dimen");
		size = activity.getResources().getDimensionPixelSize(id);
		view.setOnClickListener(new FloatingEntryClickListener(this, game));
	}
	
	
	public void attachTo(View parent, int gravity) {
		if(view != null && view.getParent() != null) {
			detach();
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
			params.gravity = gravity;
			view.setLayoutParams(params);
			FrameLayout content = (FrameLayout) parent;
			content.addView(view);
			content.bringChildToFront(view);
		}
	}

	
	public void detach() {
		try {
			View parent = view;
			ViewGroup p = (ViewGroup) parent.getParent();
			p.removeView(parent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Read and updated by FloatingEntryClickListener to space out taps.
	 */
	long lastClickTime;
}
