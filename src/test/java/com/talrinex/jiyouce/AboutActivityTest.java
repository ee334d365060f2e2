/*
 * Exercises the about screen and the help, about-detail and user-agreement pages under
 * Robolectric, with StandInServer answering the app's requests from its data JSON. The two update
 * tests edit the "update" and "umengUpdate" records and put the saved values back in a finally
 * block, so later tests start from the server's usual records. Results that arrive after a request
 * are awaited with Wait.until and not read right after setup.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import standin.StandInServer;

/** The about screen and the static pages: help, about detail, user agreement. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/**
	 * Starting the server before each test means every test begins with requests answered, even
	 * when a test in another file stopped it.
	 */
	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@Test
	public void theHintTellsOfTheServersNewerVersion() throws Exception {
		// Umeng's service does not answer (no record), so the hint is the update page's (version 2).
		JSONObject data = StandInServer.start().data;
		// The removed value is kept so the finally block can put it back under the same key.
		Object umeng = data.remove("umengUpdate");
		try {
			AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
			TextView hint = (TextView) activity.findViewById(R.id.activity_about_update_hint);
			// The hint text is set only once the check's answer arrives, so it is polled for.
			Wait.until("the new version", () -> "发现新版本".equals(hint.getText().toString()));
			// A newer version that only the update page reports changes the hint but does not make
			// updateAvailable true, so the row offers nothing.
			assertFalse(activity.updateAvailable);
		} finally {
			data.put("umengUpdate", umeng);
		}
	}

	@Test
	public void theUpdateRowOffersUmengsNewerVersionOnly() throws Exception {
		JSONObject data = StandInServer.start().data;
		// Both records are saved as text, so the finally block can rebuild them whatever the puts
		// below change.
		String update = data.getJSONObject("update").toString();
		String umeng = data.getJSONObject("umengUpdate").toString();
		try {
			// Both checks find the app up to date: the row does nothing.
			data.getJSONObject("update").put("versionCode", 1);
			AboutActivity current = Robolectric.buildActivity(AboutActivity.class).setup().get();
			TextView hint = (TextView) current.findViewById(R.id.activity_about_update_hint);
			// Seeing the plain update_hint string shows both checks have finished without finding
			// anything newer, so the click meets the settled state.
			Wait.until("the hint", () -> current.getString(R.string.update_hint).equals(hint.getText().toString()));
			current.findViewById(R.id.activity_about_update).performClick();
			// With nothing newer found, the click neither shows a dialog nor starts an activity.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertNull(shadowOf(current).getNextStartedActivity());
			// Umeng offers 1.2: the row shows it, and the confirm opens its APK.
			data.getJSONObject("umengUpdate").put("versionCode", 3).put("versionName", "1.2");
			AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
			// A fresh activity is built so its checks read the edited Umeng record;
			// updateAvailable turns true once that answer is in.
			Wait.until("Umeng's update", () -> activity.updateAvailable);
			activity.findViewById(R.id.activity_about_update).performClick();
			Wait.until("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The dialog title carries the offered versionName, "1.2" here.
			assertTrue(shadowOf(dialog).getTitle().toString().contains("1.2"));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Wait.until("the APK's address", () -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			// The view intent's data is the record's downloadUrl, so the APK address comes from
			// Umeng's record.
			assertEquals(data.getJSONObject("umengUpdate").getString("downloadUrl"), view.getDataString());
		} finally {
			// new JSONObject on the saved text makes fresh objects, undoing the versionCode and
			// versionName puts.
			data.put("update", new JSONObject(update));
			data.put("umengUpdate", new JSONObject(umeng));
		}
	}

	@Test
	public void rowsOpenTheirPagesAndLinks() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// getNextStartedActivity takes each started intent off the queue, so every assertion sees
		// the intent of the click just before it.
		activity.findViewById(R.id.activity_about_detail).performClick();
		assertEquals(AboutDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.activity_about_agreement).performClick();
		assertEquals(UserAgreementActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.activity_about_website).performClick();
		Intent website = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://www.app-site.example/", website.getDataString());
		activity.findViewById(R.id.activity_about_weibo).performClick();
		assertEquals("http://weibo.com/u/0000000000", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.activity_about_back).performClick();
		// The back row finishes the screen instead of starting anything.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void staticPagesCloseOnBack() {
		// pages and backs are parallel arrays: index i pairs a page class with the id of its back
		// button.
		Class<?>[] pages = { AboutDetailActivity.class, UserAgreementActivity.class, HelpActivity.class };
		int[] backs = { R.id.activity_about_detail_back, R.id.activity_user_agreement_back, R.id.activity_help_back };
		for (int i = 0; i < pages.length; i++) {
			// The cast lets buildActivity accept the element of a Class<?> array, and the page's
			// simple name labels a failing assertion.
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<Activity>) pages[i]).setup().get();
			page.findViewById(backs[i]).performClick();
			assertTrue(pages[i].getSimpleName(), page.isFinishing());
		}
	}

	@Test
	public void helpClosesOnASwipeToTheRight() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// A tap must leave the page open; only the swipe below closes it.
		SettingActivityTest.tap(help.findViewById(R.id.activity_help_mainly), 300);
		assertFalse(help.isFinishing());
		UpdateActivityTest.swipe(help.findViewById(R.id.activity_help_mainly), 20, 300);
		assertTrue(help.isFinishing());
	}
}
