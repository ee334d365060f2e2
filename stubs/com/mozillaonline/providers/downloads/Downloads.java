/*
 * Stand-in for the Downloads provider contract of the mozillaonline DownloadProvider library (a
 * port of the platform's download manager; not served by any registry). Only the content URI is
 * called: observers registered on it hear every change the download manager stand-in (c) makes.
 */
package com.mozillaonline.providers.downloads;

import android.net.Uri;

public class Downloads {

	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
}
