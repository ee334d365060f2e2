/*
 * Stand-in for the Alipay app's payment service, the service behind IAlixPay: a billing service
 * that is not rebuilt. Every payment answers unpaid (resultStatus 4000, the payment failed);
 * only a test's own call to answerPaid(true) makes it answer paid (9000). Nothing binds it by
 * itself: a run that wants it hands it to the bind of IAlixPay's intent (under Robolectric,
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent).
 */
package com.alipay.android.app;

public class AlixPayStandIn extends IAlixPay.Stub {

	private static boolean paid;

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	@Override
	public String Pay(String orderInfo) {
		return "resultStatus={" + (paid ? 9000 : 4000) + "};memo={};result={" + orderInfo + "}";
	}

	@Override
	public void registerCallback(IRemoteServiceCallback callback) {
	}

	@Override
	public void unregisterCallback(IRemoteServiceCallback callback) {
	}
}
