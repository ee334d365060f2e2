/*
 * Paged grid of interest items the user can pick. initViews wires the grid, the save button, item
 * clicks and scroll-based paging, shows a loading view over the scroll view's parent and sends the
 * first page request. requestInterests sends one page at a time while hasMore is true. Replies go
 * to InterestMessageHandler, and chosen items are tracked in selectedItems by string key.
 */
package com.talrinex.jiyouce.cc.tag;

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

import com.talrinex.jiyouce.BaseActivity;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.adapter.InterestAdapter;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.model.InterestItem;
import com.talrinex.jiyouce.view.MyScrollView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InterestManageActivity extends BaseActivity {

	GridView gridView;
	TextView chooseView;
	TextView noneChooseView;
	List<InterestItem> items;
	MyScrollView scrollView;
	InterestAdapter adapter;
	boolean isLoading;
	HashMap<String, InterestItem> selectedItems;
	/** The chosen ids as "3,7", built by InterestSaveClickListener for the save request. */
	String selectedIds = "";
	String title = "";
	String subtitle = "";
	/**
	 * 1-based number of the next page to request.
	 */
	int pageIndex = 1;
	int pageSize = 30;
	boolean hasMore = true;
	/**
	 * Receives the interest-list replies, sent with what 1.
	 */
	Handler handler = new InterestMessageHandler(this);
	RelativeLayout footer;
	Context context;
	ViewGroup parentView;
	
	@Override 
	public void onResume() { 
	super.onResume(); 
	b_2.a("InterestManageActivity");
	b_2.b(this); 
	} 
	
	@Override 
	public void onPause() { 
	super.onPause(); 
	b_2.b("InterestManageActivity"); 
	b_2.a(this); 
	} 
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_interest_manage;
	}
	
	@Override
	protected void initViews() {
		context = this;
		gridView = (GridView)findViewById(R.id.activity_interest_manage_gridview);
		chooseView = (TextView)findViewById(R.id.activity_interest_manage_choose);
		noneChooseView = (TextView)findViewById(R.id.activity_interest_manage_nonechoose);
		scrollView = (MyScrollView)findViewById(R.id.activity_interest_manage_scrollView);
		footer = (RelativeLayout)findViewById(R.id.activity_interest_manage_gridview_footer);
		items = new ArrayList<InterestItem>();
		selectedItems = new HashMap<String, InterestItem>();
		adapter = new InterestAdapter(context);
		gridView.setAdapter(adapter);
		chooseView.setOnClickListener(new InterestSaveClickListener(this));
		gridView.setOnItemClickListener(new InterestItemClickListener(this));
		
		// Chooses the paging trigger by platform version: a touch listener below API 9, and the
		// scroll view's bottom callback from API 9 on.
		if(Build.VERSION.SDK_INT < 9)
			scrollView.setOnTouchListener(new InterestScrollTouchListener(this));
		else
			scrollView.setOnScrollToBottomLintener(new ScrollBottomListener(this));
		
		UserSettings settings = UserSettings.getInstance(context);
		// The arrow is hidden when the user is registered or the nickname differs from the
		// placeholder text. For example, an unregistered user still showing the placeholder sees
		// it.
		if(settings.isRegistered() 
				|| !settings.getNickName().equals("点击登录")){
			findViewById(R.id.activity_interest_manage_arrow).setVisibility(View.INVISIBLE);
		}else{
			findViewById(R.id.activity_interest_manage_arrow).setVisibility(View.VISIBLE);			
		}
		findViewById(R.id.activity_interest_manage_arrow).setOnClickListener(new LoginRedirectClickListener(this));
		// The loading view is added beside the scroll view in that view's parent.
		parentView = (ViewGroup)scrollView.getParent();
        showLoadingView();
        parentView.addView(loadingView);
        ((AnimationDrawable)loadingView.findViewById(R.id.loading_view_loading).getBackground()).start();
        requestInterests();
	}
    
	/**
	 * pageIndex is advanced right after sending, before any reply. A second call before the reply
	 * therefore asks for the following page.
	 */
	final void requestInterests(){
		if(hasMore){
			JSONObject params = new JSONObject();
        	try {
				params.put("PageSize", pageSize);
				params.put("PageIndex", pageIndex);
				params.put("IsFirst", false);
				params.put("UserID", pageTracker.getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
        	// The reply comes back on handler with what 1.
        	pageTracker.sendRequest(1012, "", 0, params, handler, 1);
			pageIndex++;
		}
	}
	
	@Override
	protected void initData() {
	}

	@Override 
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	   { 
		   // handleBack does nothing, and super still handles Back, so the activity closes as
		   // usual.
		   if(keyCode == KeyEvent.KEYCODE_BACK) 
		       handleBack();
		   return super.onKeyDown(keyCode, event); 
	   }
	
	public void handleBack(){
	}
	
}
