/*
 * A modal waiting dialog built from a layout looked up by name: a title, a text line and an icon
 * that spins. It closes through the close button's dismiss or a caller's dismiss.
 */
package talrinex.android.sdk.account;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 等待对话框: 标题, 转动的图标和提示文字(布局gx_view_waitting).
 * 获取验证码时(closable)显示关闭按钮, 收到验证码后由用户关闭, 关闭后进入下一步;
 * phoneNumber是随对话框带回的验证码, 没有时为null.
 */
public class WaitDialog extends Dialog implements View.OnClickListener {
	public String phoneNumber;

	private final View content;

	public WaitDialog(Context context) {
		this(context, false);
	}

	public WaitDialog(Context context, boolean closable) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		content = LayoutInflater.from(context).inflate(
				BaseAccountFragment.getResourceId(context, "gx_view_waitting", "layout"), null);
		setContentView(content);
		// Not cancelable, so the back key does not close it.
		setCancelable(false);
		View close = findView("gx_close");
		// INVISIBLE rather than GONE keeps the button's space in the layout either way.
		close.setVisibility(closable ? View.VISIBLE : View.INVISIBLE);
		close.setOnClickListener(this);
	}

	public static WaitDialog showWaitingWithButton(Context context, String title, String text) {
		// The one-argument constructor leaves the close button invisible.
		WaitDialog dialog = new WaitDialog(context);
		dialog.setTitle(title);
		dialog.setToastText(text);
		dialog.show();
		return dialog;
	}

	private View findView(String name) {
		return content.findViewById(BaseAccountFragment.getViewId(getContext(), name));
	}

	/**
	 * The text view is taken as the first child of gx_waitting_frame, so the layout must keep it
	 * first.
	 */
	public void setToastText(String text) {
		((TextView) ((ViewGroup) findView("gx_waitting_frame")).getChildAt(0)).setText(text);
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findView("gx_title")).setText(title);
	}

	/** 默认隐藏的按钮 */
	public Button getOneButton() {
		return (Button) content.findViewById(android.R.id.button1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarted on every show, since onStart runs each time the dialog appears.
		content.findViewById(android.R.id.icon).startAnimation(
				AccountStore.getProgressAnimation(getContext()));
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
