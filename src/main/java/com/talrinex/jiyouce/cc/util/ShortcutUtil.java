/*
 * Helpers that query the package manager and send a launcher broadcast to add a home-screen
 * shortcut. The shortcut opens the game detail screen with the title and id as extras.
 */
package com.talrinex.jiyouce.cc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.talrinex.jiyouce.R;

public class ShortcutUtil {


    // Creates a launcher shortcut only when the game's standalone package is not installed.
    public static boolean createShortcut (Activity context,String title,Bitmap icon,int id) {
        // Stays true when no broadcast is needed; it becomes false only when a shortcut should be
        // made but no icon is given.
        boolean flag = true;
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,title);
        // Asks the launcher not to add a second shortcut with the same name.
        intent.putExtra("duplicate", false);
        Intent intent2 = new Intent(Intent.ACTION_MAIN);
        intent2.putExtra("tName",title);
        intent2.putExtra("id",id);
        intent2.setClassName("com.talrinex.jiyouce", "com.talrinex.jiyouce.cc.tag.FunGameDetailActivity");
        // Clears activities above an existing detail screen instead of stacking another one.
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
        // Indexed by id - 1, so id 1 checks the first package and id 5 the last.
        String[] pac = new String[]{"com.talrinex.jiyouce.yuepao","com.talrinex.jiyouce.mengzhong","com.talrinex.jiyouce.chuiniu","com.talrinex.jiyouce.qinqin","com.talrinex.jiyouce.testvalue"};
        PackageManager mPackageManager = context.getPackageManager();
        ApplicationInfo mApplicationInfo = null;
        try {
			// id is 1-based; a module past the five built-in games has no standalone app.
			if (id <= pac.length)
				mApplicationInfo = mPackageManager.getApplicationInfo(pac[id-1], 0);
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		}
        // A null here means either no package was checked or the lookup found nothing.
        if (mApplicationInfo == null) {
        	Intent.ShortcutIconResource icondescribe = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);
            if (icon != null) {
            	int iconSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
                int iconWidth = icon.getWidth();
                int iconHeight = icon.getHeight();
                Matrix matrix = new Matrix();
                // Scales each side to the system icon size independently; for example, a 96×96
                // icon with a 72 px target gives 0.75 on both axes.
                float scaleWidth = ((float) iconSize / iconWidth);
                float scaleHeight = ((float) iconSize / iconHeight);
                matrix.postScale(scaleWidth, scaleHeight);
                icon = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
                context.sendBroadcast(intent);
            } else {
                // Without a bitmap no broadcast is sent, and the caller sees false.
                flag = false;
            }
        }
        return flag;
    }
	public static boolean isPackageInstalled(Context context, String pName) {
		// Null or empty names are treated as not installed without a lookup.
		if (pName == null || "".equals(pName)) {
			return false;
		}

		try {
			PackageManager pm = context.getPackageManager();
			// The lookup's return value is ignored; only whether it throws decides the answer.
			pm.getApplicationInfo(pName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
}
