/*
 * Handles clicks on preset amount views: the tag's integer value becomes the dialog's selection. A
 * positive amount closes the dialog, and any other value shows the custom entry panel.
 */
package talrinex.android.sdk.charge;

import android.view.View;

class MoneyOptionListener implements View.OnClickListener {
	final ChooseMoneyDialog dialog;

	MoneyOptionListener(ChooseMoneyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.selectedMoney = Integer.valueOf(String.valueOf(v.getTag()));
			if (dialog.selectedMoney > 0) {
				dialog.dismiss();
			} else {
				dialog.findViewById(android.R.id.icon).setVisibility(View.GONE);
				dialog.findViewById(android.R.id.icon1).setVisibility(
						View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
}
