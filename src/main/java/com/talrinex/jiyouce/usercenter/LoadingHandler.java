/*
 * Drives the activity's loading view from two message codes; any other code is ignored. 2000 shows
 * the view. 2001 first removes pending 2000 messages from the activity's handler, so a queued show
 * cannot reappear after the hide.
 */
package com.talrinex.jiyouce.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoadingHandler extends Handler {

    final CropImageActivity activity;

    LoadingHandler(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 2000:{
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            }
            case 2001: {
            	activity.mHandler.removeMessages(2000);
                activity.loadingView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
