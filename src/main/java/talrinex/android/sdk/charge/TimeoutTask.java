/*
 * Runs when the 31-second timeout from schedulePoll fires: it reveals the dialog's single button,
 * labels it "不等了", and gives its clicks to PayCloseListener.
 */
package talrinex.android.sdk.charge;

import android.view.View;
import android.widget.Button;

class TimeoutTask implements Runnable {
    final PurchaseController owner;

    TimeoutTask(PurchaseController owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        Button btn = owner.accountDialog.getOneButton();
        btn.setVisibility(View.VISIBLE);
        btn.setText("不等了");
        btn.setOnClickListener(new PayCloseListener(this));
    }
}
