/*
 * Inflates a layout chosen by name at runtime and wires the shared close, back and title views.
 * All clicks go through one debounced handler to hooks that subclasses override. Subclasses supply
 * getLayoutName and fill in initViews and onOtherClicked.
 */
package talrinex.android.sdk.charge;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class BasePage extends BaseFragment implements View.OnClickListener {
	private View contentView;
	private int closeId, backId;
	private long lastClickTime;

	/**
	 * The inflated root must be a ViewGroup whose first child is the content panel that gets the
	 * background color. initViews runs last, so subclasses see the title and buttons already set
	 * up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getHostContext();
		View root = inflater.inflate(
				getResourceId(context, getLayoutName(), "layout"), container,
				false);
		contentView = ((ViewGroup) root).getChildAt(0);
		setContentColor(Color.rgb(172, 148, 234));

		closeId = getViewId(context, "gx_close");
		ImageButton close = (ImageButton) root.findViewById(closeId);
		setupCloseButton(close);

		backId = getViewId(context, "gx_back");
		TextView back = (TextView) root.findViewById(backId);
		setupBackButton(back);

		TextView title = (TextView) root.findViewById(getViewId(context, "gx_title"));
		initTitleView(title);
		initViews(root,inflater);

		return root;
	}
	
	protected void setContentColor(int color){
		contentView.setBackgroundColor(color);
	}

	/**
	 * Looks up a resource by name through Resources.getIdentifier, which returns 0 when the app
	 * package has no match.
	 */
	static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	static int getViewId(Context context, String name) {
		return getResourceId(context, name, "id");
	}

	protected String getLayoutName() {
		return "";
	}

	protected void initTitleView(TextView title) {
	}

	/**
	 * The cast is unchecked, so a wrong view type shows up as a ClassCastException where the
	 * result is assigned.
	 */
	@SuppressWarnings("unchecked")
	protected <E extends View> E findViewByName(View container, String name) {
		Context context = container.getContext();
		int id = getViewId(context, name);
		return (E) container.findViewById(id);
	}

	protected void setupBackButton(TextView back) {
		back.setOnClickListener(this);
	}

	protected void setupCloseButton(ImageButton close) {
		close.setOnClickListener(this);
	}
	
	protected void initViews(View container, LayoutInflater inflater){
		
	}

	@Override
	public final void onClick(View v) {
		// ignore clicks that follow the previous one within 300 ms
		if (0 == lastClickTime
				|| System.currentTimeMillis() - lastClickTime >= 300) {
			// Only accepted clicks move the timestamp. Example: after an accepted click at 1000
			// ms, a click at 1200 ms is ignored and one at 1400 ms is accepted.
			lastClickTime = System.currentTimeMillis();
			int id = v.getId();
			if (id == backId) {
				onBackClicked(v);
			} else if (id == closeId) {
				onCloseClicked(v);
			} else {
				onOtherClicked(v);
			}
		}
	}

	protected void onBackClicked(View v){
		closePage();
	}
	
	protected void onCloseClicked(View v) {
		goBack();
	}

	protected void onOtherClicked(View v) {

	}

	public Context getContext() {
		return getHostContext();
	}
}
