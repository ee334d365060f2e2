/*
 * Shows a "guess you like" game grid inside a pull-to-refresh scroll view, with loading driven by
 * messages to messageHandler. onCreate builds the lists, the request object and the grid
 * animation, then queues MSG_INIT. Cached lists are read from two files in the app's files
 * directory. Server requests use codes 1019 and 1002, and each reply is routed back to
 * messageHandler under its own what code. RefreshTask waits two seconds off the main thread, then
 * arms the row animation and requests collect stats again. The instance is retained across
 * configuration changes, so its lists and adapter outlive each rebuilt view.
 */
package com.talrinex.jiyouce.cc.tag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.main.MyApplication;
import com.talrinex.jiyouce.cc.adapter.GuessAdapter;
import com.talrinex.jiyouce.account.login.GuideActivity;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.cc.pull.lib.internal.PullToRefreshScrollView;
import com.talrinex.jiyouce.view.MyGridView;
import com.talrinex.jiyouce.model.GameCollection;
import com.talrinex.jiyouce.model.GameThumb;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.util.GameUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: GuessFragment
 * 
 * @Description: 猜你喜欢
 * 
 */

@SuppressLint("ValidFragment")
public class GuessFragment extends Fragment{
	
	/**
	 * These are the what codes for messageHandler. onCreate queues MSG_INIT, the cache loader
	 * posts MSG_CACHE_LOADED or MSG_NO_CACHE, and the two server requests name MSG_GUESS_PAGE and
	 * MSG_COLLECT_STATS for their replies.
	 */
	private static final int MSG_INIT = 4;
	private static final int MSG_COLLECT_COUNT = 6;
	private static final int MSG_GUESS_PAGE = 8;
	private static final int MSG_CACHE_LOADED = 9;
	private static final int MSG_NO_CACHE = 5;
	private static final int MSG_COLLECT_STATS = 7;
	private static final int MSG_SPARE = 10;

    /** 每页展现的游戏数量 */
    public static int pageSize = 16;

    /** 当前刷新的页码数 */
    static int pageIndex = 1;

    /** 每次刷新请求加载过的数量 */
	int loadedCount = 0;	
	/** 每次刷新请求必然加载的数量 */
	public static int loadCount = 0; 
	
	boolean animationPending = true;
	
	/**
	 * Instance field that stays 0 until assigned. updateGridColumns compares it with the five-row
	 * height and with 1700, apart from MyApplication.screenHeight.
	 */
	int screenHeight = 0;	
	boolean guideShown = false;

	/** 猜你喜欢页面适配器 */
	GuessAdapter guessAdapter;

	/** 猜你喜欢的文案按钮 */
	GuessButtonView guessButton;

	/** 收藏和猜你喜欢的列表 */
	List<GameThumb> collectedGames;

	List<GameCollection> guessGames;

	/** 用户网络连接对象 */
	private ServerDao requester;

	private int actionBarHeight;
	private int guessViewHeight;
	private int gameIconSize;	
	private View rootView;
	private ImageView loadingProgress;
	AnimationDrawable loadingAnimation;
		
	UserSettings userPreferences;
	MyGridView gridView;
	TextView loadingText;
	LinearLayout loadingLayout;
	PullToRefreshScrollView refreshView;
	
	private ScrollView scrollView;

	/** 猜你喜欢按钮的位移动画 */
	TranslateAnimation hideAnimation;
	private TranslateAnimation showAnimation;

	/** 刷新加载时的过渡动画 */
	GridLayoutAnimationController gridAnimation;
	
	/**
	 * Built with a reference to this fragment when the field is initialised, so it exists before
	 * onCreate posts MSG_INIT to it.
	 */
	Handler messageHandler =  new GuessHandler(this);
				
	/** 根据屏幕尺寸调整每页展现的游戏数量 */
	public void updateGridColumns(){		
		// A height of 480 or less forces three columns and nine games. Otherwise the page is four
		// rows of four, or five rows when the screenHeight field exceeds the height five rows
		// need. pageSize is static, so every instance and requestGuessPage see the last value
		// written.
		int screenSize = MyApplication.screenHeight;
		//如果是低分屏移动终端设备，强制设置一行显示三列
		if (screenSize <= 480){
			gridView.setNumColumns(3);
            pageSize = 9;
		}else {			
			if (screenSize > 480 || screenHeight < 1700) {											
				Resources res = getActivity().getResources();
				float gvVMargin = (int) res.getDimension(R.dimen.home_grideview_v_sp) * 4;
				//容纳五行游戏图标时所需的高度
				float space = (float) (gameIconSize * 1.3) * 5.0F + gvVMargin + guessViewHeight;
				// Example: gameIconSize 100, spacing 10 and guessViewHeight 200 give space = 650 +
				// 40 + 200 = 890. A screenHeight of 1000 then yields 5 * 4 = 20 games, and 800
				// yields 16.
				pageSize = 4;
				boolean space1p = screenHeight > (int) space;
				if (space1p) {
                    pageSize = 5;
				}
				pageSize = pageSize * 4;
			}
		}	
		
		// This check runs last, so above 1700 the page is 20 games even when the 480 branch chose
		// nine.
		if (screenHeight > 1700) {
            pageSize = 20;
		}
	}
	
	/** 封装配置刷新时的布局动画 */
    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, int nextAnim) {		
        Animation anim;

        // When nextAnim names no animation resource, loading throws NotFoundException. The
        // fallback then reattaches guessAdapter so the grid still fills, and lets the base class
        // supply the animation.
        try {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new LayoutAnimationListener(this));
        } catch (Resources.NotFoundException e) {
            if (gridView != null && guessAdapter != null) {
                gridView.setAdapter(guessAdapter);
            }
            anim = super.onCreateAnimation(transit, enter, nextAnim);
        }

        return anim;
    }
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the lists, adapter and request object across configuration changes; only the views
        // are rebuilt in onCreateView.
        setRetainInstance(true);

        // 初始化变量
		collectedGames = new ArrayList<GameThumb>();
		guessGames = new ArrayList<GameCollection>();
        requester = new ServerDao(getActivity());
        guessAdapter = new GuessAdapter(getActivity());
        userPreferences = UserSettings.getInstance(getActivity());

		//获取尺寸资源
		actionBarHeight = (int) getActivity().getResources().getDimension(R.dimen.actionbar_h);
		gameIconSize = (int) getActivity().getResources().getDimension(R.dimen.home_game_wh);
		guessViewHeight = (int) getActivity().getResources().getDimension(R.dimen.home_guess_view_h);
		Animation gridAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.cc_slide_right);
		gridAnimation = new GridLayoutAnimationController(gridAnim);
		// Each row starts 0.75 of the slide's duration after the one before it, and the zero
		// column delay starts all cells in a row together. RefreshTask later attaches this
		// controller to the grid.
		gridAnimation.setRowDelay(0.75f);
		gridAnimation.setColumnDelay(0);
		gridAnimation.setDirectionPriority(GridLayoutAnimationController.PRIORITY_NONE);
					
		// The message is queued rather than handled now, so its handling happens after onCreate
		// returns.
		messageHandler.sendEmptyMessage(MSG_INIT);
	}
	
    public String b () {		
		return "guess";
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 游戏列表项
        rootView = inflater.inflate(R.layout.cc_guess_fragment, null);					
		
        gridView = (MyGridView) rootView.findViewById(R.id.gridview);
        // Cleared so the first fill shows without the row slide; only RefreshTask sets
        // gridAnimation.
        gridView.setLayoutAnimation(null);
        // 设置Adapter
        gridView.setAdapter(guessAdapter);
		
		// 猜你喜欢按钮
        guessButton = (GuessButtonView) rootView.findViewById(R.id.guess_layout);
		// 加载提示布局
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.guess_loading);
        loadingText = (TextView) rootView.findViewById(R.id.loading_textview);
        loadingProgress = (ImageView) rootView.findViewById(R.id.loading_progress);
        
        //播放加载提示
        loadingAnimation = (AnimationDrawable) loadingProgress.getBackground();        
        // The background of loading_progress must be an AnimationDrawable, or the cast above
        // fails.
        loadingAnimation.start();
        
        // The lists are created in onCreate(Bundle) and kept across view rebuilds. If they already hold
        // data, the loading prompt is hidden at once instead of waiting for a new load.
        if (collectedGames.size() > 0 || guessGames.size() > 0) {
        	// 加载完成，隐藏提示
    		loadingLayout.setVisibility(View.GONE);
    		loadingAnimation.stop();
    	}else {
    		loadingLayout.setVisibility(View.VISIBLE);
    		loadingText.setText(R.string.loading);
    	}
		
		// 为游戏列表添加滑动效果视图
        View layout = inflater.inflate(R.layout.pull_to_refresh_scrollview, null);
        // The fragment layout becomes the scroll view's child, and the pull-to-refresh wrapper,
        // not rootView, is returned as the fragment's view.
        refreshView = (PullToRefreshScrollView)  layout.findViewById(R.id.pull_refresh_scrollview);
        scrollView = refreshView.getRefreshableView();
		scrollView.addView(rootView);
        refreshView.setOnRefreshListener(new PullRefreshListener(this));
		                  
		// 动画
        int heightOffset = -(MyApplication.screenHeight - guessViewHeight - actionBarHeight)/2;
        // Moves the button up by half the height left after the guess view and action bar.
        // Example: -(1280 - 200 - 96) / 2 = -492 pixels, rounded toward zero.
        hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, heightOffset);
        hideAnimation.setDuration(400);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimation.setFillAfter(false);
        hideAnimation.setAnimationListener(new OffsetAnimationListener(this, heightOffset));
		
        // 猜你喜欢按钮事件
		guessButton.setOnClickListener(new GuessClickListener(this));

		//监听游戏列表的布局变化
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new BottomLayoutListener(this));
        return layout;
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/** 用 Message 消息通知加载缓存的游戏数据 */
	final void loadCachedGames (){
		File collectlistFile = new File(getActivity().getFilesDir(), "guess_collect_list");
		File guesslistFile = new File(getActivity().getFilesDir(), "guesslist");
		// With neither file present, the handler gets only MSG_NO_CACHE. Otherwise each existing
		// file's text is posted as its own MSG_CACHE_LOADED, collect list first, so one or two
		// such messages arrive.
		if (!(collectlistFile.exists() || guesslistFile.exists())) {
            messageHandler.sendEmptyMessage(MSG_NO_CACHE);
            return;
		}
				
		//加载收藏列表缓存
		if (collectlistFile.exists()) {
			Message message = new Message();
            message.obj = GameUtils.readFile("guess_collect_list", getActivity());
			message.what = MSG_CACHE_LOADED;
            messageHandler.sendMessage(message);
		}
		
		//获取猜你喜欢缓存
		if (guesslistFile.exists()) {
			Message message = new Message();
            message.obj = GameUtils.readFile("guesslist", getActivity());
			message.what = MSG_CACHE_LOADED;
            messageHandler.sendMessage(message);
		}		
	}
		
	final void requestGuessPage (){
        JSONObject body = new JSONObject();
        try {
            // Asks only for the games still missing from the current page. For example, pageSize
            // 16 with loadedCount 6 requests 10.
            body.put("PageSize", pageSize - loadedCount);
            body.put("PageIndex", pageIndex);
            body.put("UserID", userPreferences.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requester.sendRequestWithDialog(1019, "", 0,
                body, messageHandler, MSG_GUESS_PAGE, true);
	}
	
	final void requestCollectStats(){
        JSONObject body = new JSONObject();
        try {
            // Both counts go out as zero, and the reply to request 1002 returns as
            // MSG_COLLECT_STATS.
            body.put("CollectCount", 0);
            body.put("CollectGameCount", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requester.sendRequestWithDialog(1002, "", 0,
                body, messageHandler, MSG_COLLECT_STATS, true);
	}
	
    @Override
    public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers only the span while
		// the page is shown.
		MobclickAgent.onPageStart("GuessFragment");
		
		if (guessAdapter != null){
			guessAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

    @Override
    public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onDetach() {
		super.onDetach();
	}

    @Override
    public void onDestroyView() {
		super.onDestroyView();
	}

    @Override
    public void onPause() {
		super.onPause();	
		MobclickAgent.onPageEnd("GuessFragment");
	}

	/** Async refresh data */
    class RefreshTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected Long doInBackground (Void... params) {

            // Holds the refresh for two seconds off the main thread; an interrupt only ends the
            // wait early, and the returned value is ignored.
            try {
				animationPending = true;
                //每次刷新时加的延迟
				Thread.sleep(2000);					
			} catch (InterruptedException e) {
			}
            return 0L;
		}
		
		// Call when task finished execution. The view and the request (with its progress dialog)
		// are touched here, on the main thread.
	    @Override
        protected void onPostExecute (Long result) {	    	
	    	super.onPostExecute(result);
            //设置刷新过渡动画
			gridView.setLayoutAnimation(gridAnimation);				
            //刷新收藏统计
            requestCollectStats();
	    }
	}
		
	@Override
    public void onStart() {
		super.onStart();
	}

    @Override
    public void onStop() {
		super.onStop();
	}
	
	/** 猜你喜欢按钮回到原位的动画 */
    public void hideGuessButton () {
    	// Uses the same offset as hideAnimation, so the button runs from there back to 0 in 200
    	// ms, half the outward time.
    	int height = -(MyApplication.screenHeight - guessViewHeight - actionBarHeight)/2;
        showAnimation = new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
    	showAnimation.setDuration(200);
    	showAnimation.setFillAfter(false);
    	showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimation.setAnimationListener(new RelayoutAnimationListener(this, height));
    	guessButton.startAnimation(showAnimation);
	}
	
	/** 首次显示猜你喜欢引导页 */
    public boolean showGuideIfNeeded () {
		// Returns false only when the guide flag is unset, after opening GuideActivity with Type
		// main. The flag is stored before the launch, so later calls return true.
		boolean result = true;
		userPreferences = UserSettings.getInstance(getActivity());
        if (!userPreferences.getBoolean("guide")) {
            userPreferences.putBoolean("guide", true);
            Intent intent = new Intent();
            intent.putExtra("Type", "main");
            intent.setClass(getActivity(), GuideActivity.class);
            startActivity(intent);
            result = false;
        }
		
		return result;
	}
	
}
