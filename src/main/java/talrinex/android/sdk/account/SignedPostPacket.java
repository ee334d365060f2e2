/*
 * Builds the POST body for parameter-map requests. It adds the session token unless the FLAG_Z
 * marker is present, merges the session's extras and appid, and signs the sorted parameters with
 * MD5. It then AES-encrypts the whole query string and sends it Base64-encoded as "params" beside
 * a plain appid. Packets built from a raw string skip this and post it as UTF-8. buildEntity
 * consumes the parameter map, which is the caller's own instance, so the map is empty afterwards.
 */
package talrinex.android.sdk.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import talrinex.android.sdk.Config;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

/**
 * Post packet that signs its parameters, encrypts them and sends them as a
 * single "params" field. Without parameters the raw content is posted.
 */
public class SignedPostPacket extends PostPacket {

    private String rawContent;
    private talrinex.android.sdk.TalriNexSession sdk;
    private final Context context;
    private final String appName;
    private HashMap<String, String> params;

    /** {@hide} */
    static final char PAIR_SEPARATOR = '&';

    /** {@hide} */
    static final char KV_SEPARATOR = '=';

    /** {@hide} */
    public SignedPostPacket(String path, String content) {
        this(path, content, null, null);
    }

    /** {@hide} */
    public SignedPostPacket(String path, HashMap<String, String> content,
            talrinex.android.sdk.TalriNexSession credential) {
        // rawContent becomes an empty string, but because params is set, buildEntity takes the
        // signing path.
        this(path, "", null, null);
        this.params = content;
        this.sdk = credential;
    }

    /** {@hide} */
    public SignedPostPacket(URL url, String content) {
        super(url, null);
        rawContent = content;
        context = null;
        appName = null;

    }

    /** {@hide} */
    public SignedPostPacket(URL url, HashMap<String, String> content,
            talrinex.android.sdk.TalriNexSession credential) {
        super(url, null);
        context = null;
        appName = null;
        this.params = content;
        this.sdk = credential;
    }

    /** {@hide} */
    public SignedPostPacket(String path, String content, Context context,
            String appName) {
        super(path);
        rawContent = content;
        this.context = context;
        if (!TextUtils.isEmpty(appName))
            this.appName = appName;
        else
            this.appName = DEFAULT_BASE;
    }

    @Override
    @TargetApi(8)
    protected HttpEntity buildEntity() throws UnsupportedEncodingException {
        
        if(this.params != null) {
             // requests without the "z" flag carry the session token
             if(params.remove(ParamKeys.FLAG_Z) == null){
            	 this.params.put("token", sdk.getUserId());
             }
             // Extras and appid are put after the token, so a same-named extra replaces it and
             // appid always takes the user name.
             params.putAll(sdk.getExtras());
             params.put("appid", sdk.getUserName());
             // signParams also URL-encodes every value in the map, so the loop below writes
             // encoded values while the signature covers the raw ones.
             String hex = AccountUtils.toHex(signParams(params,sdk.getSessionId()));
             StringBuffer sb = new StringBuffer();
             // Pairs follow HashMap order, not the sorted order used for signing, and each ends
             // with '&', so sign=hex closes the string.
             for (String key : params.keySet()) {
                 sb.append(key).append(KV_SEPARATOR).append(params.get(key))
                         .append(PAIR_SEPARATOR);
             }
             params.clear();
             sb.append(ParamKeys.SIGN).append(KV_SEPARATOR).append(hex);
             if (HttpTask.DEBUG)
                 Log.i("StringPostPacket", "Post mContent length  " + sb.length());
             String pre = sb.substring(0);
             sb.delete(0, sb.length());
             sb.append("params").append(KV_SEPARATOR);
             // The AES key and IV come from hashing the session's user name and session id.
             byte[] keyBytes = AccountUtils.md5Bytes(sdk.getUserName());
             byte[] ivBytes = AccountUtils.md5Bytes(sdk.getSessionId());
             try {
                 byte[] cipherText = AccountUtils.aesEncrypt(pre.getBytes(), keyBytes, ivBytes);
                 String base64EncryptedText = Base64.encodeToString(cipherText, Base64.DEFAULT);
                 
                 sb.append(base64EncryptedText);
                 // The final body is params=<Base64 ciphertext>&appid=<user name>, with appid
                 // outside the encryption.
                 sb.append(PAIR_SEPARATOR).append(ParamKeys.APP).append(ParamKeys.ID).append(KV_SEPARATOR).append(sdk.getUserName());
                 return  new StringEntity(sb.substring(0));
             } catch (Exception e) {
                 // If encryption throws, the body is whatever sb held at that point, which is just
                 // "params=".
                 e.printStackTrace();
                 return  new StringEntity(sb.toString(), "UTF-8");
             }
        }
        if (Config.debugEnabled)
            Log.i("StringPostPacket", "Post mContent source  " + rawContent);
        return new StringEntity(rawContent, "UTF-8");
    }

    /** {@hide} */
    private byte[] signParams(HashMap<String, String> params, String sessionId) {
        // Example: {b="x y", a="1"} with session id "S" hashes "a=1&b=x yS" and leaves b mapped to
        // "x+y". The map always holds at least appid here, so deleting the last character removes
        // a real '&'. Values must be non-null for URLEncoder.
        String[] keys = new String[params.size()];
        params.keySet().toArray(keys);
        Arrays.sort(keys);
        StringBuffer sb = new StringBuffer();
        for (String key : keys) {
            String value = params.get(key);
            sb.append(key).append(KV_SEPARATOR).append(value)
                    .append(PAIR_SEPARATOR);
            params.put(key, URLEncoder.encode(value));
        }
        sb.delete(sb.length() - 1, sb.length());
        sb.append(sessionId);
        return md5(sb.toString());
    }
    
    /** {@hide} */
    private byte[] md5(String source){
        // Hashes the UTF-8 bytes with a new digest on each call; on failure it prints the error
        // and returns null.
        byte[] result = null;
        try{
            MessageDigest md5 =  MessageDigest.getInstance("MD5");
            md5.update(source.getBytes("utf-8"));
            result = md5.digest();
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /** {@hide} */
    public static HttpEntity encryptEntity(Context context, String source,
            String sessionId) {
        HttpEntity encryptedEntity = null;
        ByteArrayEntity byteArrayEntity = null;
        try {
            // offset 0 and length 0: only an empty encoding is produced
            byte[] encodeBase64 = Base64.encode(
                    new byte[source.getBytes("UTF-8").length + 64], 0, 0, Base64.DEFAULT);
            byteArrayEntity = new ByteArrayEntity(encodeBase64);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        encryptedEntity = byteArrayEntity;

        return encryptedEntity;
    }
}
