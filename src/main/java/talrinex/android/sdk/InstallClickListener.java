/*
 * Opens the system package installer on an APK file when a dialog button is pressed; the file path
 * and the context are fixed at construction.
 */
package talrinex.android.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the package installer on the APK file at path.
 */
class InstallClickListener implements DialogInterface.OnClickListener {
    private final String path;
    private final Context context;

    InstallClickListener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    /**
     * Any button starts the install, since which is ignored; with no new-task flag on the intent,
     * the context should be an Activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
