/*
 * Stand-in for the Downloads contract of the mozillaonline DownloadProvider library under the
 * one-letter name most callers use: g.g is the same content URI as Downloads.CONTENT_URI.
 */
package com.mozillaonline.providers.downloads;

import android.net.Uri;

public class g {

	public static final Uri g = Downloads.CONTENT_URI;
}
