/*
 * Persists the account list in a SQLite table named a under external storage, and mirrors the last
 * saved account in the cetting SharedPreferences. loadAccounts merges the preference entry with
 * the table rows, newest first, and writes the preference entry back to the table when no row has
 * its user id. saveAccountInternal writes to both stores, updating a matching row or inserting a
 * new one. Credentials are kept as a random prefix blob plus a 34-byte blob built by
 * encodeCredential and read back by decodeCredential. Each public method that touches the table
 * opens its own connection and closes it before returning.
 */
package talrinex.android.sdk.account;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class AccountDatabase {
    /**
     * These names serve as both table columns and preference keys, but hold different data in
     * each. In the table, COLUMN_ID holds the random prefix bytes, COLUMN_NAME the user id,
     * COLUMN_PASSWORD the encoded credential, COLUMN_TIME the save time in seconds and COLUMN_FLAG
     * 1 for verified. In preferences, COLUMN_ID holds the user id, COLUMN_NAME the credential text
     * and COLUMN_PASSWORD 0 for verified.
     */
    static final String COLUMN_ID = "cloumn1";
    static final String COLUMN_NAME = "cloumn2";
    static final String COLUMN_PASSWORD = "cloumn3";
    static final String COLUMN_TIME = "cloumn4";
    static final String COLUMN_FLAG = "cloumn5";
    static final String COLUMN_NICKNAME = "cloumn6";

    /**
     * Any stored version other than this makes openWritableDb drop and recreate the table, and
     * makes openReadableDb refuse a read-only file.
     */
    private static final int DB_VERSION = 4;

    /**
     * Set only while an open attempt is under way inside the monitor on this, so a nested open
     * from the same thread is detected.
     */
    private boolean dbOpening;

    /**
     * Returns the preference account first, then table rows by COLUMN_TIME descending, or null
     * rather than an empty array when neither store has an account. Table rows carry their _id in
     * createTime, which saveAccountInternal later uses as the row id.
     */
    public Account[] loadAccounts(Context ctx) {
	ArrayList<Account> accounts = new ArrayList<Account>();

	SharedPreferences sp = ctx.getSharedPreferences("cetting", Context.MODE_PRIVATE);
	long id = sp.getLong(COLUMN_ID, 0);
	String name = sp.getString(COLUMN_NAME, "");
	String nickname = sp.getString(COLUMN_NICKNAME, "");
	int verified = sp.getInt(COLUMN_PASSWORD, 0);
	// exist becomes true only when preferences hold an account, and is cleared when a table row
	// has the same user id, so after the loop it tells whether that account still needs a row.
	boolean exist = Boolean.FALSE;
	if (id > 0 && !TextUtils.isEmpty(name)) //TextUtils.isEmpty(str) 判断字符串是否为空
	{
	    Account spref = new Account();
	    spref.userId = id;
	    spref.pwdHash = name;
	    // The preference flag is stored inverted: 0 means verified.
	    spref.verified = verified == 0 ? true : false;

	    accounts.add(spref);
	    exist = true;

	    // -1 marks an account with no known row id, so saving it makes saveAccountInternal look
	    // the row up by user id.
	    spref.createTime = -1L;
	    spref.nickname = nickname;
	}

	SQLiteDatabase db = openReadableDb();
	if (db != null) {
	    // Positions in this projection are fixed (0 prefix, 1 user id, 2 credential, 3 time, 4
	    // _id, 5 flag, 6 nickname), and the idx values below depend on this order.
	    Cursor cursor = db.query("a", new String[] { COLUMN_ID,
		    COLUMN_NAME, COLUMN_PASSWORD, COLUMN_TIME, "_id",
		    COLUMN_FLAG, COLUMN_NICKNAME }, null, null, null, null,
		    COLUMN_TIME + " DESC ");
	    if (cursor != null) {
		if (cursor.moveToFirst()) {
		    do {
			Account account = new Account();
			int idx = 1;
			account.userId = cursor.getLong(idx);

			// A row for the preference account is skipped because that account is already first in
			// the list; continue in a do-while still reaches moveToNext.
			if (id == account.userId) {
			    if (exist)
				exist = Boolean.FALSE;
			    continue;
			}

			idx = 4;
			account.createTime = cursor.getLong(idx);

			idx = 0;
			byte[] idBlob = cursor.getBlob(idx);

			idx = 2;
			byte[] pwdBlob = cursor.getBlob(idx);
			// A row written without a credential has null blobs and yields an empty pwdHash.
			account.pwdHash = (idBlob == null || pwdBlob == null) ? ""
				: decodeCredential(idBlob, pwdBlob);
			account.verified = (cursor.getInt(5) == 1);
			account.nickname = new String(cursor.getBlob(6));

			accounts.add(account);
		    } while (cursor.moveToNext());
		}
		cursor.close();
	    }

	    // The preference account had no row, so one is added, with the inverted preference flag
	    // turned back so that 0 becomes 1.
	    if (exist)
		insertRow(db, id, name, nickname, verified == 0 ? 1 : 0);

	    db.close();
	}

	return accounts.size() > 0 ? accounts
		.toArray(new Account[accounts.size()]) : null;
    }

    /**
     * defaultPwdHash is what preferences receive when the account has no pwdHash of its own.
     */
    public void saveAccount(Account account, Context context,
	    String defaultPwdHash) {
	saveAccountInternal(null, account, context, defaultPwdHash);
    }

    /**
     * Returns the COLUMN_FLAG of the first row whose user id equals id, with 1 meaning enabled. It
     * returns true when storage is unavailable, the table is empty or no row matches.
     */
    public boolean isAccountEnabled(long id) {
	boolean isEnabled = Boolean.TRUE;

	SQLiteDatabase db = openReadableDb();
	if (db != null) {
	    Cursor cursor = db.query("a", new String[] { COLUMN_FLAG,
		    COLUMN_NAME }, null, null, null, null, null);
	    if (cursor != null && cursor.moveToFirst()) {
		do {
		    long userId = cursor.getLong(1);
		    if (id == userId) {
			isEnabled = cursor.getInt(0) == 1;
			break;
		    }
		} while (cursor.moveToNext());
	    }
	    if (cursor != null)
		cursor.close();
	}

	if (db != null)
	    db.close();

	return isEnabled;
    }

    /**
     * A supplied db stays owned by the caller and is not closed here; with null, a writable
     * connection is opened and closed at the end. Preferences are committed before any table
     * write, so they change even when storage is unavailable and db stays null.
     */
    private void saveAccountInternal(SQLiteDatabase db, Account account,
	    Context context, String defaultPwdHash) {
	if (account != null) {
	    boolean manageDb = db != null;
	    db = manageDb ? db : openWritableDb();

	    // refresh decides whether a new prefix and credential are written; with an empty pwdHash,
	    // an existing row keeps its stored credential.
	    boolean refresh = !TextUtils.isEmpty(account.pwdHash);
	    SharedPreferences.Editor editor = context.getSharedPreferences(
		    "cetting", 0).edit();
	    editor.putLong(COLUMN_ID, account.userId);
	    if (refresh)
		editor.putString(COLUMN_NAME, account.pwdHash);
	    else
		editor.putString(COLUMN_NAME, defaultPwdHash);
	    editor.putInt(COLUMN_PASSWORD, account.verified ? 0 : 1);
	    editor.putString(COLUMN_NICKNAME,
		    account.nickname == null ? "" : account.nickname);
	    editor.commit();

	    // createTime holds the row _id for accounts loaded from the table. Otherwise the row is
	    // found by user id, and 0 means none.
	    long rowId = account.createTime <= 0L ? findRowId(db,
		    account.userId) : account.createTime;
	    if (rowId > 0) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, account.userId);
		if (refresh) {
		    // A fresh random prefix of 4 to 13 bytes is made on every write. encodeCredential uses
		    // only its first two bytes, and decoding needs that same prefix, so both columns are
		    // always replaced together.
		    Random r = new Random();
		    byte[] b = new byte[r.nextInt(10) + 4];
		    r.nextBytes(b);
		    cv.put(COLUMN_ID, b);
		    cv.put(COLUMN_PASSWORD, encodeCredential(b,
			    account.pwdHash.getBytes()));
		}

		// Seconds since the epoch, cast to int; loadAccounts sorts on this to put the newest
		// first.
		int time = (int) (System.currentTimeMillis() / 1000L);
		cv.put(COLUMN_TIME, time);
		cv.put(COLUMN_FLAG, account.verified ? 1 : 0);

		cv.put(COLUMN_NICKNAME,
			account.nickname == null ? "" : account.nickname);

		updateRow(db, cv, rowId);
	    } else {
		// The account joins the in-memory list before the insert, so it is added there even when
		// db is null and insertRow writes nothing.
		AccountStore.addAccount(account);

		insertRow(db, account.userId, account.pwdHash,
			account.nickname == null ? "" : account.nickname,
			account.verified ? 1 : 0);
	    }

	    if (!manageDb && db != null)
		db.close();
	}
    }

    /**
     * Scans every row and returns the _id of the first one whose user id equals id, or 0 when db
     * is null or nothing matches.
     */
    private long findRowId(SQLiteDatabase db, long id) {
	long rowId = 0;

	if (db != null) {
	    Cursor cursor = db.query("a", new String[] { "_id", COLUMN_NAME },
		    null, null, null, null, null);
	    if (cursor != null) {
		if (cursor.moveToFirst()) {
		    do {
			long userId = cursor.getLong(1);
			if (id == userId) {
			    rowId = cursor.getLong(0);
			    break;
			}
		    } while (cursor.moveToNext());
		}
		cursor.close();
	    }
	}

	return rowId;
    }

    /**
     * Returns the _id from SQLiteDatabase.insert, which is -1 on failure, or 0 when db is null.
     * nickname must be non-null because its bytes are stored, and an empty pwd leaves the prefix
     * and credential columns null.
     */
    private long insertRow(SQLiteDatabase db, long id, String pwd,
	    String nickname, int flag) {
	long rowId = 0;

	if (db != null) {
	    int time = (int) (System.currentTimeMillis() / 1000);
	    ContentValues cv = new ContentValues();
	    cv.put(COLUMN_NAME, id);
	    cv.put(COLUMN_TIME, time);
	    cv.put(COLUMN_NICKNAME, nickname.getBytes());
	    if (!TextUtils.isEmpty(pwd)) {
		Random r = new Random();
		byte[] b = new byte[r.nextInt(10) + 4];
		r.nextBytes(b);
		cv.put(COLUMN_ID, b);
		cv.put(COLUMN_PASSWORD, encodeCredential(b, pwd.getBytes()));
	    }
	    cv.put(COLUMN_FLAG, flag);

	    rowId = db.insert("a", "_id", cv);
	}

	return rowId;
    }

    /**
     * Builds 34 bytes from the first 32 bytes of buf. idx, from 0 to 29, is the absolute sum of
     * the first two prefix bytes modulo 30. Bytes before idx are copied unchanged, the two prefix
     * bytes are inserted at idx, and the next two buf bytes are shifted by prefix minus 255 with
     * byte wrap-around, followed by the rest. buf needs at least 32 bytes and prefixes at least 2,
     * or the copies throw. Example: prefixes 3 and 4 give idx 7, and a buf[7] of 97 becomes -155,
     * stored as 101.
     */
    private static byte[] encodeCredential(byte[] prefixes, byte[] buf) {
	int d = prefixes[0] + prefixes[1];
	int idx = (d < 0 ? -d : d) % 30;

	byte[] dec = new byte[34];
	System.arraycopy(buf, 0, dec, 0, idx);
	dec[idx] = prefixes[0];
	dec[idx + 1] = prefixes[1];
	dec[idx + 2] = (byte) (buf[idx] + prefixes[0] - 255);
	dec[idx + 3] = (byte) (buf[idx + 1] + prefixes[1] - 255);
	int next = idx + 4;
	System.arraycopy(buf, idx + 2, dec, next, dec.length - next);

	return dec;
    }

    /**
     * Reverses encodeCredential with the same prefix. It recomputes idx, copies the bytes before
     * it, skips the inserted prefix pair and undoes the shift on the two bytes after it, giving 32
     * bytes; buf needs at least 34. In the encode example, 101 + 255 - 3 = 353, which wraps back
     * to 97. The result is decoded in the platform default charset.
     */
    private static String decodeCredential(byte[] prefixes, byte[] buf) {
	byte[] dec = new byte[32];
	int d = prefixes[0] + prefixes[1];
	int idx = (d < 0 ? -d : d) % 30;
	System.arraycopy(buf, 0, dec, 0, idx);
	dec[idx] = (byte) (buf[idx + 2] + 255 - prefixes[0]);
	dec[idx + 1] = (byte) (buf[idx + 3] + 255 - prefixes[1]);
	int next = idx + 2;
	System.arraycopy(buf, idx + 4, dec, next, dec.length
		- next);

	return new String(dec);
    }

    /**
     * Updates only the row whose _id equals rowId; the id is concatenated into the where clause.
     */
    private void updateRow(SQLiteDatabase db, ContentValues cv, long rowId) {
	if (db != null) {
	    db.update("a", cv, "_id = " + rowId, null);
	}
    }

    public void onChanged(int from) {
    }

    /**
     * Returns an open connection that the caller must close, or null when storage is not mounted
     * writable or opening fails. A version-0 file gets the table created, and any other version
     * different from DB_VERSION has the table dropped and recreated, losing its rows. This runs in
     * one transaction, so the version is set only if it succeeds.
     */
    private SQLiteDatabase openWritableDb() {
	if (isStorageAvailable(Boolean.TRUE)) {
	    synchronized (this) {
		// The monitor is reentrant, so only this flag catches a nested open from the same thread.
		if (dbOpening)
		    throw new IllegalStateException(
			    "getWritableDatabase called recursively");

		boolean success = Boolean.FALSE;
		SQLiteDatabase db = null;

		try {
		    dbOpening = true;
		    String fileName = AccountUtils.getAccountFilePath("abcdefg");
		    db = SQLiteDatabase.openOrCreateDatabase(fileName, null);
		    int version = db.getVersion();
		    if (version != DB_VERSION) {
			db.beginTransaction();
			try {
			    if (version == 0) {
				createTable(db);
			    } else {
				upgradeTable(db, version, DB_VERSION);
			    }
			    db.setVersion(DB_VERSION);
			    db.setTransactionSuccessful();
			} finally {
			    db.endTransaction();
			}
		    }
		    onOpened(db);
		    success = Boolean.TRUE;

		    return db;
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    dbOpening = false;
		    // The connection is closed only on failure; on success it is handed open to the
		    // caller.
		    if (!success && db != null) {
			db.close();
		    }
		}

		return null;
	    }
	} else
	    return null;
    }

    /**
     * Column types are only declarations, since SQLite keeps each value with the type it was
     * written with.
     */
    private void createTable(SQLiteDatabase db) {
	db.execSQL("CREATE TABLE IF NOT EXISTS a "
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ " cloumn1 integer"

		+ ",cloumn2 BLOB" + ",cloumn3 BLOB" + ", cloumn4 integer"
		+ ",cloumn5 integer" + ",cloumn6 BLOB);");
    }

    /**
     * Both version numbers are ignored: the table and every stored account are discarded and
     * recreated empty.
     */
    private void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
	db.execSQL("DROP TABLE IF EXISTS a");
	createTable(db);
    }

    private void onOpened(SQLiteDatabase db) {
    }

    /**
     * forWrite true requires MEDIA_MOUNTED; otherwise a read-only mount is accepted as well.
     */
    private boolean isStorageAvailable(boolean forWrite) {
	// 表示是否具有可读和可写的存储媒体（SD卡）
	String state = Environment.getExternalStorageState();
	if (Environment.MEDIA_MOUNTED.equals(state))
	    return true;
	else if (!forWrite && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
	    return true;
	else
	    return false;
    }

    /**
     * Prefers a writable connection and falls back to read-only only when that returns null, for
     * example on a read-only mount. The read-only path cannot create or upgrade, so a missing file
     * or a version other than DB_VERSION ends in a caught exception and null.
     */
    private SQLiteDatabase openReadableDb() {
	if (isStorageAvailable(Boolean.FALSE)) {
	    synchronized (this) {
		if (dbOpening)
		    throw new IllegalStateException(
			    "getReadableDatabase called recursively");

		SQLiteDatabase db = null;
		try {
		    db = openWritableDb();
		    if (db != null)
			return db;
		} catch (SQLiteException ex) {
                    ex.printStackTrace();
		}

		try {
		    dbOpening = true;
		    String filename = AccountUtils.getAccountFilePath("abcdefg");
		    db = SQLiteDatabase.openDatabase(filename, null,
			    SQLiteDatabase.OPEN_READONLY);
		    int version = db.getVersion();
		    if (version != DB_VERSION) {
			throw new SQLiteException(
				"Can't upgrade read-only database from version "
					+ db.getVersion() + " to "
					+ DB_VERSION + ": " + filename);
		    }

		    onOpened(db);

		    return db;
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    dbOpening = false;
		}

	    }
	}

	return null;
    }

    /**
     * Returns a File for name inside a talrinex folder at the external storage root, without
     * creating it. A plain file occupying the folder's name is deleted first. A newly made folder
     * gets an empty marker file whose name warns that deleting its contents loses account data.
     */
    public File getCacheFile(String name) {
	File root = Environment.getExternalStorageDirectory();
	File dir = new File(root, "talrinex");
	if (dir.exists() && !dir.isDirectory())
	    dir.delete();

	if (!dir.exists()) {
	    dir.mkdir();
	    File f = new File(dir, "请勿删除本文件夹下的文件,否则相关账号信息会丢失");
	    try {
		f.createNewFile();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}

	return new File(dir, name);
    }

    public String getCachePath(String name) {
	return getCacheFile(name).getAbsolutePath();
    }
}
