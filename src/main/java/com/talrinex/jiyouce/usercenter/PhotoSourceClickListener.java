/*
 * On click, asks PersionalCenterActivity to show its photo source dialog; nothing else happens.
 */
package com.talrinex.jiyouce.usercenter;

import android.view.View;

class PhotoSourceClickListener implements View.OnClickListener {

    final PersionalCenterActivity activity;

    PhotoSourceClickListener(PersionalCenterActivity persionalCenterActivity) {
        this.activity = persionalCenterActivity;
    }

    public void onClick(View view) {
        activity.showPhotoSourceDialog();
    }
}
