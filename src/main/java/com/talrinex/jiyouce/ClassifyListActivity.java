package com.talrinex.jiyouce;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of one category (extras CLASSIFYID and TITLE) on two pages of ClassifyListFragment,
 * request 1017 with Type 1 (best first) and Type 2 (newest first). The toolbar button flips the
 * saved list/grid layout of both.
 */
public class ClassifyListActivity extends BaseActivity {
	ViewPager viewPager;
	View viewTypeButton;
	ClassifyListFragment firstFragment;
	ClassifyListFragment secondFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_classify_list;
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.activity_classify_list_viewpager);
		viewTypeButton = findViewById(R.id.activity_classify_list_viewtype);
		findViewById(R.id.activity_classify_list_back).setOnClickListener(
				new BackClickListener(this));
		findViewById(R.id.activity_classify_list_tab1).setOnClickListener(
				new ShowFirstTabListener(this));
		findViewById(R.id.activity_classify_list_tab2).setOnClickListener(
				new ShowSecondTabListener(this));
		viewTypeButton.setOnClickListener(new LayoutToggleListener(this));
		// The button shows the icon of the layout it switches to, as LayoutToggleListener does.
		viewTypeButton.setBackgroundResource(preferences.getInt("listType", 0) == 0
				? R.drawable.icon_gridview : R.drawable.icon_listview);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.activity_classify_list_title))
				.setText(getIntent().getStringExtra("TITLE"));
		AppImageLoader callback = new AppImageLoader(getApplicationContext());
		firstFragment = newListFragment(1, callback);
		secondFragment = newListFragment(2, callback);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		viewPager.setAdapter(new SearchListActivity.ListPagerAdapter(
				getSupportFragmentManager(), fragments));
	}

	/** The fragment reads the category as argument CLASSID, and its request's Type as TYPE. */
	private ClassifyListFragment newListFragment(int type, AppImageLoader callback) {
		ClassifyListFragment fragment = new ClassifyListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("CLASSID", getIntent().getStringExtra("CLASSIFYID"));
		bundle.putInt("TYPE", type);
		fragment.setArguments(bundle);
		fragment.setLoadCallback(callback);
		return fragment;
	}
}
