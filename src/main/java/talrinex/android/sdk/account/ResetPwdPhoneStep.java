/*
 * First step of resetting a password by phone. It reuses the base fragment's views to show one
 * numeric field capped at 11 characters, one button and a notice with a warning icon. Pressing the
 * button with an 11-character number sets sendingCode, shows a WaitDialog and asks AccountApi to
 * send a code. SendCodeCallback and CodeDialogDismissListener then use sendingCode to decide
 * whether closing the dialog moves on.
 */
package talrinex.android.sdk.account;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ResetPwdPhoneStep extends BaseAccountFragment {

    /**
     * True from the moment a code is requested until SendCodeCallback reports success; it is
     * package-private and is read and written by that callback and by the dismiss listener.
     */
    boolean sendingCode;

    @Override
    protected void onTitleBound(TextView title) {
        super.onTitleBound(title);
        title.setText("重置密码");
    }

    @Override
    protected void onViewReady() {
        editOne.setVisibility(View.VISIBLE);
        editOne.setHint("请输入您的手机号");
        editOne.setInputType(InputType.TYPE_CLASS_NUMBER);
        editOne.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        editTwo.setVisibility(View.GONE);

        buttonOne.setVisibility(View.VISIBLE);
        buttonOne.setText("获取验证码");
        buttonTwo.setVisibility(View.GONE);
        SpannableString spannable = new SpannableString(
                "1亲,为了保护您的信息安全,请手动输入需要绑定的手机号码");
        Drawable warning = getResources().getDrawable(
                getResourceId(getActivity(), "gx_icon_waring", "drawable"));
        int textSize = (int) textOne.getPaint().measureText("新");
        warning.setBounds(0, 0, textSize + 10, textSize + 10);
        // The leading "1" of the text is a placeholder: the span draws the icon over index 0,
        // sized to one character's width plus 10 pixels.
        spannable.setSpan(new ImageSpan(warning), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textOne.setText(spannable);
        textOne.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFirstButtonClick(View view) {
        super.onFirstButtonClick(view);
        String phone = editOne.getText().toString();
        // The length filter already caps input at 11, so this accepts only a full 11-character
        // entry.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            sendingCode = true;
            WaitDialog dialog = new WaitDialog(getActivity(), Boolean.TRUE);
            dialog.setTitle("获取验证码");
            dialog.setToastText("正在获取验证码,请耐心等待");
            dialog.setOnDismissListener(new CodeDialogDismissListener(this, phone, dialog));
            dialog.show();
            AccountApi api = ((AccountManagerActivity) getActivity()).getAccountApi();
            api.sendPhoneCode(phone, 4, new SendCodeCallback(this, dialog), 0);

        } else {
            Toast.makeText(getActivity(), "请输入您的手机号码", Toast.LENGTH_SHORT).show();
        }

    }

}
