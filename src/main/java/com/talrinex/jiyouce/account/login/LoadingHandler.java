/*
 * Drives the loading screen's startup chain. 8 saves the recommended list to "guesslist" and then
 * sends 4, and 7 saves "guess_collect_list" and then sends 6. Codes 4, 5 and 6 each start their
 * request. 1 sets first_login and moves on, and 404 clears activity.handler before moving on.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Handler;
import android.os.Message;

import com.talrinex.jiyouce.util.GameUtils;

class LoadingHandler extends Handler {
  final LoadingActivity activity;

  LoadingHandler(LoadingActivity activity) {
    super();
    this.activity = activity;
  }

  @Override // android.os.Handler
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        activity.settings.putBoolean("first_login", true);
        activity.navigateNext();
        return;
      case 4:
        activity.requestRecommended();
        return;
      case 5:
        activity.requestCollectStatus();
        return;
      case 6:
        activity.requestGameList();
        return;
      case 7:
        // msg.obj must be non-null here, because toString is called on it without a check.
        String parameter = msg.obj.toString();
        GameUtils.writeFile(parameter, activity, "guess_collect_list");
        activity.handler.sendEmptyMessage(6);
        return;
      case 8:
        String rec = msg.obj.toString();
        GameUtils.writeFile(rec, activity, "guesslist");
        activity.handler.sendEmptyMessage(4);
        return;
      case 404:
        activity.handler = null;
        activity.navigateNext();
        return;
      default:
    }
  }
}
