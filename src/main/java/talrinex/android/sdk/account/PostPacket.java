/*
 * Builds an HttpPost for a fixed URL. It sets charset, keep-alive and form content-type headers,
 * then any headers added to the packet, then the entity from buildEntity, which subclasses
 * override to produce the body.
 */
package talrinex.android.sdk.account;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Post packet that sends its entity as a form url encoded POST request,
 * together with any headers added to the packet.
 */
public class PostPacket extends BasePacket {

    private URL url;
    private HttpEntity entity;

    /** {@hide} */
    public PostPacket(URL url) {
        this(url, null);
    }

    /** {@hide} */
    public PostPacket(URL url, HttpEntity entity) {
        this.url = url;
        this.entity = entity;
    }

    /** {@hide} */
    public PostPacket(String path) {
        this(path, null);

    }

    /** {@hide} */
    public PostPacket(String path, HttpEntity entity) {
        try {
            // The URL takes its host and port from AccountUtils. If it is malformed, the error is
            // printed and url stays null, which makes buildRequest fail inside its try and return
            // null.
            url = new URL("http", AccountUtils.getServerHost(),
                    AccountUtils.getServerPort(), path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        this.entity = entity;
    }

    @Override
    final HttpUriRequest buildRequest() {
        HttpPost request = null;
        try {
            request = new HttpPost(url.toString());
            if (HttpTask.DEBUG)
                Log.i("PostPacket", url.toString());
             request.setHeader("Accept-Charset",
             "GB2312,utf-8,UTF-8;q=0.7,*;q=0.7");
             request.setHeader("Connection", "keep-alive");
            request.setHeader("Content-Type",
                    "application/x-www-form-urlencoded");
            // Added headers come after the fixed ones, and setHeader replaces by name, so an added
            // Content-Type or Connection wins; empty names are skipped.
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    if (TextUtils.isEmpty(key))
                        continue;
                    request.setHeader(key, headers.get(key));
                }
                // The map is emptied once applied, so a second buildRequest would send only the
                // fixed headers.
                headers.clear();
            }
            request.setEntity(buildEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /** {@hide} */
    @Override
    public ApnInfo getCallback() {
        // Always null here, whatever setCallback stored.
        return null;
    }

    /** {@hide} */
    protected HttpEntity buildEntity() throws UnsupportedEncodingException {

        return entity;
    }

    /** {@hide} */
    public final void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
}
