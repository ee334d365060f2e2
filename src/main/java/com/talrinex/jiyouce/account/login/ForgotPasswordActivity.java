/*
 * Lets a user ask for a password reset by e-mail. onCreate loads the layout, shows the form
 * section and hides the sent section. A tap bound to onClickSend checks the typed address with
 * isValidEmail, which shows a toast when the check fails, and only then sends request 1041 with
 * the address under "Email". The reply goes to the ForgotPasswordHandler built in the constructor
 * under what code 1, so the handler exists before any request is sent. A cancelable progress
 * dialog is shown after each send and replaces any dialog still open.
 */
package com.talrinex.jiyouce.account.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.server.ServerDao;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity {

    Handler handler;
    ProgressDialog progressDialog;
    private EditText emailInput;

    LinearLayout layoutForm;
    LinearLayout layoutSent;

    public ForgotPasswordActivity() {
        handler = new ForgotPasswordHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_login_forgetpw_activity);
        initViews();
    }

    private void initViews() {
        layoutForm = (LinearLayout) findViewById(R.id.layout1);
        layoutSent = (LinearLayout) findViewById(R.id.layout2);
        layoutForm.setVisibility(View.VISIBLE);
        layoutSent.setVisibility(View.GONE);
        emailInput = (EditText) findViewById(R.id.edittext);
    }

    public void onClickSend(View v) {
        if (isValidEmail(emailInput.getText().toString())) {
            sendResetRequest();
            // Dismissing the old dialog first keeps repeated taps from stacking dialogs; the last
            // two arguments make the new one indeterminate and cancelable.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(this, "正在发送", "加载数据中", true, true);
        }
    }

    public void sendResetRequest() {
        ServerDao dao = new ServerDao(getApplicationContext());
        JSONObject object = new JSONObject();
        // If put throws, the error is only printed and the request is still sent.
        try {
            object.put("Email", emailInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dao.sendRequest(1041, "", 0, object, handler, 1);
    }

    public boolean isValidEmail(String emailStr) {
        // The pattern needs a local part of letters, digits, _, - and dots, then @, then either a
        // bracketed run of three dotted numbers or one or more labels that each end in a dot, then
        // a last part of 2 to 4 letters or 1 to 3 digits, then an optional ]. A domain whose last
        // label has five letters fails. The pattern is compiled again on every call.
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(emailStr);
        boolean flag = m.matches();
        if (!flag) {
            Toast.makeText(ForgotPasswordActivity.this, "邮箱格式错误", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }
}
