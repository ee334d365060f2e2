/*
 * Exercises UpdateActivity against the "update" object in StandInServer's data. setUp saves that
 * object as text and sets the app's package signature. Tests change the live object (signedBy,
 * versionCode) before opening the screen, and tearDown puts a fresh copy back so the next test
 * starts from the saved state. open builds the activity, idles the main looper until the update
 * content has text, and returns the install button that the tests click.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talrinex.jiyouce.update.ApkUpdater;

import standin.StandInServer;
import standin.UpdateHost;

/**
 * The update screen against the stand-in's app_update.jsp and its signed APK. The running app
 * reports the stand-in's "jiyouce" key as its signature (Robolectric's package manager has none).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
	/**
	 * The live object inside the server's data, so a put made here changes what later requests are
	 * answered with.
	 */
	private JSONObject update;
	private String saved;
	private UpdateActivity activity;

	@Before
	public void setUp() throws Exception {
		update = StandInServer.start().data.getJSONObject("update");
		// Kept as a string rather than a reference, because the tests change this very object and
		// tearDown rebuilds it from the text.
		saved = update.toString();
		Context app = RuntimeEnvironment.getApplication();
		// Writes straight into the package manager's mutable PackageInfo so the app reports the
		// certificate of key "jiyouce". The refusal test then changes signedBy so that the served
		// APK carries another key.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(UpdateHost.signingCertificate("jiyouce").getEncoded()) };
	}

	@After
	public void tearDown() throws Exception {
		// Replacing the whole object undoes every put a test made, whichever keys it touched.
		StandInServer.start().data.put("update", new JSONObject(saved));
	}

	private TextView open() throws Exception {
		activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		Wait.until("the update text", () -> activity.contentView.getText().length() > 0);
		return activity.installView;
	}

	@Test
	public void aHigherVersionDownloadsAndOpensTheInstaller() throws Exception {
		TextView button = open();
		assertEquals(update.getString("updateContent"), activity.contentView.getText().toString());
		assertEquals("下载", button.getText().toString());
		button.performClick();
		// The download finishes off the main thread, so the test polls with peek, which leaves the
		// intent queued, and only then takes it with get.
		Wait.until("the installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(activity.getFilesDir(), "jiyouce.apk");
		assertEquals(apk.getPath(), installer.getData().getPath());
		// Finding AndroidManifest.xml when the file is read as a zip shows that a complete APK was
		// written.
		try (ZipFile zip = new ZipFile(apk)) {
			assertTrue(zip.getEntry("AndroidManifest.xml") != null);
		}
		assertEquals("安装", button.getText().toString());
		assertEquals(100, activity.progressBar.getProgress());
		// Tapping again installs the file already downloaded.
		button.performClick();
		assertEquals(installer.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void theUpdaterWithAProgressDialogDownloadsAndOpensTheInstaller() throws Exception {
		open();
		// Constructing the updater is enough to start the download here; no button is clicked, yet
		// the same kind of installer intent must follow.
		new ApkUpdater(activity, update.getString("downloadUrl"), true);
		Wait.until("the installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
	}

	@Test
	public void anApkSignedByAnotherKeyIsRefused() throws Exception {
		update.put("signedBy", "other");
		TextView button = open();
		button.performClick();
		Wait.until("the error", () -> "出错了，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// A refused APK leaves no file in the files dir, starts no installer, and puts the button
		// back to its first label.
		assertFalse(new File(activity.getFilesDir(), "jiyouce.apk").exists());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals("下载", button.getText().toString());
	}

	@Test
	public void theSameVersionOffersNoDownload() throws Exception {
		// With versionCode 1 the server offers the version the app already runs, so the button
		// gets a fixed label and no click listener.
		update.put("versionCode", 1);
		TextView button = open();
		assertEquals("已是最新版本", button.getText().toString());
		assertFalse(button.hasOnClickListeners());
	}

	@Test
	public void onlyASwipeToTheRightCloses() throws Exception {
		open();
		View page = activity.findViewById(R.id.activity_update_mainly);
		// From 300 to 300 the finger does not move, so the page stays open; from 20 to 300 it
		// moves 280 px to the right and the activity finishes.
		swipe(page, 300, 300);
		assertFalse(activity.isFinishing());
		swipe(page, 20, 300);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends only a DOWN and an UP, 100 ms apart at y 10, with no MOVE between them, so the page
	 * must judge the swipe from those two points.
	 */
	static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
	}
}
