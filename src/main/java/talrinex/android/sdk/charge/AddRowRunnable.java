/*
 * Appends one inflated amount row to the card recharge page's amount container when run;
 * CardRechargeFragment posts it with a short UI delay.
 */
package talrinex.android.sdk.charge;

import android.view.ViewGroup;

class AddRowRunnable implements Runnable {
    final CardRechargeFragment page;
    private final ViewGroup row;

    AddRowRunnable(CardRechargeFragment page2, ViewGroup view) {
        page = page2;
        row = view;
    }

    @Override
    public void run() {
        page.amountContainer.addView(row);
    }
}
