/*
 * Submit button inside the rating dialog. It reads the score from the dialog's own RatingBar, not
 * the activity's, and builds the same comment JSON as the main submit button. It sends this as
 * request 1007 to CommentActivity's handler with code 1, then dismisses the dialog.
 */
package com.talrinex.jiyouce;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;

import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.util.GameUtils;

import org.json.JSONObject;

class RatingDialogSubmitListener
    implements android.view.View.OnClickListener {
    final CommentActivity activity;
    private final Dialog dialog;
    private final RatingBar ratingBar;

    RatingDialogSubmitListener(CommentActivity commentactivity, RatingBar ratingbar, Dialog dialog1) {
        activity = commentactivity;
        ratingBar = ratingbar;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        // With a zero rating the click does nothing and the dialog stays open.
        if (ratingBar.getRating() != 0.0F) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("GameID", activity.gameId);
                jsonobject.put("UserID", activity.pageTracker.getUserId());
                jsonobject.put("Content", activity.contentEdit.getText().toString());
                jsonobject.put("CommentScore", ratingBar.getRating());
                jsonobject.put("UserName", UserSettings.getInstance(activity).getNickName());
                jsonobject.put("Imsi", GameUtils.getSubscriberId2(activity));
                jsonobject.put("Mac", GameUtils.getMacAddress2(activity));
            }
            catch (Exception exception) {
                // A failed put still lets the request go out, with the fields added so far.
                exception.printStackTrace();
            }
            activity.pageTracker.sendRequest(1007, "", 0, jsonobject, activity.handler, 1);
            dialog.dismiss();
        }
    }
}
