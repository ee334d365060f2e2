/*
 * Handles an uncaught exception by logging it, writing its message (or its toString when there is
 * no message) to jiyouce.log in a jiyouce folder on external storage, and then killing the
 * process.
 */
package com.talrinex.jiyouce.update;

import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String LOG_TAG = "UncaughtExceptionHandler";

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(LOG_TAG, ex.getMessage(), ex);
		try {
			String crashLogPath = Environment.getExternalStorageDirectory()
					.getPath()+ "/jiyouce/" ;		
			String crashLogName = "jiyouce.log";
			new File(crashLogPath).mkdirs();

			// The file is opened without append, so each crash replaces the previous log.
			OutputStream fos = new FileOutputStream(crashLogPath+ crashLogName);
			try {
				String msg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
				fos.write(msg.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			// A failure to write the file is only logged, so the process is still killed below.
			Log.e(LOG_TAG, e.getMessage(), e);
		}
		// 这里可以将ex输出到服务器或者其他处理，在此输出到了本地文件
		Process.killProcess(Process.myPid());
	}

}
