/*
 * Tests SettingActivity against StandInServer. Its four switches write booleans to the
 * SHARE_PREFERENCES file on each tap and show them again on a new screen. The recommend row shares
 * the server's text through ShareHelper, the other rows start the Help, About and Update screens,
 * and back finishes. tap sends real touch events rather than performClick, so each switch's own
 * touch handling runs. ShareSpy, installed by @Config on one test only, records what shareText
 * receives and then runs the real method.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talrinex.jiyouce.update.ShareHelper;
import com.talrinex.jiyouce.view.MySwitch;

import standin.StandInServer;

/** The settings screen: its switches, the recommend row (command 1011) and the rows to other screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private SettingActivity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** A finger's tap on the view, as the touch system delivers it. */
	static void tap(View view, float x) {
		// Both events share one down time and y 10; the up follows 50 ms later at the same x.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void eachSwitchStoresItsSettingAtOnce() {
		SharedPreferences preferences = activity.getSharedPreferences("SHARE_PREFERENCES", 0);
		String[] keys = { "push", "screenshot", "root", "install" };
		int[] ids = { R.id.activity_setting_switch_push, R.id.activity_setting_switch_screenshot,
				R.id.activity_setting_switch_root, R.id.activity_setting_switch_install };
		for (int i = 0; i < keys.length; i++) {
			MySwitch view = (MySwitch) activity.findViewById(ids[i]);
			// Each switch starts checked on a fresh screen, and after the tap its key reads false
			// even with true as the default, proving the tap wrote it.
			assertTrue(keys[i], view.getChecked());
			tap(view, 10);
			assertFalse(keys[i], preferences.getBoolean(keys[i], true));
		}
		// A second tap on root turns it back to true, so the reopened screen has one switch off
		// and one on to check.
		tap(activity.findViewById(R.id.activity_setting_switch_root), 10);
		assertTrue(preferences.getBoolean("root", false));
		// A reopened screen shows what was stored.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((MySwitch) again.findViewById(R.id.activity_setting_switch_push)).getChecked());
		assertTrue(((MySwitch) again.findViewById(R.id.activity_setting_switch_root)).getChecked());
	}

	/** Hears what the app hands its ShareHelper to share, and lets the share run on. */
	@Implements(ShareHelper.class)
	public static class ShareSpy {
		/**
		 * Static fields keep the last call's arguments where the test method can read them.
		 */
		static String text, imageUrl;
		@RealObject
		ShareHelper real;

		@Implementation
		protected void shareText(String text, String imageUrl) {
			ShareSpy.text = text;
			ShareSpy.imageUrl = imageUrl;
			// reflector with the @Direct Share interface calls ShareHelper's own shareText,
			// bypassing this shadow, so the share carries on as it would without the spy.
			reflector(Share.class, real).shareText(text, imageUrl);
		}

		@ForType(ShareHelper.class)
		interface Share {
			@Direct
			void shareText(String text, String imageUrl);
		}
	}

	/**
	 * instrumentedPackages makes Robolectric instrument the update package, so the shadow on
	 * ShareHelper takes effect.
	 */
	@Test
	@Config(shadows = ShareSpy.class, instrumentedPackages = "com.talrinex.jiyouce.update")
	public void recommendSharesTheServersText() throws Exception {
		activity.findViewById(R.id.activity_setting_recommend).performClick();
		// The wait ends once shareManager is set, and the spy's recorded fields are read only
		// after that.
		Wait.until("the share", () -> activity.shareManager != null);
		// the server's share of Type 0, with its image (data.json's "shares")
		assertEquals("我在用集游策找好玩的游戏，推荐给你，一起来玩吧！", ShareSpy.text);
		assertEquals("http://images.example/share/app.png", ShareSpy.imageUrl);
	}

	@Test
	public void rowsOpenTheirScreensAndBackCloses() {
		int[] rows = { R.id.activity_setting_help, R.id.activity_setting_about, R.id.activity_setting_checkupdate };
		Class<?>[] screens = { HelpActivity.class, AboutActivity.class, UpdateActivity.class };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			// Each row's started activity is read right after its click, so rows and screens must
			// stay paired by index.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		activity.findViewById(R.id.activity_setting_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
