/*
 * Exercises the download button in the rows of PromoteGameListActivity: a download started through
 * a confirm dialog, its labels moving through 下载, 暂停, 安装 and 打开, pausing and resuming, and a
 * failed download. Rows are found by game name among the list's children, so every check reads the
 * views on screen. until polls in 20 ms steps so the rows can redraw as the download moves on. The
 * After method starts the server again, because one test stops it.
 */
package com.talrinex.jiyouce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrinex.jiyouce.util.GameUtils;

import standin.StandInServer;

/** The download button of a list row (the promoted games), off Wi-Fi, so each start is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class DownloadButtonTest {

	private ActivityController<PromoteGameListActivity> controller;
	private PromoteGameListActivity activity;
	private ListView list;

	@Before
	public void openList() throws Exception {
		StandInServer.start();
		// TASK_IDS is static, so it is cleared to keep ids from an earlier test from matching
		// these games.
		GameUtils.TASK_IDS.clear();
		controller = Robolectric.buildActivity(PromoteGameListActivity.class).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.fragment_classify_list_listview);
		// All six promoted games must be laid out as children before rows are looked up by name.
		until("the promoted games", () -> list.getChildCount() == 6);
	}

	@After
	public void restartServer() throws Exception {
		StandInServer.start();
	}

	/** Waits as Wait.until does, letting frames (layout passes) run as the time goes by. */
	static void until(String what, Callable<Boolean> condition) throws Exception {
		// The 20 ms step lets frames and layout passes run between checks.
		Wait.until(what, Duration.ofMillis(20), condition);
	}

	private View row(String name) {
		// Only attached children are searched, so a row scrolled off screen ends in an
		// AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(text(row, R.id.item_classify_listview_name))) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String label(String name) {
		return text(row(name), R.id.item_classify_listview_install);
	}

	private void tap(String name) {
		// The click goes to the row's button layout.
		row(name).findViewById(R.id.item_classify_listview_bt_ly).performClick();
	}

	private void tapAndConfirm(String name) {
		tap(name);
		// Off Wi-Fi each start shows a confirm dialog, and its positive button starts the
		// download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static File apk(String name) {
		// The APK sits under GameUtils.CURRENT_FOLDER in the public external directory, named
		// after the game.
		return new File(Environment.getExternalStoragePublicDirectory(GameUtils.CURRENT_FOLDER), name + ".apk");
	}

	@Test
	public void downloadThenInstallThenOpen() throws Exception {
		assertEquals("下载", label("魔法连连看"));
		tapAndConfirm("魔法连连看");
		until("downloading", () -> label("魔法连连看").equals("暂停"));
		until("downloaded", () -> label("魔法连连看").equals("安装"));
		// 8.5 × 1024 × 1024 rounds to 8912896 bytes, the whole file.
		assertEquals(Math.round(8.5 * 1024 * 1024), apk("魔法连连看").length());

		tap("魔法连连看");
		// Tapping 安装 starts a view intent with the package-archive MIME type that points at the
		// downloaded file.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk("魔法连连看").getPath(), install.getData().getPath());

		String game = "com.example.game.lianliankan";
		PackageInfo installed = new PackageInfo();
		installed.packageName = game;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = game;
		// Installing the package and a launcher entry lets the app find the game's launch
		// activity.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = game;
		launcher.activityInfo.name = game + ".Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game), launcher);
		// Pausing and resuming lets the list check installed packages again; only then does the
		// label turn to 打开.
		controller.pause().resume();
		until("installed", () -> label("魔法连连看").equals("打开"));
		tap("魔法连连看");
		// Tapping 打开 starts the launcher activity registered above.
		assertEquals(game + ".Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pauseAndResumeFromTheRow() throws Exception {
		tapAndConfirm("疯狂小鸟");
		until("downloading", () -> label("疯狂小鸟").equals("暂停"));
		tap("疯狂小鸟");
		// Tapping while the label reads 暂停 pauses the download, and the label goes back to 下载.
		until("paused", () -> GameUtils.getStatusByName("9", activity) == 1);
		assertEquals("下载", label("疯狂小鸟"));
		// The length at the pause is kept to compare with the finished file.
		long part = apk("疯狂小鸟").length();

		tapAndConfirm("疯狂小鸟");
		until("downloaded", () -> label("疯狂小鸟").equals("安装"));
		// 12.4 × 1024 × 1024 rounds to 13002342 bytes.
		assertEquals(Math.round(12.4 * 1024 * 1024), apk("疯狂小鸟").length());
		assertEquals(true, part < apk("疯狂小鸟").length());
	}

	@Test
	public void aFailedDownloadShowsRestart() throws Exception {
		// With the server stopped the download fails, and status 5 is awaited.
		StandInServer.stop();
		tapAndConfirm("萌宠消消乐");
		until("failed", () -> GameUtils.getStatusByName("1", activity) == 5);
		assertEquals("下载", label("萌宠消消乐"));
		// After the failure the label is 下载 but the progress bar stays visible.
		assertEquals(View.VISIBLE, row("萌宠消消乐").findViewById(R.id.item_classify_listview_progressBar).getVisibility());

		StandInServer.start();
		tapAndConfirm("萌宠消消乐");
		until("downloading again", () -> label("萌宠消消乐").equals("暂停"));
		// A tap while the label reads 暂停 pauses, as in the test above.
		tap("萌宠消消乐");
	}
}
