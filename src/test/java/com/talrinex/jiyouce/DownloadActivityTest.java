/*
 * Checks the download manager screen opened from the main menu: its rows with their labels and
 * count, deleting one row, and cleaning all after a confirm. Before each test the setup passes
 * every id that ids() reads to manager.b, queues two requests for APKs, records their ids in
 * GameUtils.TASK_IDS under the game ids, and waits until game "11" has status 2. ids() reads the
 * stored ids back, so the test can compare what the screen shows with what remains stored.
 */
package com.talrinex.jiyouce;

import static com.talrinex.jiyouce.DownloadButtonTest.until;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mozillaonline.providers.downloads.c;
import com.talrinex.jiyouce.main.MainActivityTest;
import com.talrinex.jiyouce.util.GameUtils;

import standin.StandInServer;

/** The download manager screen: its rows, deleting one, and clean all. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	private c manager;

	/** Starts from no downloads, then downloads 泡泡龙传奇 whole and pauses 欢乐棋牌 on its way. */
	@Before
	public void twoDownloads() throws Exception {
		StandInServer.start();
		// As on a device: the public folders lie on external storage.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		Context context = RuntimeEnvironment.getApplication();
		// The content resolver and package name come from the Robolectric application, which the
		// screen also uses.
		manager = new c(context.getContentResolver(), context.getPackageName());
		for (long id : ids()) {
			manager.b(id);
		}
		long done = download("11", "泡泡龙传奇", "paopaolong");
		long paused = download("6", "欢乐棋牌", "qipai");
		manager.c(paused);
		// Waiting here settles the first row's label before the screen opens.
		until("泡泡龙传奇 downloaded", () -> GameUtils.getStatusByName("11", context) == 2);
	}

	private long download(String gameId, String name, String file) {
		// The file name given to the address also becomes the last part of the game's package name
		// below.
		c.c_2 request = new c.c_2(Uri.parse("http://files.example/apps/" + file + ".apk"));
		request.a(GameUtils.CURRENT_FOLDER, name + ".apk");
		request.a(name);
		// The description packs game id, package name and logo address, separated by spaces in
		// that order.
		request.b(gameId + " com.example.game." + file + " http://images.example/game/" + gameId + "/logo.png");
		long id = manager.a(request);
		// TASK_IDS maps the game id to the returned download id, the same game id that
		// getStatusByName takes.
		GameUtils.TASK_IDS.put(gameId, id);
		return id;
	}

	private long[] ids() {
		Cursor cursor = manager.a(new c.b());
		// The array is sized by the cursor's count and filled at each row's position, so every
		// slot gets one id before the cursor is closed.
		long[] ids = new long[cursor.getCount()];
		while (cursor.moveToNext()) {
			ids[cursor.getPosition()] = cursor.getLong(0);
		}
		cursor.close();
		return ids;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The screen as the main screen's left menu opens it. */
	@Test
	public void listsDeletesOneAndCleansAll() throws Exception {
		Activity activity = MainActivityTest.openFromMenu(R.id.bt_download, DownloadActivity.class);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		TextView count = (TextView) activity.findViewById(R.id.activity_download_count);
		until("two rows", () -> list.getChildCount() == 2);
		// The count is shown in parentheses, "(2)".
		assertEquals("(2)", count.getText().toString());
		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals("泡泡龙传奇", text(first, R.id.item_download_tx_name));
		assertEquals("安装", text(first, R.id.item_download_tx_startpause));
		assertEquals("欢乐棋牌", text(second, R.id.item_download_tx_name));
		assertEquals("下载", text(second, R.id.item_download_tx_startpause));

		// Deleting the second row removes its stored record too, leaving one id.
		second.findViewById(R.id.item_download_delete).performClick();
		until("one row", () -> list.getChildCount() == 1);
		assertEquals("(1)", count.getText().toString());
		assertEquals(1, ids().length);

		activity.findViewById(R.id.activity_download_clean).performClick();
		// Clean all asks first; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until("no row", () -> list.getChildCount() == 0);
		// With no rows left the empty view is shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_download_empty).getVisibility());
		assertEquals(0, ids().length);
	}
}
