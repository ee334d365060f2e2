/*
 * Stand-in for the mozillaonline DownloadProvider library's DownloadManager under its real name,
 * as ClassifyListFragment and cannon/ItemClickListener call it: the same manager as c, whose
 * one-letter members these callers mix with the real names below.
 */
package com.mozillaonline.providers.downloads;

import android.content.ContentResolver;
import android.database.Cursor;

public class DownloadManager extends c {

	public DownloadManager(ContentResolver resolver, String packageName) {
		super(resolver, packageName);
	}

	public void setAccessAllDownloads(boolean accessAllDownloads) {
		a(accessAllDownloads);
	}

	public Cursor query(Query query) {
		return a(query);
	}

	public long enqueue(Request request) {
		return a(request);
	}

	public static class Query extends c.b {

		public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
			a(value);
			return this;
		}
	}

	public static class Request extends c.c_2 {

		public Request(android.net.Uri uri) {
			super(uri);
		}
	}
}
