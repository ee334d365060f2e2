/*
 * Lets the user pick interests from a paged grid and save them. onCreate builds the API client and
 * the preferences. onCreateView wires the grid, labels and listeners, overlays a loading view on
 * the scroll view's parent and requests page 1. The listener and handler classes in this package
 * reach straight into its package-visible fields: interestList holds the accumulated items and
 * their selected flags, while pageIndex and hasMore gate loadNextPage.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.adapter.InterestAdapter;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.model.InterestItem;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.view.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InterestManageFragment extends Fragment {
	
	protected SharedPreferences prefs;
	View loadingView;
	ViewGroup container;
	GridView gridView;
	TextView noneChooseText;
	TextView chooseText;
	InterestAdapter adapter;
	RelativeLayout footer;
	
	ServerDao apiClient;
	/**
	 * Map keyed by id string that mirrors the selected items; the item click listener updates it.
	 */
	HashMap<String, InterestItem> selectedMap;
	List<InterestItem> interestList;
	MyScrollView scrollView;
	
	boolean loaded;
	
	String selectedIds = "";
	String selectedNames = "";
	int pageIndex = 1; //*从1开始计算，所以第2页的page=2
	int pageSize = 30;
	/**
	 * The handler clears this when a page returns fewer than pageSize items; once it is false,
	 * loadNextPage does nothing.
	 */
	boolean hasMore = true;
	/**
	 * Created together with the fragment object, so it exists before onCreateView makes the first
	 * request.
	 */
	Handler handler = new FragmentMessageHandler(this);

	@Override
	public void onResume() {
		super.onResume();




		MobclickAgent.onPageStart("InterestManageFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InterestManageFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		apiClient = new ServerDao(getActivity());
		prefs = getActivity().getSharedPreferences("SHARE_PREFERENCES", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_interest_manage, container, false);
		
		gridView = (GridView) view.findViewById(R.id.activity_interest_manage_gridview);
		chooseText = (TextView) view.findViewById(R.id.activity_interest_manage_choose);
		noneChooseText = (TextView) view.findViewById(R.id.activity_interest_manage_nonechoose);
		scrollView = (MyScrollView) view.findViewById(R.id.activity_interest_manage_scrollView);
		footer = (RelativeLayout) view.findViewById(R.id.activity_interest_manage_gridview_footer);
		
		interestList = new ArrayList<InterestItem>();
		selectedMap = new HashMap<String, InterestItem>();
		adapter = new InterestAdapter(getActivity());
		gridView.setAdapter(adapter);
		
		chooseText.setOnClickListener(new FragmentSubmitClickListener(this));

		gridView.setOnItemClickListener(new FragmentItemClickListener(this));

        // Below SDK 9 a touch-release check decides when to load more; newer versions use the
        // scroll view's own bottom callback.
        if (android.os.Build.VERSION.SDK_INT < 9) {
            scrollView.setOnTouchListener(new FragmentLoadMoreTouchListener(this));
        } else {
            scrollView.setOnScrollToBottomLintener(new FragmentScrollBottomListener(this));
        }
        // The loading overlay goes into the scroll view's parent so it covers the content until
        // the first list reply removes it.
        this.container = (ViewGroup) scrollView.getParent();
        createLoadingView();
        this.container.addView(loadingView);
        ((AnimationDrawable) loadingView.findViewById(R.id.loading_view_loading).getBackground())
                .start();
		
		loadNextPage();
		
		return view;
	}
	
	/**
	 * Called after a successful save with index 1.
	 */
	protected void switchMainTab(int index) {
		if (getActivity() != null && getActivity() instanceof MainActivity) {

			MainActivity activity = (MainActivity) getActivity();
			if (MainActivity.currentIndex!= index) {
				activity.showTab(index, false);
			}
		}
	}
	
	final void loadNextPage() {
		if (hasMore) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("PageSize", pageSize);
				obj.put("PageIndex", pageIndex);
				obj.put("IsFirst", false);
				obj.put("UserID", apiClient.getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			apiClient.sendRequest(1012, "", 0, obj,
					handler, 1); // 请求推荐兴趣数据
			// Incremented as soon as the request is sent, so a second call before the reply
			// arrives asks for the following page.
			pageIndex++;
		}
	}
    protected void createLoadingView() {
        // Inflated with no parent, so the MATCH_PARENT params are set here before the view is
        // added to the container.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
    }
	
}
