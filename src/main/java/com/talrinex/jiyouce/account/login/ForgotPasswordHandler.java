/*
 * Updates the forgot-password screen from messages. For what 1, the JSON reply's data.Status
 * decides the result: 0 hides the keyboard and shows the sent layout, and any other value keeps
 * the form and toasts data.Msg. For 404 the form stays visible. Both codes then dismiss
 * progressDialog when it exists, and every other code is ignored.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ForgotPasswordHandler extends Handler {
  final ForgotPasswordActivity activity;

  ForgotPasswordHandler(ForgotPasswordActivity activity) {
    super();
    this.activity = activity;
  }

  @Override // android.os.Handler
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        try {
          JSONObject jo = new JSONObject((String) msg.obj);
          JSONObject jData = jo.getJSONObject("data");
          int status = jData.getInt("Status");
          if (status == 0) {
            // Needs a focused view, since the focus's window token is read without a null check.
            // Flag 2 is HIDE_NOT_ALWAYS.
            InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
            activity.layoutForm.setVisibility(View.GONE);
            activity.layoutSent.setVisibility(View.VISIBLE);
          } else {
            String msgText = jData.getString("Msg");
            activity.layoutForm.setVisibility(View.VISIBLE);
            activity.layoutSent.setVisibility(View.GONE);
            Toast.makeText(activity, msgText + "", Toast.LENGTH_SHORT).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // This is also reached when parsing fails, so the dialog closes while both layouts keep
        // their earlier visibility.
        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
          return;
        }
        return;
      case 404:
        activity.layoutForm.setVisibility(View.VISIBLE);
        activity.layoutSent.setVisibility(View.GONE);
        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
          return;
        }
        return;
      default:
    }
  }
}
