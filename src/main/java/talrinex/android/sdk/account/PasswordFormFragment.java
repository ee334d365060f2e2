/*
 * Fragment form whose behavior depends on the integer argument k. Mode 0 changes the password from
 * old and new values, mode 1 resets it with a phone verification code and a new password, and mode
 * 2 binds a phone with a verification code. applyMode sets the hints, title, button text and field
 * visibility for the mode. onFirstButtonClick validates the input, shows a wait dialog and calls
 * AccountApi with this fragment as listener and the mode as callback tag. onSuccess and onFailure
 * then close the dialog and report the result according to the tag.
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

public class PasswordFormFragment extends BaseAccountFragment implements
		JsonResponseParser.ResultListener {

	private WaitDialog progressDialog;

	/**
	 * Read from argument k and also used as the callback tag, so the branches in onSuccess match
	 * these values.
	 */
	int mode;

	private TextView titleView;

	@Override
	protected void onTitleBound(TextView tv) {
		super.onTitleBound(tv);
		titleView = tv;
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		editOne.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// Caps both fields at 20 characters, which matches the 6-20 range in the error messages.
		InputFilter[] ifs = { new InputFilter.LengthFilter(20) };
		editOne.setFilters(ifs);
		editTwo.setFilters(ifs);

		// The leading character is a placeholder that the warning icon span below replaces.
		SpannableString ss = new SpannableString("1新密码必须由6-30数字和字母组成请牢记并妥善保管好您的密码");
		Drawable d = getResources().getDrawable(getResourceId(getActivity(), "gx_icon_waring","drawable"));
		float length = textOne.getPaint().measureText("新");
		// The icon is sized from the width of one glyph plus 10 px; for example, a 30 px glyph
		// gives a 40x40 icon.
		d.setBounds(0, 0, (int) length + 10, (int) length + 10);

		ImageSpan span = new ImageSpan(d);
		ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textOne.setText(ss);
		buttonTwo.setVisibility(View.GONE);
		applyMode();
	}

	private void applyMode() {
		mode = getArguments().getInt("k");

		// Every field is made visible first because mode 2 hides editTwo and textOne, and the
		// fragment can be shown again in another mode.
		editOne.setVisibility(View.VISIBLE);
		editTwo.setVisibility(View.VISIBLE);
		textOne.setVisibility(View.VISIBLE);
		if (mode == 0) {
			editOne.setHint("请输入旧密码");
			titleView.setText("修改密码");
			buttonOne.setText("修改");

			editTwo.setHint("请输入新密码");
			editTwo.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		} else if (mode == 1) {
			editOne.setHint("请输入验证码");
			editOne.setInputType(InputType.TYPE_CLASS_NUMBER);
			titleView.setText("重置密码");
			buttonOne.setText("重置");
			String code = getArguments().getString("code");
			if (TextUtils.isEmpty(code) == false) {
				editOne.setText(code);
			} 
		} else if (mode == 2) {
			editOne.setHint("请输入验证码");
			editOne.setInputType(InputType.TYPE_CLASS_NUMBER);
			titleView.setText("绑定手机");
			editTwo.setVisibility(View.GONE);
			buttonOne.setText("绑定");
			textOne.setVisibility(View.GONE);
			String code = getArguments().getString("code");
			// A code supplied in the arguments is submitted at once by passing buttonOne to
			// onClick.
			if (TextUtils.isEmpty(code) == false) {
				editOne.setText(code);
				onClick(buttonOne);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		mode = getArguments().getInt("k");
		// When the fragment becomes visible again, both fields are cleared and the mode is
		// re-applied from the arguments.
		if (hidden == false) {
			editOne.setText("");
			editTwo.setText("");
			applyMode();
		}
	}

	@Override
	protected void onFirstButtonClick(View button) {
		super.onFirstButtonClick(button);
		// The dialog is created once and reused for later submissions.
		if (progressDialog == null) {
			progressDialog = new WaitDialog(getActivity());
			progressDialog.setToastText("正在提交数据,请耐心等候");
		}

		AccountApi accountApi = ((AccountManagerActivity) getActivity())
				.getAccountApi();
		// 修改密码
		if (mode == 0) {
			String oldPass = editOne.getText().toString();
			// Both passwords must have at least 6 characters after trimming, and the trimmed text
			// is sent as an MD5 hex digest.
			if (TextUtils.isEmpty(oldPass) || oldPass.trim().length() < 6) {
				Toast.makeText(getActivity(), "请输入6-20位原始密码", Toast.LENGTH_SHORT)
						.show();
				editOne.requestFocus();
				return;
			}
			String newPass = editTwo.getText().toString();
			if (TextUtils.isEmpty(newPass) || newPass.trim().length() < 6) {
				Toast.makeText(getActivity(), "请输入6-20位新密码", Toast.LENGTH_SHORT)
						.show();
				editTwo.requestFocus();
				return;
			}
			progressDialog.setTitle("修改密码");
			progressDialog.show();
			accountApi.changePassword(
					AccountUtils.md5Hex(oldPass.trim().getBytes()),
					AccountUtils.md5Hex(newPass.trim().getBytes()),
					PasswordFormFragment.this, 0);
			// 重置密码
		} else if (mode == 1) {
			String verifyCode = editOne.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
				editOne.requestFocus();
				return;
			}
			String newPass = editTwo.getText().toString();
			if (TextUtils.isEmpty(newPass) || newPass.length() < 6) {
				Toast.makeText(getActivity(), "请输入6-20位新密码", Toast.LENGTH_SHORT)
						.show();
				editTwo.requestFocus();
				return;
			}
			progressDialog.setTitle("重置密码");
			progressDialog.show();
			// The phone number comes from the fragment arguments.
			accountApi.resetPasswordByPhone(AccountManagerActivity
					.getPhone(getArguments()), verifyCode,
					AccountUtils.md5Hex(newPass.trim().getBytes()),
					PasswordFormFragment.this, 1);
		} else if (mode == 2) {
			String verifyCode = editOne.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
				editOne.requestFocus();
				return;
			}
			progressDialog.setTitle("绑定手机");
			progressDialog.show();
			accountApi.verifyPhoneCode(verifyCode, AccountManagerActivity
					.getPhone(getArguments()), PasswordFormFragment.this, 2);
		}
	}

	@Override
	protected boolean isBackIntercepted() {
		// Pressing back during reset or bind returns to the previous step's screen instead of
		// using the default handling.
		if (mode == 1) {
			((AccountManagerActivity) getActivity()).openResetPassword();
			return Boolean.TRUE;
		} else if (mode == 2) {
			((AccountManagerActivity) getActivity()).openBindPhone();
			return Boolean.TRUE;
		}
		return super.isBackIntercepted();
	}

	public void onSuccess(int callbackTag, ApiResponse response) {
		// Results that arrive after the fragment is detached are ignored.
		if (isDetached())
			return;
		progressDialog.dismiss();
		// The server's message is shown unless a branch below replaces it, or unless it is null in
		// a branch that has a fallback.
		String msg = response.getMsg();
		if (callbackTag == 0) {
			if (response.isSuccess()) {
				msg = "修改密码 成功,请重新登录";
			} else if (msg == null) {
				msg = "未知错误,修改密码失败";
			}
		} else if (callbackTag == 1) {
			if (response.isSuccess()) {
				Toast.makeText(getActivity(), "密码已经重置,请重新登录",
						Toast.LENGTH_SHORT).show();
				// A successful reset closes the activity, so nothing after this line runs.
				getActivity().finish();
				return;
			}else if (msg == null) {
				msg = "未知错误,修改密码失败";
			}
		} else if (callbackTag == 2) {
			if (response.isSuccess()) {
				// The bound phone is stored on the current account before the activity refreshes.
				AccountStore.getCurrentAccount(getActivity()).phone = AccountManagerActivity
						.getPhone(getArguments());
				((AccountManagerActivity) getActivity())
						.backAndRefresh(Boolean.TRUE);
				msg = "手机已经成功绑定,之后可以用手机登录/重置密码";
			}
		}
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		// After a successful password change, the account dialog opens after the toast.
		if (callbackTag == 0 && response.isSuccess()) {
			((AccountManagerActivity) getActivity())
					.showAccountDialog(Boolean.TRUE);
		}
		
	}

	public void onFailure(int callbackTag, int errorCode, Object attachment) {
		if (!isDetached()) {
			progressDialog.dismiss();
			// The same message is shown for every error code.
			Toast.makeText(getActivity(), "由于网络原因操作失败了", Toast.LENGTH_SHORT).show();
		}
	}

}
