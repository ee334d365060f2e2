/*
 * Runs LoginActivity's login and registration steps on the handler thread, picking the step from
 * the message code. Codes 0 and 1 pass QQ JSON objects to the activity, and 2 passes the Weibo
 * profile string. Code 4 reads the user-exists reply and 6 uploads the profile for the current
 * login type. Code 7 completes a new registration, 8 and 9 store a user id, and 404 only dismisses
 * the progress dialog. Codes 4, 7, 8 and 9 expect msg.obj to be a JSON string with a data object;
 * any other code does nothing.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterHandler extends Handler {

    final LoginActivity activity;

    RegisterHandler(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 0) {
            activity.handleQqUserInfo((JSONObject) msg.obj);
        } else if (msg.what == 1) {
            // 处理token相关的信息
            activity.handleQqLoginResult((JSONObject) msg.obj);
        } else if (msg.what == 2) {
            activity.handleWeiboUserInfo((String) msg.obj);
         } else if (msg.what == 4) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject((String) msg.obj);
                JSONObject json_data = jsonObject.getJSONObject("data");

                // A missing key anywhere in this branch throws JSONException, caught below, so the
                // remaining steps are skipped while preferences already written stay saved.
                Boolean status = json_data.getBoolean("IsExistUser");
                // For an existing user, the profile from the reply is stored and goToMain runs
                // last, so every value is saved before the switch.
                if (status) {



                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    activity.prefs.putBoolean("register", true);
                    activity.prefs.putString("OpenID",
                            json_data.getString("OpenID"));
                    activity.prefs.putString("NickName",
                            json_data.getString("NickName"));
                    activity.prefs.putString("Gender",
                            json_data.getString("Gender"));
                    activity.prefs.putString("Avatar",
                            json_data.getString("Avatar"));

                    // userId is static, the same field written as LoginActivity.userId in the
                    // branches below.
                    activity.userId = json_data.getInt("UserID");
                    activity.loadWeiboFriends();
                    activity.uploadDeviceInfo();

                    activity.prefs.putInt("UserID",
                            json_data.getInt("UserID"));
                    activity.prefs.putInt("Source", json_data.getInt("Source"));
                    activity.prefs.putString("Birthday",json_data.getString("Birthday"));
                    activity.goToMain();
                } else {
                    // For a new user, an id is requested and Weibo friends are loaded; nothing is
                    // saved to preferences here.
                    activity.requestUid();
                    activity.loadWeiboFriends();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (msg.what == 6) {
            // Any loginType other than qqSource, Weibo included, uploads the Weibo profile.
            if (activity.loginType == activity.qqSource) {
                activity.uploadQqProfile();
            } else {
                activity.uploadWeiboProfile();
            }
        } else if (msg.what == 7) {
            Log.d("&&&&&&&", "MSG_ADD_RETURN");

            JSONObject jsonObject;
            try {

                // The dialog is dismissed before parsing, so it closes even when the reply cannot
                // be read.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                jsonObject = new JSONObject((String) msg.obj);
                JSONObject json_data = jsonObject.getJSONObject("data");
                int status = json_data.getInt("Status");
                activity.prefs.putInt("Status", status);
                // This is the flag UserSettings.isRegistered reads.
                activity.prefs.putBoolean("register", true);
                activity.uploadDeviceInfo();
                activity.goToInterests();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == 8) {

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject((String) msg.obj);
                JSONObject json_data = jsonObject.getJSONObject("data");
                // Code 8 also loads Weibo friends while code 9 only stores the id; both write the
                // same value to UserID and OldUserID.
                LoginActivity.userId = json_data.getInt("UserID");
                activity.loadWeiboFriends();

                activity.prefs.putInt("UserID", LoginActivity.userId);
                activity.prefs.putInt("OldUserID", LoginActivity.userId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (msg.what == 9) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject((String) msg.obj);
                JSONObject json_data = jsonObject.getJSONObject("data");
                activity.userId = json_data.getInt("UserID");

                activity.prefs.putInt("UserID", LoginActivity.userId);
                activity.prefs.putInt("OldUserID", LoginActivity.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == 404) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }

        }
    }
}
