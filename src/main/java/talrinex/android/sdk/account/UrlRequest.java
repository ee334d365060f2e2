/*
 * GET request packet built either from a full URL or from a path on the configured server.
 */
package talrinex.android.sdk.account;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class UrlRequest extends BasePacket {
	
	private URL url;
 
	public UrlRequest(String url) {
		try {
			// Uses plain http to the configured host and port; a malformed URL is only printed,
			// which leaves url null.
			this.url = new URL("http",AccountUtils.getServerHost(),
					AccountUtils.getServerPort(),url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
 
	public UrlRequest(URL url) {
 	
		this.url = url; 
		
	}
	
	
	@Override
	public final HttpUriRequest buildRequest() {
		HttpGet get = null;
		try {
			get =new HttpGet(url.toString());
			HashMap<String, String> hashMap = this.headers;
			
			if (hashMap != null && hashMap.isEmpty() == false) {
				Set<String> keys = hashMap.keySet();
				Iterator<String> it = keys.iterator();
				while (it.hasNext()) {
					String key = it.next();
					if (TextUtils.isEmpty(key) == false) {
						String value = hashMap.get(key);
						get.setHeader(key, value);
					}
				}
				// Headers are cleared after copying, so a second build sends none; entries with
				// empty keys are skipped.
				hashMap.clear();
			}
		} catch (Exception e) {
		}
		return get;
	}
  
}
