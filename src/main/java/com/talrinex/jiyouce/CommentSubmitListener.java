/*
 * Submit button listener for CommentActivity. With a non-zero rating it builds a JSON comment from
 * the game id, user id, text, score, nickname, Imsi and Mac values, and sends it as request 1007
 * to the activity's handler with code 1. With no rating it asks the activity to show its rating
 * dialog instead.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.util.GameUtils;

import org.json.JSONObject;

class CommentSubmitListener
    implements android.view.View.OnClickListener {
    final CommentActivity activity;

    CommentSubmitListener(CommentActivity commentactivity) {
        activity = commentactivity;
    }

    @Override
    public void onClick(View view) {
        // A rating of exactly 0 means no star was chosen, so nothing is sent.
        if (activity.ratingBar.getRating() != 0.0F) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("GameID", activity.gameId);
                jsonobject.put("UserID", activity.pageTracker.getUserId());
                jsonobject.put("Content", activity.contentEdit.getText().toString());
                jsonobject.put("CommentScore", activity.ratingBar.getRating());
                jsonobject.put("UserName", UserSettings.getInstance(activity).getNickName());
                jsonobject.put("Imsi", GameUtils.getSubscriberId2(activity));
                jsonobject.put("Mac", GameUtils.getMacAddress2(activity));
            }
            catch (Exception exception) {
                // If any put throws, the request is still sent, holding only the fields added
                // before the failure.
                exception.printStackTrace();
            }
            activity.pageTracker.sendRequest(1007, "", 0, jsonobject, activity.handler, 1);
        }
        else {
        	activity.showRatingDialog();
        }
    }
}
