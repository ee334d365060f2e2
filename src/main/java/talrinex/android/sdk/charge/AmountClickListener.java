/*
 * Handles taps on amount buttons of the card recharge page: it reads the amount from the button
 * text, stores it on the page and passes it to setMoney, then shows a tip with the amount and
 * expected credit highlighted.
 */
package talrinex.android.sdk.charge;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

class AmountClickListener implements View.OnClickListener {
    final CardRechargeFragment page;

    AmountClickListener(CardRechargeFragment cardRechargeFragment) {
        page = cardRechargeFragment;
    }

    @Override
    public void onClick(View v) {
        String len;
        len = ((TextView) v).getText().toString();
        // Drops the last character, the "元" suffix the page appends, so "50元" becomes "50"; text
        // without a numeric prefix makes Integer.valueOf throw.
        len = String.valueOf(len.substring(0, len.length() - 1));
        page.selectedAmount = Integer.valueOf(len);
        page.setMoney(page.selectedAmount);
        // Credit is amount * feePercent / 10 in integer math: 50 and 95 give 475, and the fee text
        // reads "5%".
        String tip = String.format("您将充值%d元,预计账%d元宝.\n原由渠道服务商需收取%s的服务费", page.selectedAmount, page.selectedAmount
                * page.feePercent / 10, new StringBuilder(String.valueOf(100 - page.feePercent)).append("%")
                .toString());
        SpannableString styledText = new SpannableString(tip);
        // Each span covers only the digits, from just after "值" up to "元," and from just after "账"
        // up to "元宝".
        int begin = tip.indexOf("值") + 1;
        int end = tip.indexOf("元,");
        styledText.setSpan(new ForegroundColorSpan(Color.rgb(242, 111, 5)), begin, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        begin = tip.indexOf("账") + 1;
        end = tip.indexOf("元宝");
        styledText.setSpan(new ForegroundColorSpan(Color.rgb(242, 111, 5)), begin, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        page.tipView.setText(styledText);
    }
}
