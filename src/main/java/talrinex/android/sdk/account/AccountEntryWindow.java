/*
 * Floating popup that shows a square account icon and opens account management when tapped. Its
 * width and height both come from the gx_float_window_size dimension. Taps go to
 * StartManagerClickListener together with the api.
 */
package talrinex.android.sdk.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import talrinex.android.sdk.TalriNex;

/**
 * 帐号入口浮层，用于展示账号管理入口
 */
public class AccountEntryWindow extends PopupWindow {
	long lastClickTime;

	public AccountEntryWindow(Activity activity, TalriNex api) {
		super(activity);
		View content = activity.getLayoutInflater().inflate(
				BaseAccountFragment.getResourceId(activity, "gx_account_entry", "layout"),
				null);
		setContentView(content);
		int entrySize = BaseAccountFragment.getResourceId(activity, "gx_float_window_size", "dimen");
		int iconSize = activity.getResources().getDimensionPixelSize(entrySize);
		setWidth(iconSize);
		setHeight(iconSize);
		// Color.alpha(255) evaluates to 0, so the popup gets a fully transparent background rather
		// than none.
		setBackgroundDrawable(new ColorDrawable(Color.alpha(255)));
		content.setOnClickListener(new StartManagerClickListener(this, api));
	}

	public void showAt(View view, int gravity) {
		// Always placed 20 px from the gravity edge vertically with no horizontal offset.
		super.showAtLocation(view, gravity, 0, 20);
	}

	public void hide() {
		try {
			View view = getContentView();
			((ViewGroup) view.getParent()).removeView(view);
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
