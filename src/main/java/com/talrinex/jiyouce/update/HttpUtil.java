package com.talrinex.jiyouce.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class HttpUtil {

	/**
	 * Fetches url with the query appended (callers pass "") and parses the reply as one JSON
	 * object. Any network or parse failure is thrown to the caller.
	 */
	public static JSONObject getJsonObject(String query, String url)
			throws Exception {
		InputStream in = new URL(url + query).openStream();
		try {
			return new JSONObject(readText(in));
		} finally {
			in.close();
		}
	}

	/** The rest of a stream as UTF-8 text (a read loop: the platform's readAllBytes needs API 33). */
	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
