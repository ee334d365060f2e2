/*
 * Fragment screen that warns the user before switching accounts. The first button asks
 * AccountManagerActivity to show its account dialog with false, and the second behaves as the back
 * key.
 */
package talrinex.android.sdk.account;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

public class ChangeAccountView extends BaseAccountFragment {
    @Override protected void onTitleBound(TextView title) {
	title.setText("更换账号");
    }

    @Override protected void onViewReady() {
	editOne.setVisibility(View.GONE);
	editTwo.setVisibility(View.GONE);
	textOne.setVisibility(View.VISIBLE);
	buttonOne.setText("更换账号");
	buttonTwo.setText("取消");

	ImageSpan span = new ImageSpan(getActivity(), getResourceId(getActivity(),
		"gx_icon_waring", "drawable"));
	// Character 0 is replaced by the warning icon, and characters 1 to 4, the heading, get the
	// colour and size spans set below.
	SpannableString ss = new SpannableString("1温馨提醒\n  亲请记录下您的帐号信息后，进行更换。 "
		+ "如果您没有绑定手机号或者第三方帐号，您保存在手机上的用户登录信息将被清空哦！到时候帐号信息"
		+ "将无法找回");
	ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(
		250, 111, 87));
	// true makes 24 a density-independent size rather than raw pixels.
	AbsoluteSizeSpan size = new AbsoluteSizeSpan(24, Boolean.TRUE); //字号
	ss.setSpan(colorSpan, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	ss.setSpan(size, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	textOne.setText(ss);

	// The base setup runs last, after this screen has configured its own fields and buttons.
	super.onViewReady();
    }

    @Override protected void onFirstButtonClick(View v) {
	AccountManagerActivity account = (AccountManagerActivity) getActivity();
	account.showAccountDialog(Boolean.FALSE);
    }

    @Override protected void onSecondButtonClick(View v) {
	getActivity().onBackPressed();
    }

}
