/*
 * Fetches the fun-module list off the main thread and hands it to FunGameDetailActivity's handler.
 * The JSON is sent back as a string under what 1. Any exception, including a network or parse
 * failure, is reported as what 404.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Message;

import com.talrinex.jiyouce.update.HttpUtil;

import org.json.JSONObject;

class DetailFetchThread extends Thread {

    final FunGameDetailActivity activity;

    DetailFetchThread(FunGameDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }

    @Override
    public void run() {
        try {
            JSONObject resultJSON = HttpUtil.getJsonObject("",
                    "http://down.funhub.example/app/android_unit/app_fun_2.jsp");
            Message message = new Message();
            message.what = 1;
            message.obj = resultJSON.toString();
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(404);
        }

    }

}
