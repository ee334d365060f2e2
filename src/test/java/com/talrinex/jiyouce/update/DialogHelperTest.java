/*
 * Drives DialogHelper's two showMessage forms against one recording listener: the short form's
 * positive button, then the labelled form's negative button, checking which listener methods run
 * and in what order. The labelled form is also checked for putting its first label on the positive
 * button.
 */
package com.talrinex.jiyouce.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

	@Test
	public void buttonsReachTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder heard = new StringBuilder();
		DialogHelper.DialogListener listener = new DialogHelper.DialogListener() {
			@Override
			public void onConfirm() {
				heard.append("confirm ");
			}

			@Override
			public void onCancel() {
				heard.append("cancel");
			}
		};
		DialogHelper helper = new DialogHelper(activity);

		helper.showMessage(listener, "继续吗？");
		// The short form is expected to wire its positive button to onConfirm, with no labels
		// given.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		helper.showMessage(listener, "您确定要退出程序吗？", "退出", "取消");
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets any click handling that was posted run before the recorded
		// order is read; "confirm cancel" needs onConfirm first.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("confirm cancel", heard.toString());
	}
}
