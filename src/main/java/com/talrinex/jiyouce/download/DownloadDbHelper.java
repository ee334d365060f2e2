/*
 * Creates the download database at version 1 with two tables: download_info, one row per url and
 * thread, and downloaded, with finished files. In SQLite, the "char" columns get text affinity.
 */
package com.talrinex.jiyouce.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

	public DownloadDbHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download_info("
				+ "_id integer PRIMARY KEY AUTOINCREMENT, "
				+ "thread_id integer, "
				+ "start_pos integer, "
				+ "end_pos integer, "
				+ "compelete_size integer,"
				+ "localfile char ,"
				+ "url char,"
				+ "imageUrl char,"
				+ "gameId char,"
				+ "time char,"
				+ "packageName char)");
		db.execSQL("create table downloaded(_id integer PRIMARY KEY AUTOINCREMENT, localfile char,url char,imageUrl char,gameId char,time char,packageName char)");
	}

	/**
	 * Version 1 has nothing to migrate, and the body leaves the tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}

}
