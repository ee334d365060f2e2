/*
 * Pager of fun-game detail pages. initViews reads the game id, attaches FunGamePagerAdapter over
 * the activity's fragments list, replaces the pager's parent content with a loading view and
 * starts DetailFetchThread. The fragments, titles and urls lists are read by the same index, so
 * they must stay the same length and order. When a page is built, loadPageData fetches its image
 * unless a flag stored under that page's title is already set. Finishing always opens MainActivity
 * with a slide transition.
 */
package com.talrinex.jiyouce.cc.tag;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrinex.jiyouce.BaseActivity;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.cc.util.CirclePageIndicator;
import com.talrinex.jiyouce.cc.util.IndicatorAdapter;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.update.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class FunGameDetailActivity extends BaseActivity {

	/**
	 * Static, so each newly opened activity overwrites it. initViews sets it to 0 when the intent
	 * has no "id" extra.
	 */
	static int gameId = 1;
	List<Fragment> fragments;
	List<String> titles;
	List<String> urls;
	ViewPager pager = null;
	ViewGroup container;
	boolean firstLoad = true;
	Button gameListButton;
	CirclePageIndicator indicator;
	Context context;
	Handler handler = new DetailHandler(this);
	private ShareHelper loader;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    }
    
    private void startLoading(){
    	new DetailFetchThread(this).start();
    }

    class FunGamePagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements IndicatorAdapter {
    	
    	private android.support.v4.app.FragmentManager manager;
    	private List<Fragment> fragments;
    	
    	public FunGamePagerAdapter(android.support.v4.app.FragmentManager fm) {
    		super(fm);
    		manager = fm;
    	}
    	
    	public FunGamePagerAdapter(android.support.v4.app.FragmentManager fm,List<Fragment> fragments){
    		super(fm);
    		// Keeps the caller's list by reference. From initViews this is the activity's
    		// fragments list, so items added there show up after notifyDataSetChanged.
    		this.fragments = fragments;
    		manager = fm;
    	}
    	
        public void setFragments(List<Fragment> fragments) {
        	if(fragments!=null){
	            this.fragments.clear();
        	}
            this.fragments = fragments;
        }
        
		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;
			// Returns null when there are no fragments.
			if(fragments==null || fragments.size()==0)
				return fragment;
	    	// pos + 1 makes the page number 1-based, so pos 0 becomes page 1. titles and urls must
	    	// both have an entry at pos.
	    	loadPageData(titles.get(pos), urls.get(pos), pos+1);
			fragment = fragments.get(pos);
			return fragment;
		}
		
	    @Override
	    public int getCount() {
	        // A null list counts as zero pages.
	        return (fragments == null) ? 0 : fragments.size();
	    }

		@Override
        public int getIconResId(int index) {
            // No page has an icon, so 0 is returned for every index.
            return 0;
        }

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// Looks up the social library's handler for this request code and passes the result on to
    	// it, if one is found.
    	com.umeng.socialize.sso.x ssoHandler = com.umeng.socialize.controller.c.a(
			      "com.umeng.share", com.umeng.socialize.controller.a_2.SOCIAL).a()
    			.a(requestCode);
	    if (ssoHandler != null) {
	        ssoHandler.a(requestCode, resultCode, data);
	    }
    }
    
    @Override
    public void finish(){
    	super.finish();
    	// Every finish, including Back, starts MainActivity.
    	Intent intent = new Intent(this,MainActivity.class);
    	startActivity(intent);
		overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
    }
    
    @Override
    protected int getLayoutId(){
    	return R.layout.cc_fundetail_activity;
    }
    
    private void loadPageData(String title,String url, int pos){
    
    	final UserSettings settings = UserSettings.getInstance(context);
    	// A true flag stored under the title skips the download. The image for that title is
    	// fetched each time until the flag is set.
    	if(settings.getBoolean(title)){
    		return;
    	}
    	
    	// A new loader is created on every call.
    	AppImageLoader loader = new AppImageLoader(context);
    	
    	loader.loadImage(url, new ImageSaveListener(this, title, pos, settings));
    	
    }
    
    @Override
    protected void initViews(){
    	
    	gameId = getIntent().getIntExtra("id", 0);
    	context =this;
    	
		fragments = new ArrayList<Fragment>();
		titles = new ArrayList<String>();
		urls = new ArrayList<String>();
		pager = (ViewPager) findViewById(R.id.fun_viewpager);
        // The adapter gets the same fragments list the activity fills later.
        pager.setAdapter(new FunGamePagerAdapter(getSupportFragmentManager(), fragments));
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        
        gameListButton = (Button)findViewById(R.id.gamelist);
        gameListButton.setOnClickListener(new PromoteClickListener(this));
		
        container = (ViewGroup) pager.getParent();
        // Removes every child of the pager's parent, the pager included, so only the loading view
        // is shown until the pager is added back.
        container.removeAllViews();
        
        showLoadingView();
        container.addView(loadingView);
        ((AnimationDrawable)loadingView.findViewById(R.id.loading_view_loading).getBackground()).start();
        
        // Fetching runs on a separate thread.
        startLoading();
    }

	@Override
	protected void initData() {

	}
}
