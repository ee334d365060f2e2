/*
 * For message code 1, compares the installed version code with AboutActivity's versionCodeNew and
 * picks which update hint the screen shows. Other codes are ignored.
 */
package com.talrinex.jiyouce;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

class AboutHandler extends Handler {
    final AboutActivity activity;

    AboutHandler(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 1:
            try {
                int versionCode = activity.getVersionCode();
                // Equal counts as current. Installed 12 with versionCodeNew 12 shows update_hint,
                // and versionCodeNew 13 shows update_hint2. If the package lookup fails, the text
                // is left unchanged.
                if (versionCode >= activity.versionCodeNew)
                    activity.updateHintView.setText(R.string.update_hint);
                else
                    activity.updateHintView.setText(R.string.update_hint2);
            }
            catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }
            break;
        }
    }
}
