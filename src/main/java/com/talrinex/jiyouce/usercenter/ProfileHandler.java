/*
 * Turns server responses posted to this handler into updates on the personal center activity: its
 * userInfo entries, toasts and progress dialog. An avatar upload response stores the returned
 * FilePath in avatarUrl and then calls activity.submitUserInfo, keeping the dialog open. A save
 * response either shows the server's failure text or copies the current screen values into
 * userInfo. The handler and the activity share avatarUrl, userInfo, progressDialog and the edit
 * views, so these must be set before any message is handled.
 */
package com.talrinex.jiyouce.usercenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message codes: 1 is the profile save response, 3 the avatar upload response, 2 is only logged,
 * and 404 reports an upload failure.
 */
class ProfileHandler extends Handler {

    final PersionalCenterActivity activity;

    ProfileHandler(PersionalCenterActivity persionalCenterActivity) {
        this.activity = persionalCenterActivity;

    }

    public void handleMessage(Message message) {
        // A nonzero data.Status is a failure shown with data.Msg. Zero copies the edited nickname,
        // the gender tag and any avatar URL into userInfo.
        if (message.what == 1) {
            Log.d("&&&&&&&1", message.obj.toString());
            try {
                // A non-JSON body or a missing key throws JSONException. The progress dialog is
                // dismissed on every path.
                JSONObject responseObject = new JSONObject(
                        (String) message.obj);
                // Expects a body shaped like {"data":{"Status":0,"Msg":"..."}}, with Msg read only
                // when Status is nonzero.
                JSONObject resObject = responseObject.getJSONObject("data");
                int status = resObject.getInt("Status");
                if (status != 0) {
                    String msg = resObject.getString("Msg");
                    System.out.println("  status" + status + " msg" + msg);
                    Toast.makeText(this.activity, "个人信息修改失败" + msg,
                            Toast.LENGTH_LONG).show();
                } else if (status == 0) {
                    // Success stores what the nickname field and gender tag hold at this moment,
                    // not values echoed back by the server.
                    activity.userInfo.putString("NickName", activity.userNameEdit
                            .getText().toString());
                    activity.userInfo.putString("Gender", activity.genderView.getTag()
                            .toString());
                    // Avatar is overwritten only when avatarUrl is non-null, so a save without an
                    // upload keeps the earlier Avatar entry.
                    if (activity.avatarUrl != null)
                        activity.userInfo.putString("Avatar", activity.avatarUrl);
                    activity.userInfo.putString("Birthday", activity.userInfo.getBirthday());
                    Toast.makeText(this.activity, "个人信息修改成功！",
                            Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                activity.progressDialog.dismiss();
                e.printStackTrace();
                Toast.makeText(this.activity, "个人信息修改失败",
                        Toast.LENGTH_LONG).show();
            } finally {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog.dismiss();
        } else if (message.what == 2)
            Log.d("&&&&&&&2", message.obj.toString());
        else if (message.what == 3) {
            Log.d("&&&&&&&2", message.obj.toString());
            try {

                JSONObject responseObject = new JSONObject(
                        (String) message.obj);
                // Expects a body shaped like {"data":{"FilePath":"..."}}; a missing FilePath
                // throws and ends in the catch below.
                JSONObject resObject = responseObject.getJSONObject("data");
                // The uploaded FilePath becomes avatarUrl before the profile is submitted.
                activity.avatarUrl = resObject.getString("FilePath");
                if (activity.avatarUrl != null) {
                    // The progress dialog stays open here and is not dismissed until a later
                    // message.
                    activity.submitUserInfo();
                } else {
                    activity.progressDialog.dismiss();
                    Toast.makeText(this.activity, "图片上传失败",
                            500).show();
                }
            } catch (JSONException e) {
                activity.progressDialog.dismiss();
                e.printStackTrace();
                Toast.makeText(this.activity, "图片上传失败",
                        Toast.LENGTH_SHORT).show();
            } finally {
                // If avatarUrl still holds a value from an earlier upload after a failed parse,
                // the catch block has already dismissed the dialog.
                if (activity.avatarUrl == null)
                    activity.progressDialog.dismiss();
            }
        } else if (message.what == 404) {
            // A 404 message is handled without reading message.obj.
            Toast.makeText(this.activity, "个人信息上传失败", 500)
                    .show();
            activity.progressDialog.dismiss();
        }
    }
}
