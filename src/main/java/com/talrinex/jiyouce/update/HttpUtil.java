package com.talrinex.jiyouce.update;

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
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		} finally {
			in.close();
		}
	}
}
