/*
 * Shows one game's details: a header with download progress, and four fragment pages (screenshots,
 * details, comments, related games) under tab titles with a sliding cursor image. initViews
 * registers the broadcast receiver, builds the pages with a shared GAMEID bundle and starts a
 * loading animation. initData then creates the download manager and sends request 1004 along with
 * handler. refreshDownloadState does nothing until gameInfo is set. After that it reads the game's
 * state from GameUtils, re-queries the download row by task id, and relabels progressText with a
 * click listener matching the state. The content observer is added in onResume only once a cursor
 * exists and is removed in onPause, while the receiver stays registered until onDestroy.
 */
package com.talrinex.jiyouce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talrinex.jiyouce.model.GameProfile;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.update.ShareHelper;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.g;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情页面
 */
public class GameDetailActivity extends BaseActivity {

	/**
	 * 游戏ID
	 */
	int gameId = 1001;

	/**
	 * 游戏信息
	 */
	GameProfile gameInfo;

	/**
	 * 分享组件
	 */
	ShareHelper shareHolder;

	/**
	 * 页卡内容集合
	 */
	List<Fragment> fragments;

	/**
	 * 缓存图片加载管理器
	 */
	AppImageLoader gamePresenter;

	/**
	 * 页卡光标偏移量
	 */
	int cursorOffset = 0;

	/**
	 * 当前页卡
	 */
	int currentPage = 0;

	/**
	 * 页卡控件
	 */
	ViewPager viewPager;

	/**
	 * 评论页卡
	 */
	CommentListFragment commentFragment;

	/**
	 * 页卡标题游标图片
	 */
	ImageView cursorImage;

	/**
	 * 页卡标题光标图片宽度
	 */
	int cursorWidth;

	/**
	 * 标题栏
	 */
	TextView titleView;

	/**
	 * 下载进度文字
	 */
	TextView progressText;

	/**
	 * 游戏名称
	 */
	TextView nameView;

	/**
	 * 游戏图标
	 */
	ImageView iconView;

	/**
	 * 游戏评分
	 */
	RatingBar scoreBar;

	/**
	 * 游戏安装包大小
	 */
	TextView packageSizeView;

	/**
	 * 游戏截图标签
	 */
	TextView screenshotTab;

	/**
	 * 游戏简介标签
	 */
	TextView detailTab;

	/**
	 * 游戏评论标签
	 */
	TextView praiseTab;

	/**
	 * 关联游戏标签
	 */
	TextView relevantTab;

	/**
	 * 分享按钮
	 */
	TextView shareButton;

	/**
	 * 下载进度条
	 */
	ProgressBar progressBar;

	/**
	 * 游戏下载进行状态
	 */
	int downloadState;

	/**
	 * 下载管理器
	 */
	com.mozillaonline.providers.downloads.c downloadManager;

	/**
	 * 当前下载监控Cursor
	 */
	Cursor cursor;

	/**
	 * 下载总大小参数ID
	 */
	private int totalSizeColumn;

	/**
	 * 已下载大小参数ID
	 */
	private int bytesSoFarColumn;

	/**
	 * 下载内容类型参数ID
	 */
	private int mediaTypeColumn;

	/**
	 * 本地URI位置参数ID
	 */
	private int localUriColumn;

	/**
	 * 下载数据库监听器
	 */
	private GameDownloadObserver observer = new GameDownloadObserver();

	/**
	 * 游戏下载数据库监听器
	 */
	private class GameDownloadObserver extends ContentObserver {
		public GameDownloadObserver() {
			// new Handler() binds to the thread that constructs the activity, which is the main
			// thread, so onChange and refreshDownloadState run there.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			refreshDownloadState();
		}
	}

	/**
	 * Registered in initViews and removed in onDestroy, so it keeps handling both actions while
	 * the page is paused.
	 */
	BroadcastReceiver receiver = new GameDetailReceiver();

	private class GameDetailReceiver extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE")) {
				// Refreshes only once a download cursor exists, which refreshDownloadState creates
				// after it first sees a non-zero state.
				if (cursor != null) {
					refreshDownloadState();
				}
			}
			if (action.equals("com.talrinex.jiyouce.ROOT_COMMENT_COMPLETE")) {
				if (commentFragment != null) {
					commentFragment.reload();
				}
			}
		}
	}

	/**
	 * 接包装根视图
	 */
	ViewGroup parentView;

	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 消息处理方法
	 */
	Handler handler = new GameDetailHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_game_detail;
	}

	@Override
	protected void initViews() {
		IntentFilter filterroot = new IntentFilter();
		filterroot.addAction("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE");
		filterroot.addAction("com.talrinex.jiyouce.ROOT_COMMENT_COMPLETE");
		registerReceiver(receiver, filterroot);
		context = this;
		gamePresenter = new AppImageLoader(GameDetailActivity.this);
		cursorImage = (ImageView) findViewById(R.id.activity_game_detail_viewpager_cursor);
		titleView = (TextView) findViewById(R.id.activity_game_detail_title);
		nameView = (TextView) findViewById(R.id.activity_game_detail_name);
		iconView = (ImageView) findViewById(R.id.activity_game_detail_icon);
		scoreBar = (RatingBar) findViewById(R.id.activity_game_detail_score);
		packageSizeView = (TextView) findViewById(R.id.activity_game_detail_packagesize);
		screenshotTab = (TextView) findViewById(R.id.activity_game_detail_screenshot);
		detailTab = (TextView) findViewById(R.id.activity_game_detail_detail);
		praiseTab = (TextView) findViewById(R.id.activity_game_detail_public_praise);
		relevantTab = (TextView) findViewById(R.id.activity_game_detail_relevant);
		shareButton = (TextView) findViewById(R.id.activity_game_detail_share);
		progressBar = (ProgressBar) findViewById(R.id.activity_game_detail_progressbar);
		progressText = (TextView) findViewById(R.id.activity_game_detail_progressbar_text);
		findViewById(R.id.activity_game_detail_back).setOnClickListener(new GameDetailCloseListener(this));
		viewPager = (ViewPager) findViewById(R.id.activity_game_detail_viewpager);
		fragments = new ArrayList<Fragment>();
		ScreenshotFragment screenshotFragment = new ScreenshotFragment();
		GameDetailFragment detailFragment = new GameDetailFragment();
		commentFragment = new CommentListFragment();
		RelevantFragment relevantFragment = new RelevantFragment();
		// One Bundle instance is given to all four fragments, and each reads GAMEID from it.
		Bundle bundle = new Bundle();
		// A missing GAMEID extra yields 0, which replaces the field's initial 1001.
		gameId = this.getIntent().getIntExtra("GAMEID", 0);
		bundle.putInt("GAMEID", gameId);
		screenshotFragment.setImageLoader(gamePresenter);
		screenshotFragment.setArguments(bundle);
		detailFragment.setArguments(bundle);
		commentFragment.setArguments(bundle);
		relevantFragment.setArguments(bundle);
		// This add order fixes the page indices 0 to 3 that TabClickListener and
		// TabPageChangeListener rely on.
		fragments.add(screenshotFragment);
		fragments.add(detailFragment);
		fragments.add(commentFragment);
		fragments.add(relevantFragment);
		// Must run before TabPageChangeListener is created two lines below. That listener computes
		// slideWidth from cursorOffset and cursorWidth when it is constructed, so both would
		// otherwise still be 0.
		setupCursorAnimation();
		viewPager.setAdapter(new GameFragmentAdapter(this.getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
		// A limit of 4 exceeds the three neighbours that any of the four pages can have, so no
		// page is destroyed while swiping.
		viewPager.setOffscreenPageLimit(4);
		screenshotTab.setOnClickListener(new TabClickListener(0));
		detailTab.setOnClickListener(new TabClickListener(1));
		praiseTab.setOnClickListener(new TabClickListener(2));
		relevantTab.setOnClickListener(new TabClickListener(3));
		// Page 0 starts selected, so its tab begins in the highlight colour that onPageSelected
		// later moves between tabs.
		screenshotTab.setTextColor(this.getResources().getColor(R.color.text_red));
		shareButton.setOnClickListener(new GameDetailShareListener(this));
		parentView = (ViewGroup) viewPager.getParent();
		showLoadingView();
		parentView.addView(loadingView);
		AnimationDrawable drawable = (AnimationDrawable) loadingView.findViewById(R.id.loading_view_loading)
				.getBackground();
		drawable.start();
	}

	@Override
	protected void initData() {
		downloadManager = new com.mozillaonline.providers.downloads.c(getContentResolver(), getPackageName());
		downloadManager.a(true);
		requestGameDetail();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cursor stays null until refreshDownloadState has seen a non-zero state, so a resume
		// before that registers no observer.
		if (cursor != null) {
			try {
				getContentResolver().registerContentObserver(g.g, true, observer);
				refreshDownloadState();
			} catch (Exception e) {
			}
		}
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
		// 注销分析框架Pause
		b_2.a(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		// Pairs with the registration in initViews.
		this.unregisterReceiver(receiver);
	}

	/**
	 * 刷新当前游戏下载状态
	 */
	final void refreshDownloadState() {
		// Until gameInfo is set, calls from the observer, the receiver or onResume change nothing.
		if (gameInfo == null)
			return;
		try {
			// The status is looked up by the game ID as a string, which is the same key used for
			// TASK_IDS below.
			downloadState = GameUtils.getStatusByName(gameInfo.getGameId() + "", getApplicationContext());
			// Column indices are resolved only when the first cursor is made. Later cursors come
			// from the same kind of query and reuse these indices.
			if (downloadState != 0 && cursor == null) {
				com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
						.a(GameUtils.TASK_IDS.get(gameInfo.getGameId() + ""));
				cursor = downloadManager.a(query);
				if (cursor != null) {

					startManagingCursor(cursor);
					totalSizeColumn = cursor.getColumnIndexOrThrow("total_size");
					bytesSoFarColumn = cursor.getColumnIndexOrThrow("bytes_so_far");
					mediaTypeColumn = cursor.getColumnIndexOrThrow("media_type");
					localUriColumn = cursor.getColumnIndexOrThrow("local_uri");
				}
				cursor.registerContentObserver(observer);
			}
			// A fresh query replaces cursor on every refresh, so the progress reflects the latest
			// row. The observer moves to the fresh cursor and the previous one is closed.
			if (downloadState != 0) {
				com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
						.a(GameUtils.TASK_IDS.get(gameInfo.getGameId() + ""));
				Cursor previous = cursor;
				cursor = downloadManager.a(query);
				cursor.registerContentObserver(observer);
				stopManagingCursor(previous);
				previous.close();
				// When the query returns no row, the bar is left as it was.
				if (cursor.moveToFirst()) {
					long totalBytes = cursor.getLong(totalSizeColumn);
					long currentBytes = cursor.getLong(bytesSoFarColumn);
					progressBar.setProgress(computeProgress(totalBytes, currentBytes));
				}
			}
			android.view.View.OnClickListener listener = null;
			// The state codes 0 to 5 choose the label and the click action. Any other value leaves
			// listener null, and that null is what gets set on progressText at the end.
			switch (downloadState) {
			case 0:
				// With code 0 no cursor is queried above, and the bar is filled to 100 behind the
				// download label.
				progressBar.setMax(100);
				progressBar.setProgress(100);
				progressText.setText(getResources().getString(R.string.download));
				listener = new GameDetailDownloadListener(this);
				break;
			case 1:
				progressText.setText(getResources().getString(R.string.download_continue));
				listener = new GameDetailPauseDownloadListener(this);
				break;
			case 5:
				progressText.setText(getResources().getString(R.string.download_continue));
				listener = new GameDetailResumeDownloadListener(this);
				break;
			case 4:
				// Uses the row that moveToFirst positioned above, so the label shows the same
				// percentage as the bar.
				long totalBytes = cursor.getLong(totalSizeColumn);
				long currentBytes = cursor.getLong(bytesSoFarColumn);
				progressText.setText(computeProgress(totalBytes, currentBytes) + "%");
				listener = new GameDetailCancelDownloadListener(this);
				break;
			case 2:
				progressText.setText(getResources().getString(R.string.download_install));
				listener = new GameDetailInstallListener(this);
				break;
			case 3:
				progressText.setText(getResources().getString(R.string.download_open));
				listener = new GameDetailOpenListener(this);
				break;
			default:
				break;
			}
			progressText.setOnClickListener(listener);
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化页卡游标位置
	 */
	private void setupCursorAnimation() {
		// This local Bitmap shadows the cursor field inside this method, and only its width is
		// used.
		Bitmap cursor = BitmapFactory.decodeResource(getResources(), R.drawable.item_viewpager);
		cursorWidth = cursor.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 计算游标偏移量
		cursorOffset = (dm.widthPixels / 4 - cursorWidth) / 2;
		// 初始图片位置
		Matrix matrix = new Matrix();
		// Centres the cursor in the first quarter of the width. A 720-pixel screen and a 60-pixel
		// image give (180 - 60) / 2 = 60.
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
	}

	/**
	 * 页卡标题点击监听器
	 * 
	 */
	public class TabClickListener implements View.OnClickListener {

		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(final View arg0) {
			// Only switches the pager. Cursor movement and tab colours follow from onPageSelected.
			viewPager.setCurrentItem(tabIndex);
		}
	}

	/**
	 * 页卡切换监听器，移动游标并切换标题颜色
	 * 
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * One tab's width in cursor steps. With an offset of 60 and an image of 60 it is 180, a
		 * quarter of a 720-pixel screen.
		 */
		int slideWidth = cursorOffset * 2 + cursorWidth;
		int fullSlideWidth = slideWidth * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The animation runs from the old page's position to the new one, both relative to the
			// matrix offset, so currentPage must still hold the old page here. Going from page 0
			// to page 2 with a slideWidth of 180 moves from 0 to 360.
			Animation cursorAnimation = new TranslateAnimation(slideWidth * currentPage, slideWidth * arg0, 0, 0);
			currentPage = arg0;
			// Keeps the image at the end position after the 300 ms animation instead of letting it
			// snap back.
			cursorAnimation.setFillAfter(true);
			cursorAnimation.setDuration(300);
			cursorImage.setAnimation(cursorAnimation);
			// For pages 0 to 3, the selected tab gets text_red and the other three are reset to
			// text_title.
			switch (currentPage) {
			case 0:
				screenshotTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_red));
				detailTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				praiseTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				relevantTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				break;
			case 1:
				screenshotTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				detailTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_red));
				praiseTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				relevantTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				break;
			case 2:
				screenshotTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				detailTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				praiseTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_red));
				relevantTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				break;
			case 3:
				screenshotTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				detailTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				praiseTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_title));
				relevantTab.setTextColor(GameDetailActivity.this.getResources().getColor(R.color.text_red));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 页卡适配类
	 * 
	 */
	class GameFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
		private List<Fragment> fragmentList;
		private android.support.v4.app.FragmentManager fragmentManager;

		public GameFragmentAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
			this.fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int arg0) {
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
	 * 分享授权回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a share opened here can have started the sign-on that answers.
		if (shareHolder == null) {
			return;
		}
		com.umeng.socialize.sso.x ssoHandler = shareHolder.getSocialService().a().a(requestCode);
		// When no handler matches requestCode, the result is left unprocessed here.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	/**
	 * 计算下载进度
	 * 
	 * @param totalBytes
	 *            获取游戏的总大小
	 * @param currentBytes
	 *            获取的游戏当前大小
	 * @return 返回当前游戏下载百分比值
	 */
	public int computeProgress(long totalBytes, long currentBytes) {
		// A zero or negative total, such as an unknown size, yields 0 and avoids division by zero.
		if (totalBytes <= 0) {
			return 0;
		}
		// Multiplying before dividing keeps integer precision, and doing it in long lets sizes
		// above 21,474,836 bytes be multiplied by 100 without int overflow. For example,
		// 13,107,200 of 52,428,800 bytes gives 1,310,720,000 / 52,428,800 = 25.
		long progress = currentBytes * 100;
		return (int) (progress / totalBytes);
	}

	/**
	 * 打开下载好的安装包
	 */
	void openInstaller(Cursor cursor) {
		try {
			// localUriColumn is set only once refreshDownloadState has created its first cursor,
			// and the passed cursor must be positioned on a row.
			Uri path = Uri.parse(cursor.getString(localUriColumn));
			// Opening and closing a read descriptor makes a missing or unreadable file throw here,
			// before the installer is started. The exception is only printed.
			getContentResolver().openFileDescriptor(path, "r").close();
			Intent activityIntent = new Intent(Intent.ACTION_VIEW);
			activityIntent.setDataAndType(path, "application/vnd.android.package-archive");
			// The grant lets the receiving activity read the URI, and NEW_TASK starts it in its
			// own task.
			activityIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(activityIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 请求游戏详情
	 */
	final void requestGameDetail() {
		JSONObject jobject = new JSONObject();
		try {
			// A failed put is only logged, so the request is sent with the fields added before the
			// failure.
			jobject.put("GID", gameId);// 游戏ID
			jobject.put("Imsi", GameUtils.getSubscriberId2(this));
			jobject.put("Mac", GameUtils.getMacAddress2(this));
			jobject.put("UserID", pageTracker.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pageTracker.sendRequest(1004, "", 0, jobject, handler, 5);
	}
}
