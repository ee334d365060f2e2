package com.talrinex.jiyouce;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talrinex.jiyouce.adapter.ClassifyGridAdapter;
import com.talrinex.jiyouce.model.Category;
import com.talrinex.jiyouce.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged grid of game categories (request 1016). More pages load as the scroll view reaches its
 * bottom; a tap opens the category's games in ClassifyListActivity.
 */
public class ClassifyActivity extends BaseActivity {
	Context context;
	GridView gridView;
	MyScrollView scrollView;
	View footerView;
	ViewGroup contentLayout;

	ClassifyGridAdapter adapter;
	List<Category> items;
	int pageIndex = 1;
	int pageSize = 20;
	boolean hasMore = true;
	Handler handler = new ClassifyHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_classify;
	}

	@Override
	protected void initViews() {
		context = this;
		gridView = (GridView) findViewById(R.id.activity_classify_gridview);
		scrollView = (MyScrollView) findViewById(R.id.activity_classify_scrollView);
		footerView = findViewById(R.id.activity_classify_gridview_footer);
		findViewById(R.id.activity_classify_back).setOnClickListener(
				new FinishClickListener(this));

		items = new ArrayList<Category>();
		adapter = new ClassifyGridAdapter(context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ClassifyItemClickListener(this));
		// Before GINGERBREAD, paging is driven by a touch listener. From GINGERBREAD on, the
		// scroll view's own bottom callback is used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			scrollView.setOnTouchListener(new BottomTouchListener(this));
		} else {
			scrollView.setOnScrollToBottomLintener(new ClassifyScrollListener(this));
		}

		// The loading view covers the scroll view from its parent; ClassifyHandler removes it.
		contentLayout = (ViewGroup) scrollView.getParent();
		showLoadingView();
		contentLayout.addView(loadingView);
		((AnimationDrawable) loadingView.findViewById(R.id.loading_view_loading)
				.getBackground()).start();
	}

	@Override
	protected void initData() {
		loadMore();
	}

	/**
	 * Does nothing once hasMore is false. pageIndex advances as soon as the request is sent; the
	 * handler steps it back when that page fails.
	 */
	final void loadMore() {
		if (hasMore) {
			JSONObject params = new JSONObject();
			try {
				params.put("PageSize", pageSize);
				params.put("PageIndex", pageIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pageTracker.sendRequest(1016, "", 0, params, handler, 1);
			pageIndex++;
		}
	}
}
