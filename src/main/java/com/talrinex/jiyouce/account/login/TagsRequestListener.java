/*
 * Same flow as the suggestions listener, but for Weibo tags: the response is wrapped with the user
 * id and Type 1, then sent as request 1034, with the reply returned to messageHandler under code
 * 11.
 */
package com.talrinex.jiyouce.account.login;

import org.json.JSONObject;

/**
 * 标签请求的回调
 */
class TagsRequestListener implements com.sina.weibo.sdk.d.f {


    final LoginActivity activity;

    @Override
    public void a(com.sina.weibo.sdk.c.c e) {

    }

    TagsRequestListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String result) {
        JSONObject params = new JSONObject();
        try {
            params.put("UserID", LoginActivity.userId);
            params.put("Type", 1);
            params.put("JsonStr", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a put fails, the request is still sent with the fields added so far.
        activity.apiClient.sendRequest(1034, "", 0, params,
                activity.messageHandler, 11);
        System.out.println("tags api     " + result);
    }
}
