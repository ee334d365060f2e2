/*
 * Keeps process-wide state: the screen size in pixels, fragments built once in onCreate for
 * MainActivity to reuse, and a list of live activities that exitApp finishes before ending the
 * process. The static instance is set in onCreate. The getters hand out a fragment only while it
 * exists and is not being removed.
 */
package com.talrinex.jiyouce.main;

import android.app.Activity;
import android.app.Application;

import com.talrinex.jiyouce.FoundListFragment;
import com.talrinex.jiyouce.MainFragment;
import com.talrinex.jiyouce.cc.tag.AlbumListFragment;
import com.talrinex.jiyouce.cc.tag.FunFragment;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private static MyApplication instance;
	private MainFragment guessFragment;
	private FoundListFragment discoverFragment;
	private FunFragment funFragment;
	private ContentFragment searchFragment;
	private AlbumListFragment interestFragment;
	/**
	 * Zero until onCreate runs.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private List<Activity> activities = new LinkedList<Activity>();

	public void onCreate() {
		super.onCreate();
		instance = this;
		screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		// Only guess and discover are prebuilt. The fun, interest and search fields are never
		// assigned in this class, so their getters take the empty branch.
		guessFragment = new MainFragment();
		discoverFragment = new FoundListFragment();
	}

	public static MyApplication getInstance() {
		// An instance built here skips onCreate, so it has no prebuilt fragments. Its getters
		// return null or, for search, a new ContentFragment.
		if(instance==null){
			instance = new MyApplication();
		}
		return instance;
	}

	/**
	 * Kept until unregisterActivity or exitApp; registering the same activity twice adds it twice.
	 */
	public void registerActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Drops one registration of the activity; each registering activity calls it from onDestroy.
	 */
	public void unregisterActivity(Activity activity) {
		activities.remove(activity);
	}
	
	public void exitApp(){
		// Each registered activity is finished, then System.exit(0) ends the process.
		for(Activity activity:activities){
			activity.finish();
		}
		System.exit(0);
	}

	/**
	 * null when never built or when isRemoving() is true; callers then create their own.
	 */
	public MainFragment getGuessFragment() {
		if (guessFragment == null || guessFragment.isRemoving())
			return null;
		return guessFragment;
	}

	public FoundListFragment getDiscoverFragment() {
		if (discoverFragment == null || discoverFragment.isRemoving())
			return null;
		return discoverFragment;
	}
	
	public FunFragment getFunFragment() {
		if (funFragment == null || funFragment.isRemoving())
			return null;
		return funFragment;
	}

	public AlbumListFragment getInterestFragment() {
		if (interestFragment == null || interestFragment.isRemoving())
			return null;
		return interestFragment;
	}

	public ContentFragment getSearchFragment() {
		if (searchFragment == null || searchFragment.isRemoving())
			return new ContentFragment("test test test ");
		return searchFragment;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
