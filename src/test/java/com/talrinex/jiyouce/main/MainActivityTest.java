/*
 * Drives the launch path and the main screen under Robolectric, with StandInServer started before
 * and after each test and UserSettings as the shared store. LoadingActivity opens MainActivity or
 * QuickLoginActivity depending on auto_login. MainActivity opens GuideActivity until guide is
 * true, so openTab sets that flag before building it and can then pick a left-menu row. Helpers
 * read started intents from the shadow activity, and the tests build the next screen from them by
 * hand. Other tests cover the title popup, the download button's drawable, the right panel's
 * interests and the back and menu keys, with a SecurityManager catching the exit.
 */
package com.talrinex.jiyouce.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mozillaonline.providers.downloads.c;
import com.talrinex.jiyouce.FoundListFragment;
import com.talrinex.jiyouce.MainFragment;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.Wait;
import com.talrinex.jiyouce.account.login.GuideActivity;
import com.talrinex.jiyouce.account.login.IntroductionActivity;
import com.talrinex.jiyouce.account.login.LoadingActivity;
import com.talrinex.jiyouce.account.login.QuickLoginActivity;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.cc.tag.AlbumListFragment;
import com.talrinex.jiyouce.cc.tag.FunFragment;
import com.talrinex.jiyouce.cc.tag.InterestManageActivity;
import com.talrinex.jiyouce.model.InterestItem;
import com.talrinex.jiyouce.util.GameUtils;
import com.talrinex.jiyouce.view.MySwitch;

import standin.StandInServer;

/**
 * The start (splash, guide, introduction) and the main screen: menus, tabs, title popup, right
 * panel, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Taken again from the application context before and after each test.
	 */
	private UserSettings user;

	/**
	 * Both annotations make this run at the start and end of each test, so the server runs for the
	 * next test even if one stopped it.
	 */
	@Before
	@After
	public void startServer() throws Exception {
		StandInServer.start();
		user = UserSettings.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * The main screen as the splash opens it for a user past the guide; with a row id, that tab
	 * is then picked from the left menu.
	 */
	public static ActivityController<MainActivity> openTab(int rowId) {
		// Without guide set, building the main screen starts GuideActivity instead, as the guide
		// test shows.
		UserSettings.getInstance(RuntimeEnvironment.getApplication()).putBoolean("guide", true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup();
		// Row id 0 means no menu tap; otherwise the menu is opened, the row clicked, and idle runs
		// what the click posted.
		if (rowId != 0) {
			controller.get().findViewById(R.id.cc_actionbar_menu).performClick();
			controller.get().findViewById(rowId).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	/** The screen that a button of the main screen's left menu starts, built from the intent it sent. */
	public static <T extends Activity> T openFromMenu(int buttonId, Class<T> screen) {
		// The button's click only records the intent; the screen is built from it so its extras
		// arrive as sent.
		Intent intent = shadowOf(openTab(buttonId).get()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the looper and its clock until the condition holds. */
	private static void settle(String what, Callable<Boolean> condition) throws Exception {
		// Steps the clock 100 ms a turn, so the splash's delays pass without real waiting.
		Wait.until(what, Duration.ofMillis(100), condition);
	}

	private static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static Object tab(MainActivity main) {
		// The fragment in the content container tells which tab is showing.
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/**
	 * Down and up make one key press, and idling then runs what the press posted, such as a
	 * dialog.
	 */
	private static void press(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theLauncherLoadsTheFirstStartsDataThenOpensTheMainScreen() throws Exception {
		user.putBoolean("auto_login", true);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		settle("the next screen", () -> shadowOf(loading).peekNextStartedActivity() != null);
		Intent intent = shadowOf(loading).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(loading.isFinishing());
		// A first start sets first_login and writes the collect list and game list files that the
		// main screen reads.
		assertTrue(user.getBoolean("first_login"));
		assertTrue(GameUtils.readFile("guess_collect_list", loading).contains("CollectList"));
		assertTrue(GameUtils.readFile("guesslist", loading).contains("GameList"));
		settle("the splash's end", () -> true);
		// Nothing else was started: a second start of the main screen would show up here.
		assertNull("the main screen opens once", next(loading));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertTrue(tab(main) instanceof MainFragment);
		assertEquals("猜你喜欢", main.titleView.getText().toString());
	}

	@Test
	public void withoutAutoLoginTheSplashOpensQuickLoginEvenWhenTheServerFails() throws Exception {
		// With the server down and auto_login unset, the splash still moves to quick login and
		// leaves first_login false.
		StandInServer.stop();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		settle("the next screen", () -> shadowOf(loading).peekNextStartedActivity() != null);
		assertEquals(QuickLoginActivity.class.getName(), next(loading));
		assertFalse(user.getBoolean("first_login"));
	}

	@Test
	public void theGuideOpensOnTheFirstStartOnlyAndSpacedTapsWalkItToItsEnd() throws Exception {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(first).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("main", intent.getStringExtra("Type"));
		// A second build, with nothing reset in between, starts nothing, so only the first start
		// opens the guide.
		assertNull(next(Robolectric.buildActivity(MainActivity.class).setup().get()));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		int[] steps = { R.id.test1, R.id.test2, R.id.test3 };
		for (int step = 0; step < 3; step++) {
			assertEquals(View.VISIBLE, guide.findViewById(steps[step]).getVisibility());
			assertFalse(guide.isFinishing());
			Thread.sleep(1001); // the guide counts the wall clock's time
			for (int touch = 0; touch < 3; touch++) {
				// one tap (down and up) and a second tap within the second advance one step
				guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch % 2, 10, 10, 0));
			}
		}
		// Three spaced taps move through test1, test2 and test3, and the last one finishes the
		// guide.
		assertTrue(guide.isFinishing());
	}

	/** The first view of the type under the view, or null. */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		// Depth first, with children in order; a view that is neither of the type nor a group
		// gives null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theIntroductionsLastPageEntersAsGuestAndItsSwitchOpensTheFunTab() throws Exception {
		IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
		((ViewPager) intro.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Reaching the last page registers a guest, whose id becomes both the user id and the old
		// user id.
		Wait.until("the guest's id", () -> user.getUserId() > 0);
		assertEquals(user.getUserId(), user.getOldUserId());
		View switchView = find(intro.getWindow().getDecorView(), MySwitch.class);
		// A down and an up at (5,5) inside the switch act as one tap.
		switchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		switchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(intro.isFinishing());
		Intent intent = shadowOf(intro).getNextStartedActivity();
		// Guide is set before building, so MainActivity opens the tab the intent asks for rather
		// than the guide.
		user.putBoolean("guide", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertTrue(tab(main) instanceof FunFragment);
		assertEquals("趣味园", main.titleView.getText().toString());
	}

	@Test
	public void aMenuRowAndATitlePopupEntrySwitchTheTabAndTheTitle() throws Exception {
		MainActivity main = openTab(R.id.interest).get();
		assertTrue(tab(main) instanceof AlbumListFragment);
		assertEquals("专辑", main.titleView.getText().toString());
		assertFalse("the menu closes", main.a().g());
		main.findViewById(R.id.cc_actionbar_menu).performClick();
		// Reopening the menu shows the current tab's row selected; the second click closes the
		// menu again.
		assertTrue(main.findViewById(R.id.interest).isSelected());
		assertFalse(main.findViewById(R.id.guess).isSelected());
		main.findViewById(R.id.cc_actionbar_menu).performClick();

		main.titleView.performClick();
		View popup = main.actionBarPopup.getContentView();
		assertTrue(main.actionBarPopup.isShowing());
		assertTrue(main.titleView.isSelected());
		assertEquals("发现,趣味园,猜你喜欢", ((TextView) popup.findViewById(R.id.text_l)).getText() + ","
				+ ((TextView) popup.findViewById(R.id.text_r)).getText() + ","
				+ ((TextView) popup.findViewById(R.id.text_sl)).getText());
		// The title click shows the popup and selects the title; clicking relativel picks the
		// entry that shows the 发现 tab.
		popup.findViewById(R.id.relativel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.actionBarPopup.isShowing());
		assertFalse(main.titleView.isSelected());
		assertTrue(tab(main) instanceof FoundListFragment);
		assertEquals("发现", main.titleView.getText().toString());
	}

	@Test
	public void theMenusDownloadButtonShowsWhenADownloadIsUnderway() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		c manager = new c(app.getContentResolver(), app.getPackageName());
		Cursor rows = manager.a(new c.b());
		while (rows.moveToNext()) {
			manager.b(rows.getLong(0));
		}
		rows.close();
		MainActivity main = openTab(0).get();
		ImageButton button = (ImageButton) main.findViewById(R.id.bt_download);
		// Drawables are compared by constant state, which two loads of the same resource share.
		assertEquals(main.getResources().getDrawable(R.drawable.cc_sl_menu_down_n).getConstantState(),
				button.getDrawable().getConstantState());
		c.c_2 request = new c.c_2(Uri.parse("http://files.example/apps/qipai.apk"));
		request.a(GameUtils.CURRENT_FOLDER, "欢乐棋牌.apk");
		request.b("6 com.example.game.qipai http://images.example/game/6/logo.png");
		long id = manager.a(request);
		manager.c(id);
		try {
			// Opening the menu after the request is queued is what the button's change is checked
			// against.
			main.findViewById(R.id.cc_actionbar_menu).performClick();
			assertEquals(main.getResources().getDrawable(R.drawable.cc_sl_menu_downing_n).getConstantState(),
					button.getDrawable().getConstantState());
		} finally {
			manager.b(id);
		}
	}

	/** Opens the right panel (the right menu) and names its interest cells once it holds count. */
	public static String rightPanelInterests(MainActivity main, int count) throws Exception {
		// The search button shows the secondary menu, whose grid fills asynchronously, so the wait
		// is for count cells.
		main.findViewById(R.id.cc_actionbar_search).performClick();
		assertEquals(View.VISIBLE, main.a().getSecondaryMenu().getVisibility());
		GridView grid = (GridView) main.findViewById(R.id.activity_interest_manage_gridview);
		Wait.until("the interests", () -> grid.getAdapter().getCount() == count);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// Names are joined by commas with no spaces, the form the expected strings use.
			names.append(i > 0 ? "," : "").append(((InterestItem) grid.getAdapter().getItem(i)).getName());
		}
		return names.toString();
	}

	@Test
	public void theRightPanelListsTheInterestsTheServerMarksChosen() throws Exception {
		user.putInt("UserID", 2);
		RightFragment.hasMore = true;
		MainActivity main = openTab(0).get();
		// User 2 has three chosen interests, plus 更多 since hasMore is set; the user labels show
		// the logged-out prompts.
		assertEquals("速度与激情,谋略家,仙侠三国,更多", rightPanelInterests(main, 4));
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		assertEquals("享受更多精彩推荐", ((TextView) main.findViewById(R.id.user_state)).getText().toString());

		((GridView) main.findViewById(R.id.activity_interest_manage_gridview)).performItemClick(null, 3, 3);
		// Clicking cell 3, the 更多 cell, starts the interest screen.
		assertEquals(InterestManageActivity.class.getName(), next(main));
	}

	@Test
	public void theRightPanelsEditEntryOpensTheInterestScreen() throws Exception {
		MainActivity main = openTab(0).get();
		main.findViewById(R.id.cc_actionbar_search).performClick();
		main.findViewById(R.id.modified_interest).performClick();
		assertEquals(InterestManageActivity.class.getName(), next(main));
	}

	@Test
	public void backOnTheFirstTabAsksToExitAndTheConfirmEndsTheApp() throws Exception {
		MainActivity main = openTab(0).get();
		// The back-stack count is kept to show that back pops no fragment on the first tab.
		int fragments = main.getSupportFragmentManager().getBackStackEntryCount();
		press(main, KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出程序吗？", shadowOf(dialog).getMessage().toString());
		assertEquals(fragments, main.getSupportFragmentManager().getBackStackEntryCount());
		assertFalse(main.isFinishing());

		// checkPermission is left empty so this manager allows everything else, while checkExit
		// throws and turns System.exit into an exception that carries the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The positive button should exit with status 0; reaching fail means no exit was
			// called.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("the app did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Removed in finally so the manager cannot affect later tests.
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void theMenuKeyTogglesTheMenuAndBackElsewhereOnlyClosesIt() throws Exception {
		MainActivity main = openTab(R.id.fun).get();
		int fragments = main.getSupportFragmentManager().getBackStackEntryCount();
		// On the fun tab the menu key toggles the menu; the first back closes it, and a second
		// back asks nothing, finishes nothing and pops no fragment.
		press(main, KeyEvent.KEYCODE_MENU);
		assertTrue(main.a().g());
		press(main, KeyEvent.KEYCODE_BACK);
		assertFalse(main.a().g());
		press(main, KeyEvent.KEYCODE_BACK);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(main.isFinishing());
		assertEquals(fragments, main.getSupportFragmentManager().getBackStackEntryCount());
	}
}
