package com.talrinex.jiyouce.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.mozillaonline.providers.downloads.c;
import com.talrinex.jiyouce.update.HttpUtil;
import com.umeng.a.b_2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Game downloads and small app helpers. A download's description is "gameId packageName
 * thumbnail", as every enqueue writes it.
 */
public class GameUtils {

	/** Download id by game id (as a string), for every game the download manager holds. */
	public static Map<String, Long> TASK_IDS = new HashMap<String, Long>();

	/** The public external folder downloads are saved in. */
	public static final String CURRENT_FOLDER = "jiyouce";

	/** The mode app files are written with. */
	public static final int MODE = Context.MODE_PRIVATE;

	/**
	 * The state of a game's download: 0 none, 1 paused, 2 downloaded but not installed,
	 * 3 installed, 4 waiting or downloading, 5 failed. A game with no download, or whose download
	 * is gone, is 0.
	 */
	public static int getStatusByName(String gameId, Context context) {
		Long id = TASK_IDS.get(gameId);
		if (id == null) {
			return 0;
		}
		Cursor cursor = new c(context.getContentResolver(), context.getPackageName())
				.a(new c.b().a(id));
		try {
			if (!cursor.moveToFirst()) {
				return 0;
			}
			switch (cursor.getInt(cursor.getColumnIndexOrThrow("status"))) {
			case DownloadManager.STATUS_PAUSED:
				return 1;
			case DownloadManager.STATUS_FAILED:
				return 5;
			case DownloadManager.STATUS_SUCCESSFUL:
				String packageName = cursor.getString(
						cursor.getColumnIndexOrThrow("description")).split(" ")[1];
				try {
					context.getPackageManager().getPackageInfo(packageName, 0);
					return 3;
				} catch (PackageManager.NameNotFoundException e) {
					return 2;
				}
			default:
				return 4;
			}
		} finally {
			cursor.close();
		}
	}

	/** How many downloads are not yet complete: waiting, running, paused or failed. */
	public static int getTaskCount(Context context) {
		Cursor cursor = new c(context.getContentResolver(), context.getPackageName())
				.a(new c.b());
		int count = 0;
		while (cursor.moveToNext()) {
			if (cursor.getInt(cursor.getColumnIndexOrThrow("status")) != DownloadManager.STATUS_SUCCESSFUL) {
				count++;
			}
		}
		cursor.close();
		return count;
	}

	/** Fills TASK_IDS from the downloads the download manager holds. */
	public static void loadTaskIds(Context context) {
		Cursor cursor = new c(context.getContentResolver(), context.getPackageName())
				.a(new c.b());
		while (cursor.moveToNext()) {
			String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
			TASK_IDS.put(description.split(" ")[0],
					cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		}
		cursor.close();
	}

	/**
	 * Hands a game event (eventId such as "gameStartDownload", "gameInstall", "gameOpen") to the
	 * analytics agent, with the game's id, name and package.
	 */
	public static void sendGameEvent(Context context, String gameId, String gameName,
			String packageName, String eventId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gameID", gameId);
		map.put("gameName", gameName);
		map.put("packageName", packageName);
		b_2.a(context, eventId, map);
	}

	/** The text of an app file, or "" when it cannot be read. */
	public static String readFile(String name, Context context) {
		try {
			FileInputStream in = context.openFileInput(name);
			try {
				return HttpUtil.readText(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Replaces an app file with content. */
	public static void writeFile(String content, Context context, String name) {
		try {
			FileOutputStream out = context.openFileOutput(name, MODE);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The SIM's IMSI, or null without a SIM. */
	public static String getSubscriberId2(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
	}

	/** The Wi-Fi MAC address. */
	public static String getMacAddress2(Context context) {
		return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
	}
}
