/*
 * Recharge home page: shows the order's name and price, then asks the controller for the balance
 * and the recharge channels and fills the page from the answers. Both queries report to onSuccess
 * or onFailure, told apart by their task numbers. Each channel becomes a button tagged with its
 * pay method; a click stores pay_method and pay_cate in the arguments and requests the next step.
 * The queries run again whenever the page is shown after being hidden.
 */
package talrinex.android.sdk.charge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import talrinex.android.sdk.Order;
import talrinex.android.sdk.account.ApiResponse;
import talrinex.android.sdk.account.JsonResponseParser;

/**
 * 充值首页: 订单, 余额, 购买按钮, 充值渠道(支付宝, 网银, 各种充值卡)和消费记录入口.
 * A channel button's tag is its pay_method ("<premium>_<CardType class>" for a card).
 */
public class RechargePage extends BasePage implements JsonResponseParser.ResultListener {
	private static final int TASK_BALANCE = 1;
	private static final int TASK_CHANNELS = 2;
	/** The pay_method that OnlineRechargeFragment takes for Alipay; any other name is a bank. */
	private static final String ONLINE_ALIPAY = "支付宝充值";
	private TextView balanceView;
	private ViewGroup channelList;

	@Override
	protected String getLayoutName() {
		return "gx_pay_info";
	}

	@Override
	protected void initTitleView(TextView title) {
		title.setText("充值中心");
	}

	@Override
	protected void initViews(View rootView, LayoutInflater inflater) {
		super.initViews(rootView, inflater);
		rootView.findViewById(android.R.id.button1).setOnClickListener(this);
		rootView.findViewById(android.R.id.button2).setOnClickListener(this);
		balanceView = (TextView) rootView.findViewById(android.R.id.text2);
		channelList = (ViewGroup) rootView.findViewById(android.R.id.content);
		// The arguments must carry the order under "or".
		Order order = (Order) getArguments().getParcelable("or");
		((TextView) rootView.findViewById(android.R.id.text1)).setText(String.format(
				"购买商品: %s\n应付元宝: %d", order.getName(), order.getSellPrice()));
		refresh();
	}

	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/** Asks for the balance and the recharge channels. */
	private void refresh() {
		balanceView.setText("正在查询余额");
		getController().queryBalance(this, TASK_BALANCE);
		getController().queryChargeStatus(this, TASK_CHANNELS);
	}

	private void addChannel(String label, String payMethod) {
		Button button = new Button(getContext());
		button.setText(label);
		button.setTag(payMethod);
		button.setOnClickListener(this);
		channelList.addView(button);
	}

	@Override
	protected void onOtherClicked(View v) {
		if (v.getId() == android.R.id.button1) {
			showLoading();
		} else if (v.getId() == android.R.id.button2) {
			getArguments().putInt("bhis", 1);
			requestData("bhis", true, true);
		} else if (v.getTag() != null) {
			String payMethod = String.valueOf(v.getTag());
			getArguments().putString("pay_method", payMethod);
			// Only the Alipay name gets quickPremium; bank and card methods all get eBankPremium.
			getArguments().putByte("pay_cate", ONLINE_ALIPAY.equals(payMethod) ? CardType.quickPremium : CardType.eBankPremium);
			// A card method has an underscore past index 0: for example, "10_CardClass" gives
			// index 2 and so "pay_method_one". The Alipay and bank names have none and go to
			// "pmt".
			requestData(payMethod.indexOf('_') > 0 ? "pay_method_one" : "pmt", true, true);
		}
	}

	@Override
	public void onSuccess(int task, ApiResponse response) {
		// Answers can arrive after the page is gone; its views are then left alone.
		if (isDestroyed()) {
			return;
		}
		if (!response.isSuccess()) {
			Toast.makeText(getHostContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
		} else if (task == TASK_BALANCE) {
			setCurrentPage(((ChargeResult.BalanceResult) response).balance);
			balanceView.setText(String.format("账号余额: %d元宝%s", getCurrentPage(),
					isReady() ? "" : ",不足以购买该商品,请先充值"));
		} else {
			// Any task other than TASK_BALANCE is taken as the channels answer.
			CardType.ChannelsResult channels = (CardType.ChannelsResult) response;
			// Clearing first keeps repeated refreshes from stacking duplicate buttons.
			channelList.removeAllViews();
			if (channels.hasQuickCard()) {
				addChannel(ONLINE_ALIPAY, ONLINE_ALIPAY);
			}
			if (channels.hasEBankCard()) {
				addChannel("网银充值", "网银充值");
			}
			for (String card : channels.getCardNames()) {
				try {
					// The class name is the second piece after splitting on "_". A name that fails
					// to load or instantiate is printed, and its button is skipped.
					CardType type = (CardType) Class.forName(card.split("_")[1]).newInstance();
					addChannel(type.name, card);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailure(int task, int errorCode, Object attachment) {
		if (!isDestroyed()) {
			// A failure of either query is shown on the balance line.
			balanceView.setText("连接服务器失败了");
		}
	}
}
