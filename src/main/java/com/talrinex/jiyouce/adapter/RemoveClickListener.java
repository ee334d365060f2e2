/*
 * Handles a row's delete tap: calls e and c on the adapter's swipe list with the row position,
 * then picks one of two calls on the adapter's downloadManager for the row's download id.
 */
package com.talrinex.jiyouce.adapter;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

class RemoveClickListener implements View.OnClickListener {
	private final int position;
	private final int status;
	private final String localUri;
	private final long downloadId;
	final DownloadAdapter2 adapter;
	RemoveClickListener(DownloadAdapter2 adapter,int position,int status,String localUri,long downloadId) {
		this.adapter = adapter;
		this.position = position;
		this.status = status;
		this.localUri = localUri;
		this.downloadId = downloadId;
	}

	@Override
	public void onClick(View v) {
		adapter.swipeList.e(position);
		adapter.swipeList.c(position);
		// Only finished or failed downloads whose local path lies under external storage take a();
		// every other case, including a null local URI, takes b().
		boolean deleteContent = status == DownloadManager.STATUS_SUCCESSFUL
				|| status == DownloadManager.STATUS_FAILED;
		if (deleteContent && localUri != null
				&& Uri.parse(localUri).getPath()
				.startsWith(Environment.getExternalStorageDirectory().getPath())) {
			adapter.downloadManager.a(new long[]{downloadId});
		} else {
			adapter.downloadManager.b(downloadId);
		}
	}

}
