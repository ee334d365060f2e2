/*
 * Handles the reply to a comment submission for CommentActivity when the message code is 1. On
 * success it broadcasts completion, closes the screen and shows a success toast. Otherwise it
 * toasts the message the reply carries.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class CommentHandler extends Handler {
    final CommentActivity activity;

    CommentHandler(CommentActivity commentactivity) {
        activity = commentactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 1:
            try {
                // message.obj must be a JSON string whose "data" object holds Status and, on
                // failure, Msg. Bad JSON or a missing key lands in the catch below, and nothing is
                // shown.
                JSONObject jsonobject = (new JSONObject((String)message.obj)).getJSONObject("data");
                if (jsonobject.getInt("Status") == 0) {
                    Intent intent = new Intent();
                    // Status 0 is the only success value. The broadcast goes out before finish, so
                    // receivers hear of the new comment as this screen closes.
                    intent.setAction("com.talrinex.jiyouce.ROOT_COMMENT_COMPLETE");
                    activity.sendBroadcast(intent);
                    
                    activity.finish();
                    // The application context keeps the toast valid after the activity has
                    // finished.
                    Toast.makeText(activity.getApplicationContext(), R.string.comment_success_tip, Toast.LENGTH_LONG).show();
                }
                else {
                    String s = jsonobject.getString("Msg");
                    Toast.makeText(activity.getApplicationContext(), s, Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            break;
        }
    }
}
