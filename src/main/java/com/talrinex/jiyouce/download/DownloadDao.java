/*
 * Reads and writes download state in a SQLite database. The download_info table holds one row per
 * url and thread, with that thread's byte range and completed size; the downloaded table holds
 * finished files. Each method opens the database through DownloadDbHelper, runs its statements and
 * closes it in finally. Exceptions are printed and swallowed: list readers then return what they
 * collected, getDownloaded returns null, and the boolean checks return false. Methods are
 * synchronized on the instance, so they serialize only callers that share one DownloadDao.
 */
package com.talrinex.jiyouce.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrinex.jiyouce.util.GameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDao {

	private Context context;
	/**
	 * Shared instance created on the first getInstance call; the public constructor can still make
	 * separate ones.
	 */
	private static DownloadDao instance = null;

	public DownloadDao(Context context) {
		this.context = context;
	}
	
	public static DownloadDao getInstance(Context context) {
		// Keeps the context from the first call; contexts passed later are ignored.
		if(instance == null)
			instance = new DownloadDao(context);
		return instance;
	}

	public SQLiteDatabase openDatabase() {
		// Returns null if opening fails; the caller's statement then throws, and its catch prints
		// the error.
		SQLiteDatabase database = null;
		try {
			database = new DownloadDbHelper(context).getReadableDatabase();
		} catch (Exception e) {
		}

		return database;
	}
	
	public synchronized boolean isNotDownloading(String url) {
		// The result is true only when the count is exactly 0. If the query fails, num stays -1
		// and the method reports false.
		boolean flag = false;
		int num = -1;
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select count(*)  from download_info where url=?",
					new String[] { url });
			if (cursor.moveToFirst())
				num = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		if (num != 0) {
			flag = false;
		} else {
			flag = true;
		}

		return flag;
	}
	
	public synchronized void saveDownloadInfos(List<DownloadInfo> infos) {
		SQLiteDatabase database = openDatabase();
		try {
			// Inserts one row per info with no enclosing transaction, so an exception stops the
			// loop and keeps the rows already written.
			for (DownloadInfo info : infos) {
				database.execSQL(
								"insert into download_info(thread_id,start_pos, end_pos,compelete_size,localfile,url,imageUrl,gameId,time,packageName) values (?,?,?,?,?,?,?,?,?,?)",
								new Object[] { info.getThreadId(),
										info.getStartPos(), info.getEndPos(),
										info.getCompleteSize(),
										info.getLocalFile(), info.getUrl(),
										info.getGameId(),
										info.getImageUrl(), info.getTime(),info.getPackageName() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null)
				database.close();
		}
	}

	public synchronized List<DownloadInfo> getDownloadInfos(String url) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			cursor = database
					.rawQuery(
							"select thread_id, start_pos, end_pos,compelete_size,localfile,url,imageUrl,gameId,time,packageName from download_info where url=?",
							new String[] { url });
			// One DownloadInfo per thread row for this url, read in column order 0 to 9.
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo(cursor.getInt(0),
						cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7),
						cursor.getString(8), cursor.getString(9));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	} 

	public synchronized void updateCompleteSize(int thread_id,int compeleteSize,String url) {
		SQLiteDatabase database = openDatabase();
		try {
			// Stores the given absolute size, not an increment; if no row matches the thread and
			// url, nothing changes.
			database.execSQL(
					"update download_info set compelete_size=? where thread_id=? and url=?",
					new Object[] { compeleteSize ,thread_id,url});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}
	
	public synchronized void deleteDownloadInfo(String gameId) {
		SQLiteDatabase database = openDatabase();
		try {
			// Removes every thread row of the game at once.
			database.delete("download_info", "gameId=?", new String[] { gameId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	} 
	
	// One item per url, with the number of its thread rows.
	public synchronized List<ThreadInfo> getAllDownloadItems() { 
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		// Remembers the urls already seen, so only the first row of each url builds an item.
		Map<String, String> map = new HashMap<String, String>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select thread_id, start_pos, end_pos,compelete_size,localfile,url,imageUrl,gameId,time,packageName from download_info",
					null);
			while (cursor.moveToNext()) {
				String url = cursor.getString(5);
				if (map.get(url) == null) {
					map.put(url, url);
					// A second query counts all rows for this url. For example, a url with 3
					// thread rows yields one item whose count is 3.
					Cursor countCursor = database.rawQuery("select count(*)  from download_info where url=?", new String[] { cursor.getString(5) });
					countCursor.moveToFirst();
					int flag = countCursor.getInt(0);
					countCursor.close();
					ThreadInfo info = new ThreadInfo(url, cursor.getString(4), flag, cursor.getString(7),
							cursor.getString(6), cursor.getString(8), cursor.getString(9));
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public synchronized void saveDownloaded(String localfile, String url,
			String imageUrl,String gameId, String time, String packageName) {
		SQLiteDatabase database = openDatabase();
		try {
			// Inserts without checking for an existing url; the table has no unique constraint.
			database.execSQL(
							"insert into downloaded(localfile,url,imageUrl,gameId,time,packageName) values (?,?,?,?,?,?)",
							new Object[] { localfile, url, imageUrl, gameId, time, packageName });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null)
				database.close();
		}
	}

	public synchronized List<ThreadInfo> getDownloadedList() {
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			cursor = database
					.rawQuery(
							"select localfile,url,imageUrl,gameId,time,packageName from downloaded",
							null);
			while (cursor.moveToNext()) {
				// The third argument, which getAllDownloadItems fills with a row count, is
				// GameUtils.MODE here.
				ThreadInfo info = new ThreadInfo(cursor.getString(1),
						cursor.getString(0), GameUtils.MODE,
						cursor.getString(3), cursor.getString(2),
						cursor.getString(4),cursor.getString(5));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	public synchronized ThreadInfo getDownloaded(String url) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			cursor = database
					.rawQuery(
							"select localfile,url,imageUrl,gameId,time,packageName from downloaded where url=?",
							new String[] { url });
			// Uses only the first matching row; returning from try still runs the finally block.
			if (cursor.moveToNext()) {
				ThreadInfo info = new ThreadInfo(cursor.getString(1),
						cursor.getString(0), 0, cursor.getString(3),
						cursor.getString(2), cursor.getString(4),cursor.getString(5));
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public synchronized void deleteDownloaded(String gameId) {
		SQLiteDatabase database = openDatabase();
		try {
			// Concatenating with "" turns a null gameId into the text "null".
			database.delete("downloaded", "gameId=?", new String[] { gameId + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}
	
	public synchronized boolean isNotDownloaded(String url) {
		boolean flag = false;
		int num = -1;
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select count(*)  from downloaded where url=?",
					new String[] { url });
			if (cursor.moveToFirst())
				num = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		// Same rule as isNotDownloading: true only for a count of 0, false when the query fails.
		if (num != 0) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}
	
	public synchronized void clearAll() {
		SQLiteDatabase database = openDatabase();
		try {
			// If this delete throws, the second one is skipped.
			database.delete("downloaded", null, null);
			database.delete("download_info", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}
	
}
