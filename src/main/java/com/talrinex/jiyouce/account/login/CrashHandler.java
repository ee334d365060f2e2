/*
 * Installs itself as the default uncaught exception handler for the process. For each throwable it
 * starts a CrashReportThread, waits three seconds and then kills the process. writeCrashLog lets
 * the report thread store text as a timestamped file in a folder on external storage.
 * collectDeviceInfo fills deviceInfo with the readable Build fields plus the app version. init
 * must run before any crash, so that this handler is registered and the previous one is kept as a
 * fallback.
 */
package com.talrinex.jiyouce.account.login;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//1.未捕获异常捕获
//2.启动异常上报线程
//3.保存异常日志到sd卡
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * This single instance is created eagerly, and the private constructor leaves getInstance as
	 * the only way to reach it.
	 */
	private static CrashHandler instance = new CrashHandler();
	Context context;
	/**
	 * Maps each Build field name to its toString value, plus versionName and versionCode; calling
	 * collectDeviceInfo again overwrites entries with the same key.
	 */
	Map<String, String> deviceInfo = new HashMap<String, String>();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Captured in init and reached only when handleException returns false, which happens only for
	 * a null throwable.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;//系统默认的UncaughtException处理类

	/**
	 * The pattern gives a four-digit year, dash, month and day, dash, hour-minute-second, so two
	 * logs written in the same second get the same name and the later one overwrites the earlier.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MMdd-HHmmss");

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		// A non-null throwable always goes to the report thread and then to the kill branch; a
		// null one goes to the previous handler, or also to the kill branch if there was none.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Killing the process ends every thread in it, so the sleep gives the report
				// thread up to three seconds first; an interrupt shortens the wait, but the kill
				// still follows.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) return false;
		// Returns at once while the report runs on its own thread.
		new CrashReportThread(this, ex).start();//在子线程中处理异常报告
		return true;
	}

	public void collectDeviceInfo(Context ctx) {
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// Static fields allow get(null); a field whose value is null throws here, and the
				// catch skips only that field.
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		deviceInfo.put("versionName", AppVersionInfo.getVersionName(ctx));
		deviceInfo.put("versionCode", AppVersionInfo.getVersionCode(ctx));
	}

	// 供上报线程保存异常日志
	static String writeCrashLog(CrashHandler handler, StringBuffer sb) {
		return handler.saveCrashLog(sb);
	}

	private String saveCrashLog(StringBuffer sb) {
		String fileName = "";
		try {
			String path = getCrashDirectory();
			// getCrashDirectory returns an empty string rather than null when storage is missing,
			// so this mount check is what blocks the write in that case.
			if (path != null && isSdCardMounted()) {
				String time = dateFormat.format(new Date());
				fileName = "crash-" + time + ".txt";
				File dir = new File(path);
				File file = new File(dir, fileName);
				FileOutputStream trace = new FileOutputStream(file);
				try {
					trace.write(sb.toString().getBytes());
					// sync pushes the bytes to the device before close, so the log survives the
					// kill that follows shortly after.
					trace.getFD().sync();
				} finally {
					trace.close();
				}
				// Returns path and fileName joined as written; any exception or unmounted storage
				// yields an empty string.
				return path + fileName;
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private String getCrashDirectory() {
		// 外部存储器目录
		String path = "";
		File dir;
		if (isSdCardMounted()) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			dir = new File(sdcardDir, "shengxunda");
			// A plain file that holds the folder name is removed so the directory can be created
			// in its place.
			if (dir.isFile()){
				dir.delete();
			}
			if (!dir.exists()) {
				dir.mkdir();
			}
			path = dir.getAbsolutePath();
		} else {
			return path;
		}
		return path;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}
