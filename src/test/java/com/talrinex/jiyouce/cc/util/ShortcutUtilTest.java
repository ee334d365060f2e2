/*
 * Checks ShortcutUtil.createShortcut on a bare Robolectric activity. Each call with an icon
 * returns true and sends one broadcast, and the call with a null icon returns false and sends
 * none. The broadcast carries the shortcut's name and an intent for FunGameDetailActivity whose id
 * extra is the module's id.
 */
package com.talrinex.jiyouce.cc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

@RunWith(RobolectricTestRunner.class)
public class ShortcutUtilTest {

	@Test
	public void aModuleGetsAHomeScreenShortcutToItsPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);

		assertTrue(ShortcutUtil.createShortcut(activity, "梦中情人大翻牌", icon, 2));
		assertTrue(ShortcutUtil.createShortcut(activity, "猜猜我是谁", icon, 6));
		assertFalse(ShortcutUtil.createShortcut(activity, "吹牛大王", null, 3));

		// Only the two calls with an icon broadcast, so index 1 is the call for id 6 and its 猜猜我是谁
		// name.
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(2, sent.size());
		Intent opens = sent.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("com.talrinex.jiyouce.cc.tag.FunGameDetailActivity", opens.getComponent().getClassName());
		assertEquals(6, opens.getIntExtra("id", 0));
		assertEquals("猜猜我是谁", sent.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}
}
