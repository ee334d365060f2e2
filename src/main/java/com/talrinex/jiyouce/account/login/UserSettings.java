/*
 * Gives the whole process access to the private user_jiyouce SharedPreferences file that holds the
 * login profile. getInstance creates the one instance only once, but it rebinds the static
 * context, preferences and editor on every call, so it must run before any getter or put. Typed
 * getters return fixed defaults for missing keys, and each put commits at once. clearAll wipes the
 * file along with two cached list files.
 */
package com.talrinex.jiyouce.account.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 保存注册信息
 */
public class UserSettings {
    /**
     * These fields are static, so all callers share the file from the latest getInstance call;
     * they stay null until the first one.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static final String PREFS_NAME = "user_jiyouce";
    private static final int PREFS_MODE = Context.MODE_PRIVATE;
    private static Context context;
    private static UserSettings instance = null;
    public final String openIdKey = "OpenID";
    public final String nickNameKey = "NickName";

    public final String genderKey = "Gender";

    public final String avatarKey = "Avatar";
    public final int defaultStatus = 0;
    public final int defaultSource = 0;


    public final String registerKey = "register";
    public final String birthdayKey="Birthday";

    /**
     * Constructing the object directly leaves the static preferences unset; use getInstance
     * instead.
     */
    public UserSettings() {
    }

    public String getBirthday() {
        return sharedPreferences.getString("Birthday", "0000-00-00 0:00:00");
    }

    public String getOpenId() {
        // A missing open id or avatar comes back as a single space, not an empty string.
        return sharedPreferences.getString(openIdKey, " ");
    }

    public String getNickName() {
        // A missing nickname returns the UI text meaning "tap to log in".
        return sharedPreferences.getString(nickNameKey, "点击登录");
    }

    public String getGender() {
        return sharedPreferences.getString(genderKey, "m");
    }

    public String getAvatar() {
        return sharedPreferences.getString(avatarKey, " ");
    }

    public int getUserId() {
        // 0 means no user id has been stored.
        return sharedPreferences.getInt("UserID", 0);
    }

    public int getOldUserId() {
        return sharedPreferences.getInt("OldUserID", 0);
    }

    public int getSource() {
        return sharedPreferences.getInt("Source", 0);
    }

    public boolean isRegistered() {
        return sharedPreferences.getBoolean(registerKey, false);
    }


    /**
     * synchronized on the class, so concurrent first calls create only one instance; the getters
     * and puts take no lock.
     */
    public static synchronized UserSettings getInstance(
            final Context cxt) {
        if (null == instance) {
            instance = new UserSettings();
        }

        context = cxt;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME,
                PREFS_MODE);
        editor = sharedPreferences.edit();
        return instance;
    }

    //以下函数为向SharePrefrence存储数据使用
    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk on the calling thread and its result is discarded, so a run of
        // puts means one write per call.
        editor.commit();
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    //以下函数是从SharedPreferences获取数据的
    public long getLong(String key) {
        // Generic defaults differ from the named getters: getInt("UserID") on an empty file gives
        // 300 * 1000 = 300000 while getUserId gives 0, getString gives "false", getLong 10 and
        // getFloat 15.
        return sharedPreferences.getLong(key, 10);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "false");
    }

    public boolean getBoolean(String key) {
        Boolean status = false;
        status = sharedPreferences.getBoolean(key, false);
        return status;
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 300 * 1000);
    }

    public float getFloat(String key) {
        return sharedPreferences.getFloat(key, 15f);
    }

    /**
     * A null context leaves everything untouched. Otherwise all keys are cleared and the guesslist
     * and guess_collect_list files in the app files directory are deleted.
     */
    public void clearAll(final Context cxt) {
        if (null == cxt) {
            return;
        }
        // The editor cleared is the one bound by the latest getInstance call; cxt only locates the
        // files directory.
        editor.clear();
        editor.commit();
        File file = new File(cxt.getFilesDir(), "guesslist");
        if (file.exists()) {
            file.delete();
        }

        file = new File(cxt.getFilesDir(), "guess_collect_list");
        if (file.exists()) {
            file.delete();
        }
    }
}
