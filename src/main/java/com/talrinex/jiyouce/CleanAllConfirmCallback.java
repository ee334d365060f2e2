/*
 * Confirm handler for the clean-all dialog that DownloadCleanClickListener opens. On confirm it
 * reads every row the download manager's a returns for the query. It passes each row's id to one
 * of two calls, or leaves the row, depending on its status and file path. It then shows the
 * activity's empty view and hides the count.
 */
package com.talrinex.jiyouce;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.talrinex.jiyouce.update.DialogHelper;
import com.mozillaonline.providers.downloads.c;

class CleanAllConfirmCallback implements DialogHelper.DialogListener {

	final DownloadCleanClickListener clickListener;
	
	CleanAllConfirmCallback(DownloadCleanClickListener listener) {
		this.clickListener = listener;
	}
	
	@Override
	public void onConfirm() {
		c.b query = new c.b().a(true);
		Cursor cursor = clickListener.activity.downloadManager.a(query);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor
					.getColumnIndexOrThrow("_id"));
			int status = cursor.getInt(cursor
					.getColumnIndexOrThrow("status"));
			// A row counts as done only for status 8 or 16. Any other status, or a done row whose
			// local_uri is null, has its id passed to b.
			boolean isDone = (status == 8
					|| status == 16);

			String localUri = cursor.getString(cursor
					.getColumnIndexOrThrow("local_uri"));
			if (!isDone || localUri == null) {
				clickListener.activity.downloadManager.b(id);
			} else {
				// Finished entries are only removed when their file lies on external storage
				if (Uri.parse(localUri).getPath().startsWith(
						Environment.getExternalStorageDirectory().getPath())) {
					clickListener.activity.downloadManager.a(new long[] { id });
				}
			}
		}
		// The empty view is shown after the loop whatever happened to each row, even for a done
		// row left in place because its path, such as /mnt/other/a.apk, does not start with the
		// external storage path.
		clickListener.activity.emptyView.setVisibility(View.VISIBLE);
		clickListener.activity.countView.setVisibility(View.GONE);
		cursor.close();
		
	}

	@Override
	public void onCancel() {
		
		
	}

}
