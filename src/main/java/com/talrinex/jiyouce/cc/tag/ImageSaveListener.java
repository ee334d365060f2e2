/*
 * Waits for an image load. Once the bitmap arrives, it passes the bitmap, imageUrl and imageType
 * to ShortcutUtil.createShortcut. It then stores whether that succeeded in UserSettings, keyed by
 * imageUrl. Start, failure and cancellation do nothing, so no result is stored for them.
 */
package com.talrinex.jiyouce.cc.tag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.cc.util.ShortcutUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageSaveListener implements ImageLoadingListener {
    final FunGameDetailActivity activity;
    private final String imageUrl;
    private final int imageType;
    private final UserSettings callback;

    ImageSaveListener(FunGameDetailActivity detailActivity,
                                 String boxFoldName,
                                 int fileName,
                                 UserSettings userSettings) {
        activity = detailActivity;
        imageUrl = boxFoldName;
        imageType = fileName;
        callback = userSettings;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {  }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {  }

    @Override
    public void onLoadingComplete(String targetUrl, View view, Bitmap loadedImage) {
        // activity.context is cast to Activity, so it must be an Activity instance or the cast
        // throws ClassCastException.
        boolean success = ShortcutUtil.createShortcut((Activity) activity.context, imageUrl, loadedImage, imageType);
        callback.putBoolean(imageUrl, Boolean.valueOf(success));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {  }
}
