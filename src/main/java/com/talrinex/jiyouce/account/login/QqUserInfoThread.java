/*
 * Fetches the QQ user profile on a background thread with a GET to graph.qq.com, putting the app
 * id, token and open id in the query string. A 200 reply is parsed into a JSONObject and posted to
 * messageHandler as message 0. Any other status, network error or bad JSON posts nothing and only
 * prints the error. The finally block shuts the client's connections down on every path.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoThread extends Thread {
  final LoginActivity activity;
  private final String accessToken;
  private final String openId;

  QqUserInfoThread(LoginActivity activity, String accessToken, String openId) {
    super();
    this.activity = activity;
    this.accessToken = accessToken;
    this.openId = openId;
  }

  @Override
  public void run() {
    DefaultHttpClient client = new DefaultHttpClient();
    try {
      String urlStr = "https://graph.qq.com/user/get_user_info";
      urlStr = urlStr + String.format("?oauth_consumer_key=%s&access_token=%s&openid=%s&format=%s", activity.tencent.getAppId(), accessToken, openId, "json");
      HttpGet get = new HttpGet(urlStr);
      HttpResponse response = client.execute(get);
      if (response.getStatusLine().getStatusCode() == 200) {
        String resultString = EntityUtils.toString(response.getEntity());
        Message msg = new Message();
        // Parsing happens on this thread, so a malformed body ends the thread without posting
        // anything.
        msg.obj = new JSONObject(resultString);
        msg.what = 0;
        if (activity.messageHandler != null) {
          activity.messageHandler.sendMessage(msg);
        }
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (ClientProtocolException e2) {
      e2.printStackTrace();
    } catch (IOException e3) {
      e3.printStackTrace();
    } catch (JSONException e4) {
      e4.printStackTrace();
    } finally {
      client.getConnectionManager().shutdown();
    }
  }
}
