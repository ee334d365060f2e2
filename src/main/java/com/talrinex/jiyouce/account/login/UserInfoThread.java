/*
 * Fetches a QQ user's profile over HTTP on a background thread for LoginActivity. run builds a GET
 * to the QQ graph get_user_info endpoint from the app id, access token and open id. On a 200
 * response it parses the body as JSON and posts it with code 0, which RegisterHandler sends to
 * handleQqUserInfo. Any other status, and any network or parse error, produces no message.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoThread extends Thread {

    private final String accessToken;
    private final String openId;
    final LoginActivity activity;

    UserInfoThread(LoginActivity activity, String accessToken, String openId) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public void run() {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // format=json requests a JSON body, which the JSONObject parse below depends on.
            String urlOfGet = "https://graph.qq.com/user/get_user_info"
                    + String.format("?oauth_consumer_key=%s&access_token=%s&openid=%s&format=%s",
                            activity.tencent.getAppId(), accessToken, openId, "json");
            HttpGet httpGet = new HttpGet(urlOfGet);
            HttpResponse httpResponse;
            httpResponse = httpClient.execute(httpGet);
            // Non-200 responses are dropped without reading the body.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String jsonString = EntityUtils.toString(httpResponse.getEntity());
                Message msg = new Message();
                // A body that is not a JSON object throws JSONException, caught below, so no
                // message is sent.
                msg.obj = new JSONObject(jsonString);
                msg.what = 0;
                if (null != activity.messageHandler) {
                    activity.messageHandler.sendMessage(msg);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The connection manager is shut down in finally, so the client's connections are
            // released on success and on every caught failure.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
