/*
 * Base of the request packets: each carries a timeout, optional extra headers and an ApnInfo, and
 * subclasses turn them into an HttpUriRequest through buildRequest.
 */
package talrinex.android.sdk.account;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

/** 
 *  Base class of all request packets.
 */
public abstract class BasePacket {

    /** {@hide} */
    protected static final String DEFAULT_BASE = null;
    /** {@hide} */
    protected static final int DEFAULT_TIMEOUT = 20000;
    /** {@hide} */
    protected HashMap<String, String> headers;

    private ApnInfo callback = null;
    private int timeout = 0;

    /** {@hide} */
    public BasePacket() {
        timeout = DEFAULT_TIMEOUT;
    }

    /** {@hide} */
    public int getTimeout() {
        return timeout;
    }

    /** {@hide} */
    protected ApnInfo getCallback() {
        return callback;
    }

    /** {@hide} */
    public void setTimeout(int timeout) {
        // Zero or negative values are ignored, which keeps the previous timeout (20000 unless
        // changed).
        if (timeout > 0)
            this.timeout = timeout;
    }

    /** {@hide} */
    public void setCallback(ApnInfo apnInfo) {
        callback = apnInfo;
    }

    /** {@hide} */
    public void addHeader(String header, String value) {
        // headers stays null until the first header is added, so subclasses must null-check it, as
        // PostPacket does.
        if (headers == null)
            headers = new HashMap<String, String>(2);
        headers.put(header, value);
    }

    /** {@hide} */
    abstract HttpUriRequest buildRequest();
}
