/*
 * Shows the found-game list as pages of grids in a ViewPager inside MainActivity, and keeps the
 * sliding menu in step with the page shown. onCreateView builds an empty pager with a loading
 * animation and posts MSG_LOAD_GAMES to FunFragmentHandler, which calls loadFoundGames. A worker
 * thread then fetches the list, and the handler fills pageViews. GlobalLayoutListener records the
 * pager height that the handler uses for grid spacing. The menu mode is chosen from the current
 * page in onResume, onClosed and PagePageChangeListener, and it is reset in onStop.
 */
package com.talrinex.jiyouce.cc.tag;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.cc.adapter.ViewListPagerAdapter;
import com.talrinex.jiyouce.cc.util.CirclePageIndicator;
import com.talrinex.jiyouce.model.FoundModule;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

public class FunFragment extends Fragment implements SlidingMenu.OnClosedListener {
	/**
	 * Static, so every instance shares it. It decides which fetch thread loadFoundGames starts,
	 * and the handler sets it back to true when the pager is gone.
	 */
	public static boolean firstLoad = true;
	/**
	 * Kept across view rebuilds by setRetainInstance, so a later view skips the fetch while this
	 * list is non-empty.
	 */
	public List<FoundModule> foundGames;

	private static final int GRID_COLUMNS = 4;

	MainActivity mainActivity;
	View rootView;

	private static final int MSG_LOAD_GAMES = 5;
	private static final int MSG_FOUND_LOADED = 6;
	private CirclePageIndicator indicator;
	ViewPager viewPager = null;
    ViewListPagerAdapter pagerAdapter = null;
	List<View> pageViews;
	View loadingView;

	private boolean menuEnabled = true;

	/**
	 * pagerHeight stays 0 until GlobalLayoutListener measures the pager. itemHeight is the
	 * found_item_height dimension in pixels.
	 */
	int pagerHeight = 0;
	int itemHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		foundGames = new ArrayList<FoundModule>();
		pageViews = new ArrayList<View>();
		itemHeight = (int) getActivity().getResources().getDimension(
				R.dimen.found_item_height);
		// Keeps foundGames and the other fields across configuration changes; only the view is
		// rebuilt.
		setRetainInstance(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		menuEnabled = true;
		rootView = inflater.inflate(R.layout.cc_fun_fragment, container, false);

		viewPager = (ViewPager) rootView.findViewById(R.id.fun_viewpager);
		loadingView = rootView.findViewById(R.id.loading_view);
		indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

		mainActivity = (MainActivity) getActivity();
		// Registers this fragment so onClosed re-applies the menu mode when the menu shuts.
		mainActivity.slidingMenu.setOnClosedListener(this);

		// The pages of an earlier view still sit in its pager; this view gets its own when the
		// list below has loaded.
		pageViews.clear();
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setVisibility(View.VISIBLE);
		viewPager.setAdapter(pagerAdapter);

		// The measured height is only known after layout, so a one-shot listener reads it rather
		// than this method.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(FunFragment.this));
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(pageListener);
		loadingView.setVisibility(View.VISIBLE);
		View loadingImage = rootView
				.findViewById(R.id.loading_view_loading);
		((AnimationDrawable) loadingImage.getBackground()).start();

		// The message is handled later on the main thread, after this view has been returned.
		handler.sendEmptyMessage(MSG_LOAD_GAMES);
		return rootView;
	}

	final void loadFoundGames() {
		// The first load uses FunListLoadThread, which reports failure as 404. A later load with
		// an empty list uses FunListReloadThread, and a non-empty list needs no fetch.
		if (FunFragment.firstLoad) {
			new FunListLoadThread(FunFragment.this).start();
		} else {
			if (foundGames.size() == 0) {
				new FunListReloadThread(FunFragment.this).start();
			} else {
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		menuEnabled = true;
		b_2.a("FunFragment");

        if (!menuEnabled || pagerAdapter == null || pagerAdapter.getCount() <= 1
                || viewPager == null) return;

        // The first page allows only the left menu, the last page only the right, and middle pages
        // both. Touch mode is 1 on the end pages and 2 in the middle.
        if (viewPager.getCurrentItem() == 0) {
            mainActivity.slidingMenu.setMode(SlidingMenu.LEFT);
            mainActivity.slidingMenu.setTouchModeAbove(1);
        } else if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
            mainActivity.slidingMenu.setMode(SlidingMenu.RIGHT);
            mainActivity.slidingMenu.setTouchModeAbove(1);
        } else {
            mainActivity.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            mainActivity.slidingMenu.setTouchModeAbove(2);
        }
	}

    @Override
	public void onPause() {
		super.onPause();
		b_2.b("FunFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
		menuEnabled = false;
		// Restores both menus with touch mode 1, whatever page was showing.
		mainActivity.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		mainActivity.slidingMenu.setTouchModeAbove(1);
	}

	/**
	 * Field initialisers run at construction, so the handler and the page listener exist before
	 * onCreateView uses them.
	 */
	Handler handler = new FunFragmentHandler(FunFragment.this);

	ViewPager.OnPageChangeListener pageListener = new PagePageChangeListener(
			FunFragment.this);

	@Override
	public void onClosed() {
        // Same rule as onResume; nothing changes when there is one page or none.
        if (!menuEnabled || pagerAdapter == null || pagerAdapter.getCount() <= 1
                || viewPager == null) return;

        if (viewPager.getCurrentItem() == 0) {
            mainActivity.slidingMenu.setMode(SlidingMenu.LEFT);
            mainActivity.slidingMenu.setTouchModeAbove(1);
        } else if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
            mainActivity.slidingMenu.setMode(SlidingMenu.RIGHT);
            mainActivity.slidingMenu.setTouchModeAbove(1);
        } else {
            mainActivity.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            mainActivity.slidingMenu.setTouchModeAbove(2);
        }
    }
}
