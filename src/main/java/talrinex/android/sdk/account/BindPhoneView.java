/*
 * Fragment screen that takes an 11-digit phone number and requests a verification code to bind it.
 * onFirstButtonClick sets loading, shows a WaitDialog and sends the request. BindCodeResponder
 * clears loading on success, and DismissHandler opens password verification once the dialog closes
 * with loading cleared.
 */
package talrinex.android.sdk.account;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class BindPhoneView extends BaseAccountFragment {
    /**
     * True from sending the request until a successful reply; DismissHandler reads it to decide
     * whether to move on.
     */
    boolean loading;

    @Override protected void onTitleBound(TextView title) {
	super.onTitleBound(title);
	title.setText("绑定手机");
    }

    @Override protected void onViewReady() {
	editOne.setVisibility(View.VISIBLE);
	editOne.setHint("请输入您的手机号");
	editOne.setInputType(InputType.TYPE_CLASS_PHONE);
	InputFilter[] fs = new InputFilter[1];
	fs[0] = new InputFilter.LengthFilter(11);
	editOne.setFilters(fs);
	editTwo.setVisibility(View.GONE);

	buttonOne.setVisibility(View.VISIBLE);
	buttonOne.setText("获取验证码");
	buttonTwo.setVisibility(View.GONE);

	// The leading 1 is a placeholder character that the warning icon span replaces.
	SpannableString ss = new SpannableString("1亲,为了保护您的信息安全,请手动输入需要绑定的手机号码");

	Drawable d = getResources().getDrawable(
		getResourceId(getActivity(), "gx_icon_waring", "drawable"));
	// The icon is sized to the width of one Chinese character plus 10 pixels, so it lines up with
	// the text.
	float ch = textOne.getPaint().measureText("新");
	d.setBounds(0, 0, (int) ch + 10, (int) ch + 10);

	ImageSpan span = new ImageSpan(d);
	ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	textOne.setText(ss);
    }

    @Override protected void onFirstButtonClick(View v) {
	super.onFirstButtonClick(v);
	String phone = editOne.getText().toString();
	// The length filter only caps input at 11 characters, so this check also rejects shorter
	// numbers.
	if(TextUtils.isEmpty(phone) || phone.length() != 11) {
	    Toast.makeText(getActivity(), "请输入您的手机号码", Toast.LENGTH_SHORT).show();
	    return;
	}

	loading = Boolean.TRUE;

	WaitDialog dlg = new WaitDialog(getActivity(), true);
	dlg.setToastText("正在获取验证码,请耐心等待");
	dlg.setTitle("获取验证码");
	dlg.setOnDismissListener(new DismissHandler(this, phone, dlg));
	dlg.show();

	// The host activity must be an AccountManagerActivity, or this cast throws.
	AccountManagerActivity account = (AccountManagerActivity) getActivity();
	account.getAccountApi().sendPhoneCode(phone, 2, new BindCodeResponder(this, dlg), 0);
    }

}
