/*
 * Runs the online recharge page: arguments set the pay method, fee rate and default amount, the
 * amount label opens a ChooseMoneyDialog, and the bank label opens a bank list handled by
 * BankItemClickListener. Submit starts a secure charge with request code 1 when isBankRecharge is
 * set, otherwise a bank charge with request code 2 that needs a chosen bankCode. A successful code
 * 1 response is signed and handed to MobileSecurePayer, whose result comes back through
 * handleMessage; a code 2 response opens the returned URL in a browser and reports payUrl when the
 * page is shown again.
 */
package talrinex.android.sdk.charge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import talrinex.android.sdk.MobileSecurePayer;
import talrinex.android.sdk.PayUtils;
import talrinex.android.sdk.account.ApiResponse;
import talrinex.android.sdk.account.JsonResponseParser;

import java.net.URLEncoder;

/**
 * 在线支付
 */
public class OnlineRechargeFragment extends BasePage implements DialogInterface.OnDismissListener, Handler.Callback,
        JsonResponseParser.ResultListener {

    private TextView titleView;
    private String payMethod;
    private boolean isBankRecharge;
    private View bankRow;
    private ChooseMoneyDialog amountDialog;
    private TextView amountLabel;
    private TextView bankLabel;
    private TextView feeLabel;
    private MobileSecurePayer securePayer;
    /**
     * Multiplier read from "pay_cate", 100 when absent; the expected credit is amount * feeRate /
     * 10.
     */
    private byte feeRate;
    private int amount;
    /**
     * chargeId of the last successful response, used as the order reference when signing and for
     * reportPage.
     */
    private String payUrl;
    /**
     * Set by BankItemClickListener and reset to null whenever the arguments are re-read, so a bank
     * must be chosen again after the page reappears.
     */
    String bankCode;
    /**
     * True after the browser is launched; the next setHidden(false) clears it and reports payUrl
     * once.
     */
    private boolean pendingResultCheck;
    /**
     * Created together with securePayer with this page as callback, so pay results arrive in
     * handleMessage.
     */
    private Handler handler;

    @Override
    public void release() {
        super.release();
        titleView = null;
        payMethod = null;
        bankRow = null;
        amountDialog = null;
        amountLabel = null;
        bankLabel = null;
        feeLabel = null;
        if (securePayer != null) {
            securePayer.destroy();
            securePayer = null;
        }
    }

    @Override
    protected void initTitleView(TextView view) {
        super.initTitleView(view);
        // Only the first view passed in is kept; later calls, such as the one from
        // initFromArguments, just refresh its text.
        if (titleView == null) {
            titleView = view;
        }
        titleView.setText(payMethod);
    }

    @Override
    protected String getLayoutName() {
        return "gx_payment_two";
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater) {
        super.initViews(rootView, inflater);
        bankRow = findViewByName(rootView, "gx_choose_bank");
        View view = rootView.findViewById(android.R.id.button1);
        view.setOnClickListener(this);
        amountLabel = (TextView) rootView.findViewById(android.R.id.text1);
        amountLabel.setOnClickListener(this);
        bankLabel = (TextView) rootView.findViewById(android.R.id.text2);
        bankLabel.setOnClickListener(this);
        feeLabel = (TextView) rootView.findViewById(android.R.id.message);
        initFromArguments(rootView);
    }

    private void initFromArguments(View rootView) {
        Bundle bundle = getArguments();
        payMethod = bundle.getString("pay_method");
        // isBankRecharge is true only for this exact pay method string; that mode hides the bank
        // row and uses the method as charge id.
        isBankRecharge = "支付宝充值".equals(payMethod);
        feeRate = bundle.getByte("pay_cate", (byte) 100);
        bankRow.setVisibility(isBankRecharge ? View.GONE : View.VISIBLE);
        if (isBankRecharge) {
            setChargeId(payMethod);
        }
        initTitleView(titleView);
        // Keeps an amount chosen earlier; only a non-positive amount falls back to 5.
        amount = amount <= 0 ? 5 : amount;
        setMoney(amount);
        bankCode = null;
        refreshAmountLabels();
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        if (!hidden) {
            initFromArguments(getRootView());
            if (pendingResultCheck) {
                pendingResultCheck = false;
                reportPage(payUrl);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog without a positive selection leaves the amount unchanged.
        if (amountDialog.selectedMoney > 0) {
            amount = amountDialog.selectedMoney;
            refreshAmountLabels();
            setMoney(amount);
        }
    }

    private void refreshAmountLabels() {
        // Example: amount 50 with feeRate 100 gives "充值面额: 50元" and a credit of 50 * 100 / 10 =
        // 500; each span runs from just after ':' to the first '元', covering the space and digits.
        String amountLabelText = String.format("充值面额: %d元", amount);
        int start = amountLabelText.indexOf(":");
        int end = amountLabelText.indexOf("元");
        SpannableString sb = new SpannableString(amountLabelText);
        sb.setSpan(new ForegroundColorSpan(Color.rgb(242, 111, 5)), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountLabel.setText(sb);
        String feeLabelText = String.format("预计到账金额: %d元宝", amount * feeRate / 10);
        start = feeLabelText.indexOf(":");
        end = feeLabelText.indexOf("元");
        sb = new SpannableString(feeLabelText);
        sb.setSpan(new ForegroundColorSpan(Color.rgb(242, 111, 5)), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeLabel.setText(sb);
    }

    @Override
    protected void onOtherClicked(View v) {
        switch (v.getId()) {
            case android.R.id.button1:
                setStatus(3);
                if (isBankRecharge) {
                    reportEvent("交易执行中", "正在购买你选定的商品,请耐心等待");
                    // Request code 1 routes the response to the signing branch of onSuccess.
                    getController().createSecureCharge(this, String.format("%d.00", amount), 1);
                } else if (TextUtils.isEmpty(bankCode)) {
                    Toast.makeText(getHostContext(), "请先选择银行", Toast.LENGTH_SHORT).show();
                } else {
                    reportEvent("交易执行中", "正在购买你选定的商品,请耐心等待");
                    // Request code 2 routes the response to the browser branch of onSuccess.
                    getController().createCharge(this, String.valueOf(String.format("%d.00", amount)),
                            bankCode, 2);
                }
                break;
            case android.R.id.text1:
                // The dialog is created once and reused; dismissing it calls onDismiss.
                if (amountDialog == null) {
                    amountDialog = new ChooseMoneyDialog(getContext());
                    amountDialog.setOnDismissListener(this);
                }
                amountDialog.setTitle(payMethod);
                amountDialog.show();
                break;
            case android.R.id.text2:
                AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext());
                builder.setTitle("请选择银行");
                // items and codes are parallel, and BankItemClickListener uses the clicked
                // position for both.
                String[] items = {"工商银行", "招商银行", "建设银行"};
                String[] codes = {"ICBC-WAP", "CMBCHINA-WAP", "CCB-WAP"};
                builder.setItems(items, new BankItemClickListener(this, items, codes));
                Dialog bankDialog = builder.create();
                bankDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse data) {
        // Unsuccessful responses and responses after destruction are dropped here without
        // feedback.
        if (!isDestroyed() && data.isSuccess()) {
            setStatus(2);
            ChargeResult chargeResult = (ChargeResult) data;
            payUrl = chargeResult.chargeId;
            if (requestCode == 1) {
                if (securePayer == null) {
                    securePayer = new MobileSecurePayer();
                    handler = new Handler(this);
                }
                // Order info is built from payUrl and amount, then signed, and the URL-encoded
                // signature is appended with sign_type as quoted key=value pairs.
                String orderInfo = PayUtils.buildAlipayOrderInfo(payUrl, "" + amount);
                String sign = URLEncoder.encode(PayUtils.signOrder(orderInfo));
                StringBuilder sb = new StringBuilder();
                sb.append(orderInfo).append("&sign=\"").append(sign).append("\"&sign_type=\"RSA\"");
                // The payer reports back through handler, which calls handleMessage.
                securePayer.pay(sb.toString(), handler, getHandler(), 1, getContext());
            } else {
                setStatus(3);
                pendingResultCheck = true;
                // Opens chargeUrl with a VIEW intent from the host context; pendingResultCheck
                // makes the next show report payUrl.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(chargeResult.chargeUrl));
                getHostContext().startActivity(intent);
                pendingResultCheck = true;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object data) {
        // Only hideLoading is guarded; the toast is shown even after destruction.
        if (!isDestroyed()) {
            hideLoading();
        }
        Toast.makeText(getHostContext(), "暂不支持离线充值", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            String ret = (String) msg.obj;
            // Success is recognised only by the substring resultStatus={9000} in the result text;
            // any other text resets status and toasts.
            if (ret.indexOf("resultStatus={9000}") > -1) {
                setStatus(3);
                reportPage(payUrl);
            } else {
                setStatus(2);
                hideLoading();
                Toast.makeText(getHostContext(), "支付未能完成", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            hideLoading();
            String path = getHostContext().getCacheDir().getAbsolutePath() + "/" + "temp.apk";
            PayUtils.showInstallDialog(getHostContext(), path);
        }
        // Returns true on every path, so the message counts as handled.
        return true;
    }
}
