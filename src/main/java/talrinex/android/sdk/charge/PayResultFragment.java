/*
 * Shows the outcome of a purchase or recharge: bindResult maps the page status to a message, icon
 * and colour, sets isPurchase, and fills the detail text from the order argument or from account
 * and charge data. The title and the query button's label and tag follow isPurchase, and tapping
 * the button stores that tag under "bhis" and requests data with that key.
 */
package talrinex.android.sdk.charge;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import talrinex.android.sdk.Order;
import talrinex.android.sdk.account.AccountStore;

/**
 * 充值结果
 */
public class PayResultFragment extends BasePage {
    Button queryButton;
    private TextView titleView;
    /**
     * Set only by bindResult for statuses 7, 3 and 6; other statuses keep the previous value.
     */
    boolean isPurchase;
    /**
     * Recharge details: account name, charge id, money with ".00" appended, and virtual money with
     * two decimals.
     */
    static final String rechargeInfoFormat = " 用户ID: %s \n 充值方式: %s \n 充值金额: ￥ %s \n 预计到账: %.2f元宝" ;
    /**
     * %d requires the user id to be an integral number.
     */
    static final String purchaseInfoFormat = " 用户ID: %d \n 购买商品: %s \n 支付元宝: %s \n 应付元宝: %s" ;
    static final String resultKey = "nbck";
    
    @Override
    protected void initViews(View rootView, LayoutInflater inflater) {
        super.initViews(rootView, inflater);
        queryButton = (Button) rootView.findViewById(android.R.id.button1);
        queryButton.setOnClickListener(this);
        queryButton.setTag(1);
        queryButton.setText("查看购买记录");
        // bindResult runs before initTitleView so the title follows the isPurchase it just set.
        bindResult(rootView);
        initTitleView(titleView);
    }
    
    @Override
    protected void initTitleView(TextView view) {
        titleView = view;
        if (isPurchase) {
            view.setText("购买结果");
        } else {
            view.setText("充值结果");
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        if (!hidden) {
            initTitleView(titleView);
            bindResult(getRootView());
        }
    }

    @Override
    protected String getLayoutName() {
        return "gx_pay_result";
    }

    @Override
    public void release() {
        queryButton = null;
        titleView = null;
        super.release();
    }

    private void bindResult(View view) {
        TextView resultView = (TextView) view.findViewById(android.R.id.text1);
        Drawable drawable = null;
        int id;
        // Statuses other than 7, 3 and 6 leave the message, icon and colour unchanged.
        switch (getStatus()) {
            case 7:
                isPurchase = true;
                resultView.setText("恭喜你,商品已经成功购买!");
                id = getResourceId(getContext(), "gx_icon_sure", "drawable");
                drawable = getContext().getResources().getDrawable(id);
                setContentColor(Color.rgb(172, 148, 234));
                break;
            case 3:
                isPurchase = false;
                // Status 3 sets no icon and no colour.
                resultView.setText("充值等待超时!");
                break;
            case 6:
                isPurchase = true;
                resultView.setText("购买未能完成,等待服务器响应!");
                id = getResourceId(getContext(), "gx_icon_waring", "drawable");
                drawable = getContext().getResources().getDrawable(id);
                setContentColor(Color.rgb(251, 111, 88));
                break;
        }
        // The icon is scaled to a square of the gx_icon_size dimension and placed left of the
        // text.
        id = getResourceId(getContext(), "gx_icon_size", "dimen");
        int size = getContext().getResources().getDimensionPixelSize(id);
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
            resultView.setCompoundDrawables(drawable, null, null, null);
        }

        resultView = (TextView) view.findViewById(android.R.id.text2);
        if (isPurchase) {
            queryButton.setText("查看购买记录");
            queryButton.setTag(1);
            Order order = (Order) getArguments().getParcelable("or");
            // The sell price fills both price lines.
            resultView.setText(String.format(purchaseInfoFormat, AccountStore.getCurrentAccount(getContext())
                    .getUserId(), order.getName(),order.getSellPrice(), order.getSellPrice()));
        } else {
            queryButton.setText("查看充值记录");
            queryButton.setTag(2);
            resultView.setText(String.format(rechargeInfoFormat, AccountStore.getCurrentAccount(getContext())
                    .getName(), getChargeId(), getMoney() + ".00", getVirtualMoney()));
        }
    }

    /** Drops the click binding that initViews set on the query button. */
    private void clearBindings() {
        if (queryButton != null) {
            queryButton.setOnClickListener(null);
        }
    }

    @Override
    protected void recycleViews(View view) {
        // The button is unbound before the base recycling runs.
        clearBindings();
        super.recycleViews(view);
    }

    @Override
    protected void onOtherClicked(View v) {
        // The tag, 1 for purchase records and 2 for recharge records, is stored under "bhis" and
        // then requested under the same key.
        getArguments().putInt("bhis", Integer.valueOf(String.valueOf(v.getTag())));
        requestData("bhis", true, false);
    }
}
