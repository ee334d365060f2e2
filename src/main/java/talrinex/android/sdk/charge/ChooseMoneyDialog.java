/*
 * Shows a full-screen dimmed dialog for choosing a charge amount, with two panels: a grid of
 * preset options and a custom entry form. Each preset view carries its amount in its tag and is
 * handled by MoneyOptionListener. A non-positive preset swaps to the custom panel, whose confirm
 * button parses the typed amount. selectedMoney holds the choice when the dialog is dismissed.
 * show resets it to 0, so closing without a choice leaves 0.
 */
package talrinex.android.sdk.charge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ChooseMoneyDialog extends Dialog implements View.OnClickListener {
	protected int selectedMoney;
	private View.OnClickListener optionListener = new MoneyOptionListener(this);
	private TextView titleView;

	public ChooseMoneyDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		Window window = getWindow();
		WindowManager.LayoutParams atts = window.getAttributes();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		atts.height = metrics.heightPixels;
		atts.dimAmount = 0.4f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		atts.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		window.setAttributes(atts);
		// Color.alpha(255) evaluates to 0, so the window background is fully transparent and only
		// the dim shows behind the layout.
		window.setBackgroundDrawable(new ColorDrawable(Color.alpha(255)));
		FrameLayout content = (FrameLayout) window.getDecorView();
		RelativeLayout layer = new RelativeLayout(context);
		content.addView(layer, new WindowManager.LayoutParams(metrics.widthPixels,
				metrics.heightPixels));
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating against layer without attaching gives the view RelativeLayout.LayoutParams.
		// The later cast and addRule depend on this, and the rule still applies after addView
		// because it is the same params object.
		View view = inflater.inflate(
				BasePage.getResourceId(context, "gx_dialog_pay_choose_money", "layout"),
				layer, false);
		titleView = (TextView) view
				.findViewById(BasePage.getViewId(context, "gx_title"));
		view.findViewById(BasePage.getViewId(context, "gx_close")).setOnClickListener(
				this);
		view.findViewById(android.R.id.button1).setOnClickListener(this);
		// Each direct child of the icon container must be a ViewGroup row, and the listener goes
		// on every child of each row.
		ViewGroup root = (ViewGroup) view.findViewById(android.R.id.icon);
		int count = root.getChildCount();
		for (int i = 0; i < count; i++) {
			ViewGroup child = (ViewGroup) root.getChildAt(i);
			int grandChildCount = child.getChildCount();
			for (int j = 0; j < grandChildCount; j++) {
				child.getChildAt(j).setOnClickListener(optionListener);
			}
		}
		layer.addView(view);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
		p.addRule(RelativeLayout.CENTER_IN_PARENT);

		selectedMoney = -0;

	}

	@Override
	public void show() {
		// Returns to the preset panel on every show, even if the last use ended on the custom
		// panel.
		selectedMoney = 0;
		findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
		findViewById(android.R.id.icon1).setVisibility(View.GONE);
		super.show();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == android.R.id.button1) {
			EditText editText = (EditText) findViewById(android.R.id.edit);
			String money = editText.getText().toString();
			if (TextUtils.isEmpty(money)) {
				Toast.makeText(getContext(), "\u8bf7\u8f93\u5165\u9700\u8981\u5145\u503c\u7684\u91d1\u989d",
						Toast.LENGTH_SHORT).show();
				editText.requestFocus();
				return;
			}
			// Input that is not an int, such as "12.5" or a value past int range, gets the same
			// toast and keeps the dialog open. The close button goes straight to dismiss.
			try {
				selectedMoney = Integer.valueOf(money.toString());
			} catch (NumberFormatException e) {
				Toast.makeText(getContext(), "\u8bf7\u8f93\u5165\u9700\u8981\u5145\u503c\u7684\u91d1\u989d",
						Toast.LENGTH_SHORT).show();
				editText.requestFocus();
				return;
			}
		}
		dismiss();
	}
}
