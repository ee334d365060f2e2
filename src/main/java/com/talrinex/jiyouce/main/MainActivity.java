/*
 * Hosts the four main tabs in the content container, with MenuFragment as the left menu and
 * RightFragment as the secondary right menu. onCreate builds the menus and push setup and may
 * start the one-time guide. Each onResume rebinds the action bar, takes the cached guess and
 * discover fragments from MyApplication and shows the tab in currentIndex. Tab choices go through
 * showTab or getFragment, which pick a fragment, and then showFragment, which swaps it in and sets
 * the title. The static currentIndex is the shared record of the visible tab and is read by
 * MenuFragment and MainClickListener.
 */
package com.talrinex.jiyouce.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.FoundListFragment;
import com.talrinex.jiyouce.MainFragment;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.account.login.GuideActivity;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.cc.tag.AlbumListFragment;
import com.talrinex.jiyouce.cc.tag.FunFragment;
import com.talrinex.jiyouce.cc.util.PullPopupWindow;
import com.talrinex.jiyouce.update.DialogHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends SlidingFragmentActivity implements SlidingMenu.OnOpenListener {
	/**
	 * Static, so it outlives this activity instance; it holds the fragment most recently chosen by
	 * showTab or getFragment.
	 */
	private static Fragment currentFragment = null;
	public static int currentIndex = 1; // 1:猜你喜欢 2:兴趣 3:游戏发现 4:游戏乐园
	private MenuFragment menuFragment;
	private Fragment guessFragment;
	private Fragment discoverFragment;
	private Fragment interestFragment;
	/**
	 * Built on the first use of tab 4 and then reused for the life of this activity.
	 */
	private Fragment funFragment;
	private Fragment searchFragment;
	private LinearLayout contentLayout;
	private ImageButton menuButton; // 菜单按钮
	private ImageButton searchButton; // 搜索按钮
	public SlidingMenu slidingMenu; // 菜单栏
	TextView titleView;
	/**
	 * Recreated on every onResume by initActionBar.
	 */
	PullPopupWindow actionBarPopup;
	private View.OnClickListener clickListener = new MainClickListener(this);
	protected SharedPreferences preferences;
	public static boolean isLoginRequired = true;
	public static boolean isFirstRun = true;
	public static int lastIndex = 0;
	private long exitTime = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cc_activity_main);
		setBehindContentView(R.layout.cc_sliding_menu);
		// The search layout is the secondary menu and starts out invisible.
		a().setSecondaryMenu(R.layout.cc_fragment_search);
		a().getSecondaryMenu().setVisibility(View.INVISIBLE);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		// Read before showGuideIfFirstRun, which only starts the guide when this is 1; a missing
		// extra means tab 1.
		currentIndex = getIntent().getIntExtra("INDEXSTATUS", 1);
		// Must be set before setupPushAgent reads the push flag from it.
		preferences = getSharedPreferences("SHARE_PREFERENCES", Context.MODE_PRIVATE);
		MyApplication.getInstance().registerActivity(this);
		initSlidingMenu();
		setupPushAgent();
		showGuideIfFirstRun();
	}

	public void setupPushAgent() {
		UmengUpdateAgent.a(false);
		UmengUpdateAgent.c(true);
		UmengUpdateAgent.c(MainActivity.this);
		UmengUpdateAgent.b(false);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Push stays enabled unless the push preference has been stored as false.
		if (preferences.getBoolean("push", true))// Enable
													// or
													// disable
													// PushService
		{
			mPushAgent.enable();
		} else {
			mPushAgent.disable();
		}
		PushAgent.getInstance(this).onAppStart(); // Push
													// AppStart
	}

	private boolean showGuideIfFirstRun() {
		boolean ret = true;
		UserSettings usettings = UserSettings.getInstance(this);
		// The guide flag is written before GuideActivity starts, so the guide is shown at most
		// once, and never when the activity was opened on a tab other than 1.
		if (!usettings.getBoolean("guide") && currentIndex == 1) {
			usettings.putBoolean("guide", true);
			Intent intent = new Intent();
			intent.putExtra("Type", "main");
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			ret = false;
		}
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.b(this);
		// Because the action bar is rebound here, every resume creates a new popup and reattaches
		// the click listeners.
		initActionBar();
		// These come back null when the application has none or isRemoving() is true; the tab then builds a
		// new fragment.
		guessFragment = MyApplication.getInstance().getGuessFragment();
		discoverFragment = MyApplication.getInstance().getDiscoverFragment();
		interestFragment = MyApplication.getInstance().getInterestFragment();
		// Passes false, so showFragment does not call a_().
		showTab(currentIndex, false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.a(this);

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unregisterActivity(this);
	}

	private void initActionBar() {
		titleView = (TextView) findViewById(R.id.cc_actionbar_title);
		menuButton = (ImageButton) findViewById(R.id.cc_actionbar_menu);
		searchButton = (ImageButton) findViewById(R.id.cc_actionbar_search);
		actionBarPopup = new PullPopupWindow(this, findViewById(R.id.home_actionbar), null);
		// Default title, replaced by updateTitle when onResume shows the current tab.
		titleView.setText(R.string.cc_guess);
		actionBarPopup.setOnDismissListener(new ActionBarDismissListener(this));
		titleView.setOnClickListener(clickListener);
		menuButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
	}

	public void getFragment(View view) {
		// The view tag chooses the tab: guess, interest, discover and fun map to 1 to 4. Any other
		// tag keeps currentFragment and currentIndex and shows them again.
		String name = (String) view.getTag();
		if (name.equals("guess")) {
			// Guess, interest and discover reuse only the fragments cached in onResume; without
			// one, each click builds a new fragment.
			if (guessFragment == null) {
				currentFragment = new MainFragment();
			} else {
				currentFragment = guessFragment;
			}
			MainActivity.currentIndex = 1;
		} else if (name.equals("interest")) {
			if (interestFragment == null) {
				currentFragment = new AlbumListFragment();
			} else {
				currentFragment = interestFragment;
			}
			MainActivity.currentIndex = 2;
		} else if (name.equals("discover")) {
			if (discoverFragment == null) {
				currentFragment = new FoundListFragment();
			} else {
				currentFragment = discoverFragment;
			}
			MainActivity.currentIndex = 3;
		} else if (name.equals("fun")) {
			if (funFragment == null) {
				funFragment = new FunFragment();
				currentFragment = funFragment;
			} else {
				currentFragment = funFragment;
			}
			currentIndex = 4;
		}
		showFragment(MainActivity.currentFragment, currentIndex, false);
	}

	private void initSlidingMenu() {
		if (menuFragment == null)
			menuFragment = new MenuFragment();
		if (searchFragment == null)
			searchFragment = new RightFragment();
		// Both side-menu fragments are placed in one transaction, which is added to the back
		// stack.
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.menu, menuFragment);
		transaction.replace(R.id.search_frament, searchFragment);
		transaction.addToBackStack((String) null);
		transaction.commit();
		// a() returns the SlidingMenu that the remaining settings configure.
		slidingMenu = a();
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidth((int) (0.75 * a().getWidth()));
		int w = getResources().getDisplayMetrics().widthPixels;
		// The behind offset is a seventh of the screen width, so 1080 px gives 154.
		slidingMenu.setBehindOffset(w / 7);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchmodeMarginThreshold(80);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		slidingMenu.setOnOpenListener(this);
	}

	public void toggleMenu() {
		this.a_();
	}

	public void showTab(int index, boolean tag) {
		// Tab 2 always gets a new AlbumListFragment here. Indexes outside 1 to 4 show the previous
		// fragment again.
		if (index == 1) {
			if (guessFragment == null) {
				currentFragment = new MainFragment();
			} else {
				currentFragment = guessFragment;
			}
			MainActivity.currentIndex = 1;
		} else if (index == 2) {
			currentFragment = new AlbumListFragment();
			MainActivity.currentIndex = 2;
		} else if (index == 3) {
			if (discoverFragment == null) {
				currentFragment = new FoundListFragment();
			} else {
				currentFragment = discoverFragment;
			}
			MainActivity.currentIndex = 3;
		} else if (index == 4) {
			if (funFragment == null) {
				funFragment = new FunFragment();
				currentFragment = funFragment;
			} else {
				currentFragment = funFragment;
			}
			MainActivity.currentIndex = 4;
		}
		showFragment(MainActivity.currentFragment, currentIndex, tag);
	}

	public void showFragment(Fragment fragment, int index, boolean tag) {
		// Mode and touch mode are reset on every switch, so each tab starts from the same menu
		// setup.
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// commitAllowingStateLoss lets the switch happen even after the activity's state has been
		// saved, but the change is then not restored. Each switch adds a back-stack entry.
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.cc_slide_in_right, R.anim.cc_slide_in_left).replace(R.id.content, fragment)
				.addToBackStack((String) null).commitAllowingStateLoss();
		// Only MenuFragment.navigateTo passes true and so calls a_(); onResume and getFragment
		// pass false.
		if (tag)
			this.a_();
		MainActivity.currentIndex = index;
		updateTitle(currentIndex);
	}

	public void updateTitle(int currentIndex) {

		// Follows the static currentIndex, which showFragment has just set to the argument's
		// value; other values leave the title as it was.
		if (MainActivity.currentIndex == 1) {
			titleView.setText(R.string.cc_guess);
		} else if (MainActivity.currentIndex == 2) {
			titleView.setText(R.string.cc_album);
		} else if (MainActivity.currentIndex == 3) {
			titleView.setText(R.string.cc_discovery);
		} else if (MainActivity.currentIndex == 4) {
			titleView.setText(R.string.cc_fun);
		}
	}

	@Override
	public void j() {
		// Marks the menu row for the current tab and closes any open title popup.
		if (menuFragment != null) {
			menuFragment.updateSelection(currentIndex);
		}
		if (actionBarPopup != null) {
			actionBarPopup.dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When g() is false, Back on tabs 2 to 4 is consumed and does nothing. On tab 1 it shows
		// the exit dialog and is consumed too, so it pops no fragment. Menu toggles and passes on.
		if (keyCode == KeyEvent.KEYCODE_BACK && !a().g()) {
			if (MainActivity.currentIndex != 1)
				return true;
			showExitDialog();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			a_();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitDialog() {
		DialogHelper dialogHelper = new DialogHelper(this);
		// Confirming goes to ExitDialogListener, which ends the whole app.
		dialogHelper.showMessage(new ExitDialogListener(this), "您确定要退出程序吗？", "退出", "取消");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results are forwarded to the right-hand search fragment, which initSlidingMenu creates
		// in onCreate, so it is non-null here.
		searchFragment.onActivityResult(requestCode, resultCode, intent);
	}
}
