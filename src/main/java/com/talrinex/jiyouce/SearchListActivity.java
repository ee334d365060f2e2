/*
 * Shows search or tag results by hosting a single ClassifyListFragment in a ViewPager. initData
 * reads the keyword from the intent and sets the title. It passes the keyword to the fragment as
 * CLASSID with TYPE 3, along with an AppImageLoader as the fragment's load callback.
 */
package com.talrinex.jiyouce;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseActivity {
	ViewPager viewPager;
	ClassifyListFragment listFragment;
	List<Fragment> fragments;
	int position;
	String keyword;
	AppImageLoader callback;

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.a(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_list;
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.activity_search_list_viewpager);
		findViewById(R.id.activity_search_list_back).setOnClickListener(
				new SearchListBackClickListener(this));
	}

	@Override
	protected void initData() {
		fragments = new ArrayList<Fragment>();
		listFragment = new ClassifyListFragment();

		// The CONTENT extra is required. Without it keyword is null and the contains call throws.
		keyword = getIntent().getStringExtra("CONTENT");
		// The [tag] marker is removed only from the title, and the fragment gets the raw keyword.
		// For "[tag]RPG" the title shows "RPG" while CLASSID stays "[tag]RPG".
		if (keyword.contains("[tag]")) {
			((TextView) findViewById(R.id.activity_search_list_title))
					.setText(keyword.replace("[tag]", ""));
		}
		else {
			((TextView) findViewById(R.id.activity_search_list_title))
					.setText(keyword);
		}

		Bundle bundle = new Bundle();
		bundle.putString("CLASSID", keyword);
		bundle.putInt("TYPE", 3);
		listFragment.setArguments(bundle);
		callback = new AppImageLoader(getApplicationContext());
		listFragment.setLoadCallback(callback);
		fragments.add(listFragment);
		viewPager.setAdapter(new ListPagerAdapter(getSupportFragmentManager(),
				fragments));
	}

	/**
	 * Pager adapter over the given fragment list. A null list counts as 0 pages, and getItem
	 * returns null for a null or empty list instead of throwing.
	 */
	static class ListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		private android.support.v4.app.FragmentManager fragmentManager;
		private List<Fragment> fragmentList;

		public ListPagerAdapter(android.support.v4.app.FragmentManager fm,
				List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
			this.fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList == null || fragmentList.size() == 0 ? null
					: fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}
}
