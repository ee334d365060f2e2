/*
 * Turns login-flow messages into changes on LoginActivity. QQ and Weibo results go to the
 * activity's own handlers. Server replies fill prefs and the static LoginActivity.userId, then
 * send the user to main or to interests. A JSONException is printed and the message is dropped,
 * and any prefs written before the failing key stay written.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes login-flow messages. 0 is QQ user info, 1 is the QQ login result (its token) and 2 is
 * Weibo user info text. 4, 7, 8 and 9 carry JSON text with a "data" object. 6 uploads the
 * profile, and 404, 11 and 12 only dismiss the progress dialog.
 */
class LoginHandler extends Handler {
  final LoginActivity activity;

  LoginHandler(LoginActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 0) {
      JSONObject jsonResponse = (JSONObject) msg.obj;
      activity.handleQqUserInfo(jsonResponse);
    } else if (msg.what == 1) {
      JSONObject info = (JSONObject) msg.obj;
      activity.handleQqLoginResult(info);
    } else if (msg.what == 2) {
      String info2 = (String) msg.obj;
      activity.handleWeiboUserInfo(info2);
    } else if (msg.what == 4) {
      try {
        JSONObject jo2 = new JSONObject((String) msg.obj);
        JSONObject jData = jo2.getJSONObject("data");
        boolean isExistUser = jData.getBoolean("IsExistUser");
        // An existing account copies its profile into prefs and goes straight to main. Otherwise
        // requestUid is called and nothing is stored yet.
        if (isExistUser) {
          activity.prefs.putString("OpenID", jData.getString("OpenID"));
          activity.prefs.putString("NickName", jData.getString("NickName"));
          activity.prefs.putString("Gender", jData.getString("Gender"));
          activity.prefs.putString("Avatar", jData.getString("Avatar"));
          activity.prefs.putInt("UserID", jData.getInt("UserID"));
          LoginActivity.userId = jData.getInt("UserID");
          activity.loadWeiboFriends();
          activity.uploadDeviceInfo();
          // Source and Birthday are read after the calls above. If either key is missing, the
          // throw comes after UserID was saved, so register is never set and goToMain is skipped.
          activity.prefs.putInt("Source", jData.getInt("Source"));
          activity.prefs.putString("Birthday", jData.getString("Birthday"));
          activity.prefs.putBoolean("register", true);
          activity.goToMain();
        } else {
          activity.requestUid();
          activity.loadWeiboFriends();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (msg.what == 6) {
      // The choice depends on the static loginType, so that field must match the current login
      // before message 6 arrives.
      if (LoginActivity.loginType == LoginActivity.qqSource) {
        activity.uploadQqProfile();
      } else {
        activity.uploadWeiboProfile();
      }
    } else if (msg.what == 7) {
      try {
        JSONObject jo3 = new JSONObject((String) msg.obj);
        JSONObject jData2 = jo3.getJSONObject("data");
        // A reply without data.Status throws before anything is stored, so the upload and the
        // navigation are both skipped.
        int status = jData2.getInt("Status");
        activity.prefs.putBoolean("register", true);
        activity.prefs.putInt("Status", status);
        activity.uploadDeviceInfo();
        activity.goToInterests();
      } catch (JSONException e2) {
        e2.printStackTrace();
      }
    } else if (msg.what == 8) {
      try {
        JSONObject jo4 = new JSONObject((String) msg.obj);
        JSONObject jData3 = jo4.getJSONObject("data");
        // Only the id is kept here, and this message causes no navigation.
        LoginActivity.userId = jData3.getInt("UserID");
        activity.loadWeiboFriends();
        activity.prefs.putInt("UserID", LoginActivity.userId);
        activity.prefs.putInt("OldUserID", LoginActivity.userId);
      } catch (JSONException e3) {
        e3.printStackTrace();
      }
    } else if (msg.what == 9) {
      try {
        JSONObject jo5 = new JSONObject((String) msg.obj);
        JSONObject jData4 = jo5.getJSONObject("data");
        LoginActivity.userId = jData4.getInt("UserID");
        // If IsHasTag is missing, userId has already been replaced but nothing else happens.
        String hasTag = jData4.getString("IsHasTag");
        activity.loadWeiboFriends();
        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }
        // Any value other than yes or no leaves the user on this screen, though the dialog is
        // still dismissed and the ids are still saved.
        if (hasTag.equals("yes")) {
          activity.goToMain();
        } else if (hasTag.equals("no")) {
          activity.goToInterests();
        }
        activity.prefs.putInt("UserID", LoginActivity.userId);
        activity.prefs.putInt("OldUserID", LoginActivity.userId);
      } catch (JSONException e4) {
        e4.printStackTrace();
      }
    } else if (msg.what == 404) {
      if (activity.progressDialog != null) {
        activity.progressDialog.dismiss();
      }
    } else if (msg.what == 11) {
      if (activity.progressDialog != null) {
        activity.progressDialog.dismiss();
      }
    } else if (msg.what == 12 && activity.progressDialog != null) {
      activity.progressDialog.dismiss();
    }
  }
}
