/*
 * Runs the in-game purchase flow around a waiting dialog. It polls the recharge result on the
 * host's UI handler with growing delays, and posts a timeout that reveals a give-up button.
 * onSuccess sends replies of type 1 to recharge handling and all others to purchase handling,
 * recording the outcome in host.payMode. With the dialog open, results are shown as toasts and the
 * dialog is closed. With no dialog, the flow counts as quiet and results go to host.submitPay
 * instead. Dismissing the dialog stops polling and, for modes 3, 4, 6 and 7, returns to the "pr"
 * page.
 */
package talrinex.android.sdk.charge;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import talrinex.android.sdk.Order;
import talrinex.android.sdk.account.ApiResponse;
import talrinex.android.sdk.account.JsonResponseParser;
import talrinex.android.sdk.account.WaitDialog;

/** 内购控制器 <br>
 * 处理充值/交易
 */
public class PurchaseController implements DialogInterface.OnDismissListener,
		JsonResponseParser.ResultListener {
	
	WaitDialog accountDialog;

	PayDialogManager host;
	String orderId;
	/**
	 * Current poll delay in seconds; 0 marks the first poll of a recharge.
	 */
	int appliedDelay;
	public PurchaseController(PayDialogManager host) {
		this.host = host;
	}
	public void showPayDialog(String name, String txt) {
		// The dialog is built once and reused until dismissDialog or onDismiss clears it.
		if (accountDialog == null) {
			accountDialog = WaitDialog.showWaitingWithButton(host.getContext2(), name, txt);
			accountDialog.setOnDismissListener(this);
		}
		accountDialog.setToastText(txt);
		if (!accountDialog.isShowing()) {
			accountDialog.show();
		}
	}
	public void dismissDialog() {
		if (accountDialog != null) {
			accountDialog.dismiss();
			accountDialog = null;
		}
	}
	public void detach() {
		// With host null, onSuccess and onFailure return at once and no further poll is posted.
		host = null;
	}
	
	public void updateDialogMessage(String txt) {

		if (accountDialog != null) {
			accountDialog.getOneButton().setVisibility(View.GONE);
			accountDialog.setToastText(txt);
		} else {
			showPayDialog("购买", txt);
		}
	}
	Runnable pollTask = new PollTask(this);
	Runnable timeoutTask = new TimeoutTask(this);
	public void schedulePoll() {
		if (host != null) {
			if (appliedDelay == 0) {
				// Only the first poll posts the 31-second timeout.
				host.getUiHandler().postDelayed(timeoutTask, 31000);
			}
			if (appliedDelay < 30) {
				// Delays grow by 10 s and stop at 30, so polls run after 10, 20, 30, 30 and more
				// seconds.
				appliedDelay += 10;
			}
			host.getUiHandler().postDelayed(pollTask, appliedDelay * 1000);
		}
	}
	public void startRecharge(String orderId) {
		// Resetting to 0 makes the next schedulePoll post a fresh timeout.
		this.appliedDelay = 0;
		this.orderId = orderId;
		updateDialogMessage("正在获取充值结果");
		schedulePoll();
	}
	public void startPurchase() {
		// Stops recharge polling and its timeout before switching to the purchase request.
		cancelPolling();
		if (accountDialog != null) {
			accountDialog.getOneButton().setVisibility(View.GONE);
			accountDialog.setToastText("正在为你购买指定的商品");
			accountDialog.setTitle("交易执行中");
		} else {
			showPayDialog("交易执行中", "正在为你购买指定的商品");
		}
		updateDialogMessage("正在为你购买指定的商品");
		// Mode 6 marks a purchase in progress, and it overwrites a mode 4 set by
		// handleRechargeResult.
		host.payMode = 6;
		host.getApi().createPay(this, host.getOrder(), 2);
	}
	private void handleRechargeResult(boolean quiet, ApiResponse resp) {
		ChargeResult.ChargeListResult cr = (ChargeResult.ChargeListResult) resp;
		try {
			// A balance that fails to parse skips the quiet return, so even a quiet call goes on
			// to check the price.
			host.minPrice = Integer.valueOf(cr.balance);
			if (quiet) {
				return;
			}
		} catch (Exception e) {
		}
		// Once the balance covers the price, the flow moves straight on to buying.
		if (host.isLowPrice()){
		    host.payMode = 4;
		    startPurchase();
		} else {
			if (ChargeResult.ChargeListResult.isFirstPaid(cr)) {
				cancelPolling();
				host.payMode = 8;
				dismissDialog();
				if( host.isApiReady() ){
					Toast.makeText(host.getContext2(),
					"充值成功,但是余额仍不足以购买该商品,若要购买请继续充值", Toast.LENGTH_SHORT).show();
				}
			} else if (ChargeResult.ChargeListResult.isFirstTimedOut(cr)) {
				// A timed-out charge keeps polling in mode 3 after storing its virtual money.
				host.setVirtualMoney(ChargeResult.ChargeListResult.getFirstVirtualMoney(cr));
				host.payMode = 3;
				schedulePoll();
			} else {
				cancelPolling();
				host.payMode = 5;
				dismissDialog();
				if( host.isApiReady() ){
					Toast.makeText(host.getContext2(), "充值失败 ", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void handlePurchaseResult(boolean quiet, ApiResponse apiResponse) {
		ChargeResult.PayResult tmp = (ChargeResult.PayResult) apiResponse;
		host.minPrice = tmp.balance;
		final Order order = (Order) tmp.attachment;
		// An empty detail means the purchase went through; a non-empty one means the balance was
		// too low.
		if (TextUtils.isEmpty(tmp.detail)) {
			//购买成功
		    if( !quiet ){
		        host.payMode = 7;
	            host.payExtra = tmp.payId;
	            dismissDialog();
		    }else{
		        host.submitPay(order, tmp.payId, 7);
		    }
		} else {
			//余额不够
			if( !quiet ){
			    host.payMode = 8;
	            if( host.isApiReady() ){
	                Toast.makeText(host.getContext2(),
	                "您的账号余额不足以购买当前选中的产品,请先充值", Toast.LENGTH_SHORT).show();
	            }
	            dismissDialog();
		    }else{
		        host.submitPay(order, tmp.payId, 8);
		    }
		}
	}
	@Override
	public void onSuccess(int type, ApiResponse resp) {
		if (host == null) {
			return;
		}
		// No dialog means the user is not watching, so results go to submitPay instead of toasts.
		boolean quiet = accountDialog == null;
		if (resp.isSuccess()) {
			// 充值结果
			if (type == 1) {
				handleRechargeResult(quiet, resp);
			} else {
				// 购买结果
				handlePurchaseResult(quiet, resp);
			}
		} else {
			if (type == 1) {
				//充值失败 继续重试
				if( !quiet ){
					schedulePoll();
				}
			} else {
			    String msg = null;
			    // Mode 10 is the default failure; a PayResult with a detail becomes 8, the
			    // low-balance case.
			    int payMode = 10;
			    String payId = null;
			    Order order = null;
			    if( ChargeResult.PayResult.class.isInstance(resp) ){
	                ChargeResult.PayResult result = (ChargeResult.PayResult) resp;
	                order = (Order) result.attachment;
	                payId = result.payId;
	                if( !TextUtils.isEmpty(result.detail) ){
	                    payMode = 8;
	                    msg = "您的账号余额不足以购买当前选中的产品,请先充值";
	                }else{
	                    msg = resp.getMsg();
	                }
                }else{
                    msg = resp.getMsg();
                }
			    if( !quiet ){
					host.payMode = payMode;
					if( host.isApiReady() ){
		                Toast.makeText(host.getContext2(),
		                		msg, Toast.LENGTH_SHORT).show();
		            }
					dismissDialog();
			    }else if( order != null ){
			        host.submitPay(order, payId, payMode);
			    }
			}
		}
	}

	@Override
	public void onFailure(int type, int position, Object data) {
		if (host == null) {
			return;
		}
		// With the dialog open, a connection failure sets mode 9, shows a toast and dismisses the
		// dialog, which then runs onDismiss.
		if( accountDialog != null ){
		    host.payMode = 9;
		    if( host.isApiReady() ){
	            Toast.makeText(host.getContext2(), "连接服务器失败了",
	                    Toast.LENGTH_SHORT).show();
	        }
	        accountDialog.dismiss();
		}else{
		    // In quiet mode only purchase requests (type 2) are reported, and data is cast to the
		    // order.
		    if (type == 2) {
	            Order order = (Order) data;
	            host.submitPay(order, "", 9);
	        }
		}		
		
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		cancelPolling();
		if (host != null) {
			// Modes 3, 4, 6 and 7 clear the page stack and open "pr"; every other mode leaves the
			// pages as they are.
			switch (host.payMode) {
			case 3:
			case 4:
			case 6:
			case 7:
				host.clearPageStack();
				host.showPage("pr", true, false);
				break;
			default:
			}
		}
		accountDialog = null;
	}

	// 取消调用
	private void cancelTimeout() {
		if (host != null) {
			host.getUiHandler().removeCallbacks(timeoutTask);
		}
	}

	private void cancelPolling() {
		// A null host throws here and is caught, so polling stops silently after detach.
		try {
			Handler h = host.getUiHandler();
			h.removeCallbacks(timeoutTask);
			h.removeCallbacks(pollTask);		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
