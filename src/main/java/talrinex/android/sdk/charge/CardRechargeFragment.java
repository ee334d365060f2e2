/*
 * Drives the card recharge page: the "pay_method" argument names a card type class, which is
 * instantiated by reflection and sets the title, notice, input length limits, hints and amount
 * buttons. Tapping an amount stores it through AmountClickListener, and the submit button checks
 * card number, password and amount before asking the controller for a card charge with request
 * code 1. The response arrives in onSuccess, which keeps and reports the returned charge id. When
 * the page is shown again with a different card type the form is rebuilt, while the same type
 * keeps the current form.
 */
package talrinex.android.sdk.charge;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import talrinex.android.sdk.account.ApiResponse;
import talrinex.android.sdk.account.JsonResponseParser;

/**
 * 卡类充值
 */
public class CardRechargeFragment extends BasePage implements JsonResponseParser.ResultListener {
    TextView tipView;
    /**
     * Integer part of the fee prefix of "pay_method"; AmountClickListener uses it for the credit
     * estimate and the fee text.
     */
    int feePercent;
    private String cardTypeClassName;
    private CardType cardType;
    private EditText cardNumberInput;
    private EditText passwordInput;
    /**
     * Holds rows of four amount buttons each; renderAmountButtons fills them and AddRowRunnable
     * appends inflated rows.
     */
    ViewGroup amountContainer;
    /**
     * Set by AmountClickListener; a value of 0 or below blocks submission in onOtherClicked.
     */
    int selectedAmount;
    private View.OnClickListener amountClickListener;
    private TextView titleView;
    private String pendingOrderId;
    private TextView descriptionView;

    @Override
    public void release() {
        super.release();
        descriptionView = null;
        tipView = null;
        cardType = null;
        cardNumberInput = null;
        passwordInput = null;
        amountContainer = null;
    }

    @Override
    protected String getLayoutName() {
        return "gx_payment_one";
    }

    @Override
    protected void initTitleView(TextView view) {
        super.initTitleView(view);
        titleView = view;
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater) {
        super.initViews(rootView, inflater);
        setStatus(2);
        View view = rootView.findViewById(android.R.id.button1);
        view.setOnClickListener(this);
        tipView = (TextView) rootView.findViewById(android.R.id.text1);
        descriptionView = (TextView) rootView.findViewById(android.R.id.message);
        // Reads the card type class name and fee that setupCardForm needs.
        parsePayMethod();
        cardNumberInput = (EditText) rootView.findViewById(android.R.id.edit);
        passwordInput = (EditText) rootView.findViewById(android.R.id.input);
        view = rootView.findViewById(android.R.id.button1);
        view.setOnClickListener(this);
        amountContainer = (ViewGroup) rootView.findViewById(android.R.id.content);
        setupCardForm(rootView);
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        if (!hidden) {
            setStatus(2);
            String payMethod = getArguments().getString("pay_method");
            // Only the class name part is compared, so a changed fee alone neither rebuilds the
            // form nor updates feePercent.
            if (!cardTypeClassName.equals(payMethod.split("_")[1])) {
                parsePayMethod();
                setupCardForm(getRootView());
            }
        }
    }

    // "pay_method" has the form "<fee>_<card type class name>"
    private void parsePayMethod() {
        // A value without "_" makes arrs[1] throw ArrayIndexOutOfBoundsException.
        String[] arrs = getArguments().getString("pay_method").split("_");
        cardTypeClassName = arrs[1];
        try {
            // The fee is truncated, so "95.5" gives 95; a non-numeric fee is swallowed and
            // feePercent keeps its previous value.
            float fee = Float.valueOf(arrs[0]);
            feePercent = (int) fee;
        } catch (Exception e) {
        }
    }
    
    private void setupCardForm(View rootView) {
        try {
            // Needs a public no-arg constructor; on failure the exception is only printed, so
            // cardType keeps its previous instance, and with none the cardType.name access below
            // throws NullPointerException.
            cardType = (CardType) Class.forName(cardTypeClassName).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        tipView.setText("充值前请务必选择对应的金额");
        titleView.setText(cardType.name);
        setChargeId(cardType.name);
        descriptionView.setText(cardType.notice);

        cardNumberInput.setText("");
        // Maximum lengths come from limitB and limitD; the minimums limitA and limitC are checked
        // only on submit.
        InputFilter[] filters = {new InputFilter.LengthFilter(cardType.limitB)};
        cardNumberInput.setFilters(filters);
        filters = new InputFilter[]{new InputFilter.LengthFilter(cardType.limitD)};
        passwordInput.setFilters(filters);
        passwordInput.setText("");

        // A uniform range shows only limitA; otherwise the hint names the limitA to limitB span.
        if (cardType.isFirstRangeUniform()) {
            cardNumberInput.setHint(String.format("请输入位数为%d位的卡号", cardType.limitA));
        } else {
            cardNumberInput.setHint(String.format("请输入位数为%d - %d位的卡号", cardType.limitA, cardType.limitB));
        }

        if (cardType.isSecondRangeUniform()) {
            passwordInput.setHint(String.format("请输%d位密码", cardType.limitC));
        } else {
            passwordInput.setHint(String.format("请输入%d - %d位密码", cardType.limitC,
                    cardType.limitD));
        }
        renderAmountButtons();
    }

    private Class<?> findClassByName(Class<?>[] clazzs, String className) {
        Class<?> cl = null;
        for (Class<?> clazz : clazzs) {
            if (className.equals(clazz.getName())) {
                cl = clazz;
                break;
            }
        }
        return cl;
    }

    @Override
    protected void onOtherClicked(View v) {
        String cardNumber = cardNumberInput.getText().toString();
        // Checks run card number, password, amount in that order; the first failure toasts that
        // field's hint or message and stops.
        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() < cardType.limitA) {
            Toast.makeText(getContext(), cardNumberInput.getHint(), Toast.LENGTH_SHORT).show();
            cardNumberInput.requestFocus();
        } else {
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password) || password.length() < cardType.limitC) {
                Toast.makeText(getContext(), passwordInput.getHint(), Toast.LENGTH_SHORT).show();
                passwordInput.requestFocus();
            } else {
                if (selectedAmount <= 0) {
                    Toast toast = Toast.makeText(getContext(), "请务必选择与卡面相符的金额", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    setStatus(3);
                    reportEvent("充值", "正在提交数据,请耐心等待");
                    // The amount is sent as "%d.00", so 50 becomes "50.00"; request code 1 is the
                    // one onSuccess handles.
                    getController().createCardCharge(this, String.format("%d.00", selectedAmount), cardType.channelCode,
                            cardNumber, password, 1);
                }
            }
        }
    }

    /**
     * Fills existing rows of four cells with denominations, hides unused cells and rows, and
     * inflates extra rows when there are more denominations than cells.
     */
    private void renderAmountButtons() {
        int[] amountArray = cardType.denominations;
        int total = amountArray.length;
        // Capacity counts every child row present at call time as four cells, including rows
        // attached by an earlier render.
        int buttonCount = amountContainer.getChildCount() * 4;
        int maxRange = Math.min(total, buttonCount);
        ViewGroup layout = null;
        StringBuilder builder = new StringBuilder();
        int viewIndex;

        // set visible buttons
        for (int i = 0; i < maxRange; i++) {
            // Denomination i sits at row i / 4, column i % 4; each row is made visible when its
            // column 0 is reached.
            viewIndex = i % 4;
            if (viewIndex == 0) {
                layout = (ViewGroup) amountContainer.getChildAt(i / 4);
                layout.setVisibility(View.VISIBLE);
            }
            TextView textView = (TextView) layout.getChildAt(viewIndex);
            textView.setVisibility(View.VISIBLE);
            builder.append(amountArray[i]).append("元");
            textView.setText(builder.substring(0));
            builder.delete(0, builder.length());
            textView.setTag(amountArray[i]);
        }
        // set invisible buttons
        for (int i = total; i < buttonCount; ) {
            viewIndex = i % 4;
            if (viewIndex == 0) {
                amountContainer.getChildAt(i / 4).setVisibility(View.GONE);
                i += 4;
            } else {
                // Partly used cells belong to the row holding the last denomination, row total /
                // 4, which is also 0 when total < 4.
                layout = (ViewGroup) amountContainer.getChildAt(total < 4 ? 0 : total / 4);
                layout.getChildAt(viewIndex).setVisibility(View.INVISIBLE);
                i++;
            }
        }
        // inflate additional rows for amounts that do not fit into the existing rows
        if (total > buttonCount) {
            if (amountClickListener == null) {
                amountClickListener = new AmountClickListener(this);
            }
            // addCount drops once per cell, filled or not: 14 denominations in 12 cells give one
            // extra row with two labelled cells, while its two empty cells only get the listener.
            int addCount = total - buttonCount;
            LayoutInflater inflater = getLayoutInflater();
            int layId = getResourceId(getContext(), "gx_pay_choose_money", "layout");
            TextView childView;
            builder.delete(0, builder.length());
            int i = buttonCount;
            while (addCount > 0) {
                layout = (ViewGroup) inflater.inflate(layId, amountContainer, false);
                for (int j = 0; j < 4; j++) {
                    if (addCount > 0) {
                        childView = (TextView) layout.getChildAt(j);
                        // Inflated cells carry no tag; AmountClickListener reads the amount from
                        // this text.
                        builder.append(amountArray[i]).append("元");
                        childView.setText(builder.substring(0));
                        childView.setOnClickListener(amountClickListener);
                        childView.setVisibility(View.VISIBLE);
                        builder.delete(0, builder.length());
                        i++;
                    } else {
                        layout.getChildAt(j).setOnClickListener(amountClickListener);
                    }
                    addCount--;
                }
                // The row is attached through AddRowRunnable with a 10 ms delay instead of being
                // added right away.
                postDelayedUi(new AddRowRunnable(this, layout), 10);
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse data) {
        // Responses that arrive after the page is destroyed are ignored.
        if (!isDestroyed()) {
            switch (requestCode) {
                case 1:
                    if (data.isSuccess()) {
                        setStatus(4);
                        // A successful response is cast to ChargeResult; its chargeId is kept in
                        // pendingOrderId and reported.
                        pendingOrderId = ((ChargeResult) data).chargeId;
                        reportPage(pendingOrderId);
                    } else {
                        setStatus(5);
                        hideLoading();
                        Toast.makeText(getHostContext(), "充值失败" + data.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object data) {
        // Any failure sets status 9, whatever the request code and even after destruction.
        setStatus(9);
    }

}
