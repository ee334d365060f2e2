/*
 * Handles the reply to a code request from ResetPwdPhoneStep and toasts the server's message, or a
 * fallback when that message is empty.
 */
package talrinex.android.sdk.account;

import android.text.TextUtils;
import android.widget.Toast;

class SendCodeCallback implements JsonResponseParser.ResultListener {
    final ResetPwdPhoneStep owner;

    private final WaitDialog dialog;

    SendCodeCallback(ResetPwdPhoneStep owner, WaitDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse response) {
        String toast = response.getMsg();
        if (response.isSuccess()){
            // The flag is cleared while the dialog stays open, so the user's later dismissal
            // triggers navigation in CodeDialogDismissListener.
            owner.sendingCode = false;
            if (TextUtils.isEmpty(toast)) toast = "验证码已发送到您手机,请注意查收";
        }else{
            // Dismissing with sendingCode still true closes the dialog without moving on.
            dialog.dismiss();
            if (TextUtils.isEmpty(toast)) toast = "我X,竟然会失败,还不知道原因";
        }
        Toast.makeText(owner.getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object attach) {
        dialog.dismiss();
        Toast.makeText(owner.getActivity(), "网络连不上", Toast.LENGTH_SHORT).show();
    }
}
