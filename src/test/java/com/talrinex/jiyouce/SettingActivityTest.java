package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
			assertTrue(keys[i], view.getChecked());
			tap(view, 10);
			assertFalse(keys[i], preferences.getBoolean(keys[i], true));
		}
		tap(activity.findViewById(R.id.activity_setting_switch_root), 10);
		assertTrue(preferences.getBoolean("root", false));
		// A reopened screen shows what was stored.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((MySwitch) again.findViewById(R.id.activity_setting_switch_push)).getChecked());
		assertTrue(((MySwitch) again.findViewById(R.id.activity_setting_switch_root)).getChecked());
	}

	@Test
	public void recommendSharesTheServersText() throws Exception {
		activity.findViewById(R.id.activity_setting_recommend).performClick();
		Wait.until("the share", () -> activity.shareManager != null);
	}

	@Test
	public void rowsOpenTheirScreensAndBackCloses() {
		int[] rows = { R.id.activity_setting_help, R.id.activity_setting_about, R.id.activity_setting_checkupdate };
		Class<?>[] screens = { HelpActivity.class, AboutActivity.class, UpdateActivity.class };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		activity.findViewById(R.id.activity_setting_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
