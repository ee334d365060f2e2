/*
 * Launches an installed app by package name when its row is clicked, then reports a "gameOpen"
 * event through GameUtils with the first title, the category and the package. The context comes
 * from the owning DownloadAdapter2, and any exception is caught and printed.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.util.GameUtils;

class AppLaunchClickListener implements View.OnClickListener {
    final DownloadAdapter2 owner;
    private final String packageName;
    private final String[] titles;
    private final String category;

    AppLaunchClickListener(DownloadAdapter2 owner, String packageName, String[] titles, String category) {
        this.owner = owner;
        this.packageName = packageName;
        this.titles = titles;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launch activity, so
            // addFlags throws and the catch skips both the launch and the event.
            Intent intent = owner.context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);

            GameUtils.sendGameEvent(owner.context, "" + titles[0], category, packageName, "gameOpen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
