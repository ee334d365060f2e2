/*
 * Shows one discovery entry as a pager of fragments above a horizontally scrolling strip of game
 * icons, and keeps each page's download button in step with the download database. initData scales
 * item sizes to the screen, builds the icon grid and sends request 1015 for the first 30 games
 * along with handler. The selected pager page then drives both the strip's highlighted item and
 * its scroll offset. The download cursor opened in initData is the switch for monitoring: while it
 * is non-null, onResume adds a content observer on g.g and onPause removes it. The observer, the
 * root-install broadcast and onResume all lead to refreshItems, and the cursor is closed in
 * onDestroy.
 */
package com.talrinex.jiyouce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.adapter.ImageFlowAdapter;
import com.talrinex.jiyouce.model.GameBrief;
import com.mozillaonline.providers.downloads.g;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现详情页
 */
public class FoundDetailActivity extends BaseActivity {

	/**
	 * 发现详情页标识
	 */
	int foundId;

	/**
	 * 页卡集合
	 */
	List<Fragment> fragments;

	/**
	 * 游戏列表
	 */
	List<GameBrief> items;

	/**
	 * 游戏项目大小
	 */
	int itemSize = 60;
	/**
	 * Gap between grid columns, given like itemSize for a 480-pixel-wide screen and rescaled in
	 * initData.
	 */
	int itemSpacing = 16;

	/**
	 * 屏幕宽度
	 */
	int screenWidth;

	/**
	 * 标题栏
	 */
	TextView titleView;

	/**
	 * 页卡控件
	 */
	ViewPager viewPager;

	LinearLayout listLayout;

	/**
	 * Scrolled horizontally by FoundPageChangeListener so the selected item stays in view.
	 */
	HorizontalScrollView scrollView;

	/**
	 * 游戏网格控件
	 */
	GridView gridView;

	/**
	 * 游戏列表控件适配器
	 */
	ImageFlowAdapter gridAdapter;

	/**
	 * 下载管理器
	 */
	com.mozillaonline.providers.downloads.c downloadManager;

	/**
	 * 当前下载监控Cursor
	 */
	private Cursor cursor;

	/**
	 * 下载监控监听器
	 */

	private FoundDownloadObserver observer = new FoundDownloadObserver();

	/**
	 * Root安装广播监听器
	 */
	BroadcastReceiver receiver = new FoundRootInstallReceiver();

	/**
	 * 接包装根视图
	 */
	ViewGroup parentView;

	/**
	 * 消息处理方法
	 */
	Handler handler = new FoundDetailHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_found_detail;
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.activity_found_detail_viewpager);
		listLayout = (LinearLayout) findViewById(R.id.activity_found_detail_horizontal_ly);
		scrollView = (HorizontalScrollView) findViewById(R.id.activity_found_detail_scrollview);
		titleView = (TextView) findViewById(R.id.activity_found_detail_title);
		findViewById(R.id.activity_found_detail_back).setOnClickListener(new FoundDetailBackListener(this));
		parentView = (ViewGroup) viewPager.getParent();
		showLoadingView();
		parentView.addView(loadingView);
		// The cast requires the background of loading_view_loading to be an AnimationDrawable, and
		// its frames do not run until start is called.
		AnimationDrawable drawable = (AnimationDrawable) loadingView.findViewById(R.id.loading_view_loading)
				.getBackground();
		drawable.start();
	}

	@Override
	protected void initData() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		// Sizes are given for a 480-pixel-wide screen and multiplied by width / 480. On a
		// 1080-pixel screen the factor is 2.25, so 60 becomes 135 and the spacing 16 becomes 36.
		itemSize = (int) (itemSize * (screenWidth / 480.0));
		itemSpacing = (int) (itemSpacing * (screenWidth / 480.0));
		// The launching intent must carry extras holding FOUNDID, because getExtras returns null
		// when there are none and this line then throws.
		foundId = getIntent().getExtras().getInt("FOUNDID");
		fragments = new ArrayList<Fragment>();
		items = new ArrayList<GameBrief>();
		gridAdapter = new ImageFlowAdapter(getApplicationContext(), itemSize, itemSize * 1);
		requestFoundList();
		gridView = new GridView(this);
		gridView.setColumnWidth(itemSize);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setGravity(Gravity.CENTER);
		gridView.setHorizontalSpacing(itemSpacing);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setLayoutParams(new LinearLayout.LayoutParams(items.size() * itemSize, (int) (itemSize * 1.9)));
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new FoundDetailItemClickListener(this));
		listLayout.addView(gridView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The negative bottom margin is 70% of an item. For an item size of 135 that is -94, since
		// 0.7 × 135 = 94.5 is truncated.
		params.setMargins(0, 0, 0, -(int) (itemSize * 0.7));
		listLayout.setLayoutParams(params);
		viewPager.setOnPageChangeListener(new FoundPageChangeListener());
		downloadManager = new com.mozillaonline.providers.downloads.c(getContentResolver(), getPackageName());
		downloadManager.a(true);
		com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b().a(true);
		// onResume, onPause and the root-install receiver test this cursor for null before doing
		// any download monitoring.
		cursor = downloadManager.a(query);
		cursor.registerContentObserver(observer);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (cursor != null) {
			try {
				// Watches the g.g URI and every URI under it, because notifyForDescendants is
				// true. onPause removes this registration, so updates arrive only while the page
				// is in the foreground.
				getContentResolver().registerContentObserver(g.g, true, observer);
				refreshItems();
			} catch (Exception e) {
			}
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE");
		// Registered here and removed in onPause. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the two calls must
		// stay paired.
		registerReceiver(receiver, filter);
		b_2.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (cursor != null) {
			try {
				getContentResolver().unregisterContentObserver(observer);
			} catch (Exception e) {
			}
		}
		unregisterReceiver(receiver);
		// 注销分析框架Pause
		b_2.a(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 请求APP游戏列表
	 */
	final void requestFoundList() {
		// Asks for page 1 with up to 30 games of this entry. A failed put is only logged, so the
		// request still goes out with the fields added before the failure.
		JSONObject jobject = new JSONObject();
		try {
			jobject.put("PageSize", 30);// 游戏个数
			jobject.put("PageIndex", 1);// 页索引
			jobject.put("FoundID", foundId);// 发现详情页标识
		} catch (Exception e) {
			e.printStackTrace();
		}
		pageTracker.sendRequest(1015, "", 0, jobject, handler, 1);
	}

	/**
	 * 刷新各页卡的下载状态
	 */
	private void refreshItems() {
		// Every page must be a FoundDetailFragment, since any other fragment in the list makes the
		// cast throw. An empty list does nothing.
		int len = fragments.size();
		for (int i = 0; i < len; i++) {
			((FoundDetailFragment) fragments.get(i)).updateDownloadButton();
		}
	}

	/**
	 * 页卡切换监听器，同步选中的游戏并滚动游戏列表
	 * 
	 */
	public class FoundPageChangeListener implements ViewPager.OnPageChangeListener {

		public FoundPageChangeListener() {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Exceptions from the adapter or from the scroll are swallowed, so a failed update
			// leaves the strip as it was.
			try {
				// The strip highlights the item whose index matches the pager page.
				gridAdapter.setSelectedPosition(position);
				// Two slots of slack keep the following items in view. With 90-pixel items,
				// 24-pixel spacing and a 720-pixel screen, page 5 gives 7 × 114 = 798 > 720, so
				// the strip scrolls to 798 - 720 = 78. Earlier pages reset the strip to the start.
				if ((position + 2) * (itemSize + itemSpacing) > screenWidth) {
					scrollView.scrollTo((position + 2) * (itemSize + itemSpacing) - screenWidth, 0);
				} else {
					scrollView.scrollTo(0, 0);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 页卡适配类
	 * 
	 */
	class FoundFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
		private List<Fragment> fragmentList;
		private android.support.v4.app.FragmentManager fragmentManager;

		public FoundFragmentAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
			this.fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int arg0) {
			// An empty or missing list yields null for any position instead of an index error.
			if (fragmentList == null || fragmentList.size() == 0)
				return null;
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}

	/**
	 * 数据库监控
	 */
	private class FoundDownloadObserver extends ContentObserver {
		public FoundDownloadObserver() {
			// This Handler is created while the activity is constructed on the main thread, so
			// onChange and refreshItems run there and may touch views.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			refreshItems();
		}
	}

	/**
	 * Root安装完成的广播监听器
	 */
	private class FoundRootInstallReceiver extends android.content.BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE")) {
				if (cursor != null) {
					refreshItems();
				}
			}
		}
	}
}
