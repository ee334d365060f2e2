/*
 * Base fragment for the account screens: it inflates one shared layout by resource name, binds its
 * views, and lets subclasses add behavior through hooks. onCreateView calls onTitleBound before
 * the other fields are bound and calls onViewReady after them. Every click goes through the final
 * onClick, which filters rapid repeats and then dispatches by view id to the back, close and two
 * button handlers.
 */
package talrinex.android.sdk.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 账号管理相关Fragment基类
 */
public class BaseAccountFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * 第一个文本
	 */
	protected TextView textOne;
	/**
	 * 两个输入框
	 */
	protected EditText editOne, editTwo;
	/**
	 * 两个按钮
	 */
	protected Button buttonOne, buttonTwo;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		// Layouts and ids are looked up by name at runtime, so they must exist in the host
		// package's resources.
		View layout = inflater.inflate(getResources().getIdentifier("gx_account_general", "layout", activity.getPackageName()), parent, false);
		TextView textView = findViewByName(layout, "gx_title");
		onTitleBound(textView);
		editOne = findViewByName(layout,"gx_edit_one");
		editTwo = findViewByName(layout,"gx_edit_two");
		buttonOne = findViewByName(layout, "gx_btn_one");
		buttonOne.setOnClickListener(this);
		buttonTwo = findViewByName(layout, "gx_btn_two");
		buttonTwo.setOnClickListener(this);
		textOne = findViewByName(layout, "gx_text_one");
		findViewByName(layout, "gx_back").setOnClickListener(this);
		ImageButton closeButton = findViewByName(layout, "gx_close");
		if(closeButton != null) {
			bindCloseButton(closeButton);
		}
		closeButton.setOnClickListener(this);
		onViewReady();
		return layout;
	}
	
	protected void onTextViewBound(TextView v) {
		
	}
	
	protected void bindCloseButton(ImageButton closeButton) {
		closeButton.setOnClickListener(this);
	}

	/**
	 * Resolves name within the given resource type of the parent's package and finds that view
	 * under parent; the result is cast to the view type the caller expects.
	 */
	static <E extends View> E findViewByIdentifier(View parent, String name, String type) {
		Context c = parent.getContext();
		int id = c.getResources().getIdentifier(name, type, c.getPackageName());
		return parent.findViewById(id);
	}
	
	static <E extends View> E findViewByName(View parent, String name) {
		return findViewByIdentifier(parent, name, "id");
	}
	
	static int getResourceId(Context c, String name, String type) {
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}
	
	static int getViewId(Context c, String name) {
		return getResourceId(c, name, "id");
	}

	/**
	 * @param titleView <code>&lt;TextView id="gx_title"></code>
	 */
	protected void onTitleBound(TextView titleView) {
		
	}

	protected void onViewReady(){
		
	}

	/**
	 * Time of the last accepted click; 0 means no click has been accepted yet.
	 */
	protected long lastClickTime;
	
	@Override
	public final void onClick(View v) {
		//防止多次点击
		if(lastClickTime == 0) {
			lastClickTime = System.currentTimeMillis();
		} else {
			// Clicks within 200 ms of the last accepted one are dropped without moving
			// lastClickTime. For example, clicks at 1000, 1150 and 1250 ms run, drop and run,
			// because 1250 is 250 ms after 1000.
			long currentTime = System.currentTimeMillis();
			if(currentTime - lastClickTime < 200) {
				return;
			} else {
				lastClickTime = currentTime;
			}
		}
		int id = v.getId();
		FragmentActivity c = getActivity();
		if(id == getViewId(c, "gx_back")) {
			if(!isBackIntercepted()) {
				getActivity().onBackPressed();
			}
		} else if(id == getViewId(c, "gx_btn_one")) {
			onFirstButtonClick(v);
		} else if(id == getViewId(c, "gx_btn_two")) {
			onSecondButtonClick(v);
		} else if(id == getViewId(c, "gx_close")){
			if(!isCloseBlocked())
				getActivity().finish();
		}
	}

	/**
	 * Subclasses return true to handle back themselves instead of onBackPressed.
	 */
	protected boolean isBackIntercepted() {
		return false;
	}

	protected void onFirstButtonClick(View currentView) {
		
	}

	protected void onSecondButtonClick(View currentView) {
	}
	
	
	/**
	 * Subclasses return true to keep the activity open when close is tapped.
	 */
	protected boolean isCloseBlocked() {
		return false;
	}
}
