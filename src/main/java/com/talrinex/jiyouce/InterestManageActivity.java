/*
 * Screen that pages through interest items in a grid. initViews wires the views and listeners,
 * shows an animated loading view and asks for the first page. Each loadPage call sends request
 * 1012 to InterestManageHandler with the current page and then advances pageIndex, so the
 * scroll-to-bottom listeners can fetch later pages. pageIndex, pageSize and hasMore are the paging
 * state loadPage reads.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.adapter.InterestAdapter;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.model.InterestItem;
import com.talrinex.jiyouce.view.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InterestManageActivity extends BaseActivity {
	Context context;
	GridView gridView;
	MyScrollView scrollView;
	ViewGroup parentView;
	RelativeLayout footerLayout;
	TextView chooseView;
	TextView noneChooseView;

	InterestAdapter interestAdapter;
	List<InterestItem> interestList;
	HashMap<String, InterestItem> interestMap;
	boolean loading;
	String selectedIds = "";
	String unselectedIds = "";
	/**
	 * Next page to request, counting from 1. loadPage advances it right after each send.
	 */
	int pageIndex = 1;
	int pageSize = 30;
	/**
	 * While this is false, loadPage sends nothing.
	 */
	boolean hasMore = true;
	Handler handler = new InterestManageHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a("InterestManageActivity");
		com.umeng.a.b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b("InterestManageActivity");
		com.umeng.a.b_2.a(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_interest_manage;
	}

	@Override
	protected void initViews() {
		context = this;
		gridView = (GridView) findViewById(R.id.activity_interest_manage_gridview);
		chooseView = (TextView) findViewById(R.id.activity_interest_manage_choose);
		noneChooseView = (TextView) findViewById(R.id.activity_interest_manage_nonechoose);
		scrollView = (MyScrollView) findViewById(R.id.activity_interest_manage_scrollView);
		footerLayout = (RelativeLayout) findViewById(R.id.activity_interest_manage_gridview_footer);

		interestList = new ArrayList<InterestItem>();
		interestMap = new HashMap<String, InterestItem>();
		interestAdapter = new InterestAdapter(context);
		gridView.setAdapter(interestAdapter);

		chooseView.setOnClickListener(new SubmitClickListener(this));
		gridView.setOnItemClickListener(new ItemClickListener(this));
		// Before Gingerbread, reaching the bottom is detected from touch events. Later versions
		// use MyScrollView's scroll-to-bottom callback.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			scrollView.setOnTouchListener(new LoadMoreTouchListener(this));
		}
		else {
			scrollView.setOnScrollToBottomLintener(new ScrollBottomListener2(this));
		}

		UserSettings userSettings = UserSettings.getInstance(context);
		// The arrow shows only for an unregistered user whose nickname still equals the fixed
		// default string. In every other case it is hidden with INVISIBLE, so it keeps its space
		// in the layout.
		if (!userSettings.isRegistered()
				&& userSettings.getNickName().equals("点击登录")) {
			findViewById(R.id.activity_interest_manage_arrow).setVisibility(
					View.VISIBLE);
		}
		else {
			findViewById(R.id.activity_interest_manage_arrow).setVisibility(
					View.INVISIBLE);
		}

		findViewById(R.id.activity_interest_manage_arrow)
				.setOnClickListener(new LogoutClickListener(this));

		// The loading view goes into the scroll view's parent, so it sits beside the scroll view
		// rather than inside it.
		parentView = (ViewGroup) scrollView.getParent();
		showLoadingView();
		parentView.addView(loadingView);
		// The loading image's background must be an AnimationDrawable, or this cast throws.
		// start() is needed because such an animation does not run by itself.
		AnimationDrawable anim = ((AnimationDrawable) loadingView
				.findViewById(R.id.loading_view_loading).getBackground());
		anim.start();

		loadPage();
	}

	@Override
	protected void initData() {
	}

	/**
	 * Example: on the first call pageIndex is 1, so PageIndex 1 and PageSize 30 are sent and
	 * pageIndex becomes 2. The counter moves when the request is sent, not when a reply arrives,
	 * so two quick calls ask for pages 1 and 2.
	 */
	final void loadPage() {
		if (hasMore) {
			JSONObject paraObject = new JSONObject();
			try {
				paraObject.put("PageSize", pageSize);
				paraObject.put("PageIndex", pageIndex);
				paraObject.put("IsFirst", false);
				paraObject.put("UserID", pageTracker.getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			pageTracker
					.sendRequest(1012, "", 0, paraObject, handler, 1);
			pageIndex++;
		}
	}

	/**
	 * onBackKey runs first as a hook. The key then still goes to the default handling, so back is
	 * never swallowed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onBackKey() {
	}
}
