package talrinex.android.sdk.charge;

import talrinex.android.sdk.Config;
import talrinex.android.sdk.TalriNexSession;
import talrinex.android.sdk.Order;
import talrinex.android.sdk.account.ApiConstants;
import talrinex.android.sdk.account.ApiResponse;
import talrinex.android.sdk.charge.BaseResult;
import talrinex.android.sdk.account.BasePacket;
import talrinex.android.sdk.account.TaskRegistry;
import talrinex.android.sdk.account.ResponseCallback;
import talrinex.android.sdk.account.JsonResponseParser;
import talrinex.android.sdk.account.JsonResponseParser.ResultListener;
import talrinex.android.sdk.account.SignedPostPacket;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/*
 * 内部API类。
 */
public final class PayApi {
	/**
	 * Static, so every PayApi constructor rewrites it and all instances share the last value;
	 * buildUrl reads it for every request.
	 */
	public static String host;
	private TalriNexSession sdk;
	TalriNexSession getSdk() {
		return sdk;
	}

	public PayApi(TalriNexSession sdk) {
		this.sdk = sdk;
		StringBuilder sb = new StringBuilder();
		// Drops the first character of ApiConstants.HOST and picks the middle label from
		// Config.debugEnabled, e.g. a HOST of "Xapi" gives "api.payhost.example", or
		// "api.testhost.example" in debug.
		host = sb.append(ApiConstants.HOST.substring(1)).append('.').append(Config.debugEnabled ? "testhost" : "payhost").append(".example").toString();
	}

	public boolean isReady() {
		// Readiness follows the session's debug flag; false when no session was given.
		return sdk != null ? sdk.isDebug() : false;
	}

	/*
	 * 充值
	 * @param callback 结果回调
	 * @param money 充值金额
	 * @param type 标准网关类型
	 * @param taskId 任务id
	 */
	protected void createCharge(ResultListener callback, String money,
							  String type, int taskId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("clienttype", "2");
		params.put("money", money);
		params.put("category", "2");
		params.put("type", type);
		// All three charge kinds post to the same /charge/create path; category and type tell them
		// apart ("2" plus gateway type here).
		execute(ChargeResult.class, sdk, callback, new SignedPostPacket(
				buildUrl("/charge/create"), params,sdk), taskId);
	}

	/*
	 * 发起请求
	 * @param clazz 结果类
	 * @param callback 结果回调
	 * @param request 请求
	 * @param taskId 任务id
	 */
	private void execute(Class<? extends ApiResponse> clazz,
			TalriNexSession sdk, ResultListener callback, BasePacket request,
			int taskId) {
		JsonResponseParser cb = new JsonResponseParser(callback, clazz);
		// Cipher keys come from the session's user name and session id, so this dereferences the
		// session and must run before the request is submitted.
		cb.setCipherKeys(sdk.getUserName(), sdk.getSessionId());
		runRequest(cb, request, taskId);
	}

	/*
	 * 安付通充值
	 * @param callback 结果回调
	 * @param money 充值金额
	 * @param taskId 任务id
	 */
	protected void createSecureCharge(ResultListener callback,
									String money, int taskId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("clienttype", "2");
		params.put("money", money);
		// Category "1" with the fixed type WS_SECURE_PAY marks this as the secure charge.
		params.put("category", "1");
		params.put("type", "WS_SECURE_PAY");
		execute(ChargeResult.class, sdk, callback, new SignedPostPacket(
				buildUrl("/charge/create"), params,sdk), taskId);
	}

	/*
	 * 卡充充值
	 * @param callback 结果回调
	 * @param money 充值金额
	 * @param type 标准网关类型
	 * @param cardNo 卡号
	 * @param cardPwd 卡密码
	 * @param taskId 任务id
	 */
	protected void createCardCharge(ResultListener callback, String money,
								   String type, String cardNo, String cardPwd,
								   int taskId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("clienttype", "2");
		params.put("money", money);
		params.put("category", "2");
		params.put("type", type);
		// The card amount is sent with the same value as money.
		params.put("cardamt", money);
		params.put("cardno", cardNo);
		params.put("cardpwd", cardPwd);
		execute(ChargeResult.class, sdk, callback, new SignedPostPacket(
				buildUrl("/charge/create"), params,sdk), taskId);
	}

	/*
	 * 获取充值状态
	 * @param callback 结果回调
	 * @param taskId 任务id
	 */
	protected void queryChargeStatus(ResultListener callback, int taskId) {
		execute(CardType.ChannelsResult.class, sdk, callback, new SignedPostPacket(
				buildUrl("/misc/chargestatus"), new HashMap<String, String>(),sdk), taskId);
	}

	/*
	 * 支付
	 * @param callback 结果回调
	 * @param order 游戏订单
	 * @param taskId 任务id
	 */
	public void createPay(ResultListener callback, Order order, int taskId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The Order fills the parameter map itself, so the keys sent depend on Order.writeTo.
		order.writeTo(params);
		// The order rides along as the attachment: PurchaseController reports it from the result.
		JsonResponseParser cb = new JsonResponseParser(callback, ChargeResult.PayResult.class, order);
		cb.setCipherKeys(sdk.getUserName(), sdk.getSessionId());
		runRequest(cb, new SignedPostPacket(buildUrl("/pay/create"), params, sdk), taskId);
	}

	/*
	 * 通过充值id查询充值记录
	 * @param callback 结果回调
	 * @param taskId 任务id
	 * @param chargeIds 充值id
	 */
	protected void queryChargesById(ResultListener callback, int taskId,
										 String... chargeIds) {
		// Ids are joined with ';' and the trailing separator is cut, e.g. "a","b" gives "a;b". At
		// least one id is required: with none, substring(0, -1) throws.
		StringBuilder sb = new StringBuilder();
		for (String chargeId : chargeIds)
			sb.append(chargeId).append(";");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chargeids",
				sb.substring(0, sb.length() - 1));
		execute(ChargeResult.ChargeListResult.class, sdk, callback, new SignedPostPacket(
				buildUrl("/query/chargebyid"), params, sdk), taskId);
	}

	/*
	 * 查询我的充值记录
	 * @param callback 结果回调
	 * @param count 获取记录条数
	 * @param page 页数
	 * @param taskId 任务id
	 */
	protected void queryMyCharges(ResultListener callback, int count,
									   int page, int taskId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// page is sent as "index"; both values go as decimal strings.
		params.put("size", String.valueOf(count));
		params.put("index", String.valueOf(page));
		execute(ChargeResult.ChargeListResult.class, sdk, callback, new SignedPostPacket(
				buildUrl("/query/chargebyme"), params, sdk), taskId);
	}

	/*
	 * 通过支付id查询支付记录
	 * @param callback 结果回调
	 * @param taskId 任务id
	 * @param payIds 支付id
	 */
	protected void queryPaysById(ResultListener callback, int taskId, String... payIds) {
		// Same joining rule as queryChargesById: "p1","p2" gives "p1;p2", and an empty list
		// throws.
		StringBuilder sb = new StringBuilder();
		for (String payId : payIds)
			sb.append(payId).append(";");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("payids", sb.substring(0, sb.length() - 1));
		execute(ChargeResult.ChargeListResult.class, sdk, callback, new SignedPostPacket(
				buildUrl("/query/paybyid"), params, sdk), taskId);
	}

	/*
	 * 查询我的支付记录
	 * @param callback 结果回调
	 * @param count 获取记录条数
	 * @param page 页数
	 * @param taskId 任务id
	 */
	public void queryMyPays(ResultListener callback, int count, int page,
						   int taskId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("size", String.valueOf(count));
		param.put("index", String.valueOf(page));
		execute(ChargeResult.ChargeListResult.class, sdk, callback, new SignedPostPacket(
				buildUrl("/query/paybyme"), param, sdk), taskId);
	}

	/*
	 * 查询余额
	 * @param callback 结果回调
	 * @param taskId 任务id
	 */
	public void queryBalance(ResultListener callback, int taskId) {
		execute(ChargeResult.BalanceResult.class, sdk, callback, new SignedPostPacket(
				buildUrl("/query/balance"), new HashMap<String, String>(0), sdk), taskId);
	}

	/*
	 * 请求入口。
	 */
	int runRequest(ResponseCallback callback, BasePacket request, int taskId) {
		// The value from submitTask is passed back; the callers in this class ignore it.
		return TaskRegistry.submitTask(request, callback, taskId);
	}

	/*
	 * 构建URL
	 */
	private URL buildUrl(String path) {
		URL url = null;
		try {
			// HTTPS on the default port. On MalformedURLException the trace is printed and null is
			// returned into the request.
			url = new URL("https", host, path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
}
