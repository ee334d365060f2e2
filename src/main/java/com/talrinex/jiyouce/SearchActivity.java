/*
 * Search screen. initViews creates the result and history lists and the tip adapter, and wires the
 * back button. initData finds the views, attaches the adapter and sends request 1035 for a first
 * page of 15 entries to SearchResultHandler. It then focuses the search box and wires the text,
 * key, focus, list-item, touch, icon and hot-tag listeners.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.talrinex.jiyouce.adapter.SearchTipAdapter;
import com.talrinex.jiyouce.model.GameLink;
import com.talrinex.jiyouce.model.KeyWord;
import com.talrinex.jiyouce.view.SearchHotView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	Context context;
	LinearLayout mainLayout;
	ScrollView scrollView;
	EditText searchEdit;
	ImageView searchIcon;
	ListView searchList;
	SearchHotView hotView;
	List<KeyWord> historyList;
	List<GameLink> resultList;
	Handler handler = new SearchResultHandler(this);
	SearchTipAdapter searchAdapter;
	String[] hotKeywords;

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a("SearchFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b("SearchFragment");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	protected void initViews() {
		context = this;
		resultList = new ArrayList<GameLink>();
		historyList = new ArrayList<KeyWord>();
		searchAdapter = new SearchTipAdapter(context);

		findViewById(R.id.activity_search_back).setOnClickListener(
				new SearchBackClickListener(this));
	}

	@Override
	protected void initData() {
		searchEdit = (EditText) findViewById(R.id.activity_search_ed_search);
		searchIcon = (ImageView) findViewById(R.id.activity_search_tx_search);
		searchList = (ListView) findViewById(R.id.activity_search_list_search);
		hotView = (SearchHotView) findViewById(R.id.activity_search_list_keywordsview);
		mainLayout = (LinearLayout) findViewById(R.id.activity_search_mainly);
		scrollView = (ScrollView) findViewById(R.id.activity_search_list_ly1);

		// searchAdapter is created in initViews, so this relies on initViews having run first.
		searchList.setAdapter(searchAdapter);

		JSONObject paraObject = new JSONObject();
		try {
			paraObject.put("PageSize", 15);
			paraObject.put("PageIndex", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply reaches SearchResultHandler through handler, with code 1 passed along.
		pageTracker.sendRequest(1035, "", 0, paraObject,
				handler, 1);

		// 搜索关键字框获取焦点
		searchEdit.setFocusable(true);
		// Making the box focusable in touch mode and requesting both kinds of focus puts the
		// cursor in the box as soon as the screen shows.
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();
		searchEdit.requestFocusFromTouch();

		searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		// The keyboard's enter key becomes a search action. SearchKeyListener, set next, reacts to
		// key presses in the box.
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		searchEdit.setOnKeyListener(new SearchKeyListener(this));

		searchList.setOnItemClickListener(new SearchItemClickListener(this));
		mainLayout.setOnTouchListener(new SearchTouchListener(this));
		searchIcon.setOnClickListener(new SearchButtonClickListener(this));
		hotView.setOnClickListener(new SearchTagClickListener(this));
	}
}
