/*
 * Starts the package installer for a downloaded APK at the row's local URI, then records a
 * "gameInstall" event with the game id, title and package name.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.talrinex.jiyouce.util.GameUtils;

class InstallClickListener3 implements View.OnClickListener {
	private final String localUri;
	private final String[] parts;
	private final String title;
	private final String packageName;
	final DownloadAdapter2 adapter;
	InstallClickListener3(DownloadAdapter2 adapter,String localUri,String[] parts,String title,String packageName) {
		this.adapter = adapter;
		this.localUri = localUri;
		this.parts = parts;
		this.title = title;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		try{
			Uri uri = Uri.parse(localUri);
			// Opening and closing a read descriptor checks that the file can be opened; if it
			// cannot, the exception skips both the installer and the event.
			ParcelFileDescriptor file =adapter.context.getContentResolver().openFileDescriptor(uri, "r");
			file.close();
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setDataAndType(uri, "application/vnd.android.package-archive");
	        // The read grant lets the installer read a content URI; NEW_TASK is needed to start an
	        // activity from a non-Activity context.
	        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
	        adapter.context.startActivity(intent);
	        GameUtils.sendGameEvent(adapter.context,new StringBuilder().append(parts[0]).toString(),title,packageName,"gameInstall");

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
