/*
 * Fetches the same list as FunListLoadThread for later loads and posts the JSON string to
 * FunFragment's handler under what 6. On any exception it only prints the stack trace and sends no
 * message, so the loading view stays as it is.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Message;

import com.talrinex.jiyouce.update.HttpUtil;

import org.json.JSONObject;

class FunListReloadThread extends Thread {
    final FunFragment fragment;

    FunListReloadThread(FunFragment funFragment) {
        super();
        fragment = funFragment;
    }

    @Override
    public void run() {
        try {
            JSONObject resultJSON = HttpUtil.getJsonObject("",
                    "http://down.funhub.example/app/android_unit/app_fun_2.jsp");
            Message message = new Message();
            message.what = 6;
            message.obj = resultJSON.toString();
            fragment.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
