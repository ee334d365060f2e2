/*
 * Applies a bank picked from the list dialog to the online recharge page: the chosen name goes to
 * the bank label and the charge id, and the code at the same index becomes the page's bankCode.
 */
package talrinex.android.sdk.charge;

import android.content.DialogInterface;
import android.widget.TextView;

class BankItemClickListener implements DialogInterface.OnClickListener {
    final OnlineRechargeFragment page;
    private final String[] bankNames;
    private final String[] bankCodes;

    BankItemClickListener(OnlineRechargeFragment onlineRechargeFragment, String[] items, String[] codes) {
        page = onlineRechargeFragment;
        bankNames = items;
        bankCodes = codes;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // bankNames and bankCodes are parallel arrays, so position indexes both.
        String bankName = bankNames[position];
        TextView textView = (TextView) page.getRootView().findViewById(android.R.id.text2);
        textView.setText(bankName);
        page.setChargeId(bankName);
        page.bankCode = bankCodes[position];
        dialog.dismiss();
    }
}
