/*
 * Response types for charge calls. Each subclass lets BaseResult read code and msg first, and
 * mostly reads its own fields only on success. ChargeListResult turns a result array into
 * ChargeItem rows and offers helpers that inspect the first row. ChargeItem reformats dates with
 * one SimpleDateFormat shared by all rows of a list parse.
 */
package talrinex.android.sdk.charge;

import android.text.TextUtils;

import talrinex.android.sdk.account.JsonResponseParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResult extends BaseResult {
	public String chargeId, chargeUrl;

	@Override
	public void parser(JSONObject object) throws JSONException {
		super.parser(object);
		// On failure, chargeId and chargeUrl stay null.
		if (isSuccess()) {
			object = object.getJSONObject("result");
			chargeId = JsonResponseParser.getFirstString(object,
					new String[] { "chargeid" });
			chargeUrl = JsonResponseParser.getFirstString(object,
					new String[] { "chargeurl" });
		}
	}

	public static class PlainResult extends BaseResult {
	}

	public static class SimpleResult extends BaseResult {
		@Override
		public void parser(JSONObject object) throws JSONException {
			super.parser(object);
		}
	}

	public static class PayResult extends BaseResult {

		public String payId, detail;
		public int balance = 0;
		public Object attachment;

		@Override
		public void parser(JSONObject object) throws JSONException {
			super.parser(object);
			if (isSuccess()) {
				JSONObject result = object.getJSONObject("result");
				payId = JsonResponseParser.getFirstString(result,
						new String[] { "payid" });
				detail = JsonResponseParser.getFirstString(result,
						new String[] { "detail" });
				// balance sits at the top level, not inside "result"
				String value = JsonResponseParser.getFirstString(object,
						new String[] { "balance" });
				// An empty or absent balance leaves 0. A non-integer such as "12.5" makes
				// Integer.valueOf throw NumberFormatException out of parser.
				if (!TextUtils.isEmpty(value)) {
					balance = Integer.valueOf(value);
				}
			}
		}

		@Override
		public void setAttch(Object obj) {
			attachment = obj;
		}

		/**
		 * A non-empty detail from a successful response takes priority over the base msg.
		 */
		@Override
		public String getMsg() {
			return TextUtils.isEmpty(detail) ? super.getMsg() : detail;
		}

	}

	public static class ChargeListResult extends BaseResult {
		public ChargeItem[] items;
		public String balance;

		@Override
		public void parser(JSONObject object) throws JSONException {
			super.parser(object);
			if (isSuccess()) {
				if (object.has("balance")) {
					balance = object.getString("balance");
				}
				// Here result is an array, with one object per record row.
				JSONArray array = object.getJSONArray("result");
				final int orders = array.length();
				items = new ChargeItem[orders];
				for (int i = 0; i < orders; i++) {
					object = array.getJSONObject(i);
					items[i] = new ChargeItem(object);
				}
				// Resetting the static format means the next list parse gets a new
				// SimpleDateFormat, created by its first dated row.
				ChargeItem.dateFormat = null;
			}
		}

		/**
		 * Looks only at the first row. A missing or empty list gives false.
		 */
		public static boolean isFirstPaid(ChargeListResult result) {
			boolean result$ = false;
			if (result.items != null && result.items.length > 0) {
				result$ = true;
			}
			return result$ ? ChargeItem.isPaid(result.items[0]) : result$;
		}

		public static boolean isFirstTimedOut(ChargeListResult result) {
			boolean result$ = false;
			if (result.items != null && result.items.length > 0) {
				result$ = true;
			}
			return result$ ? ChargeItem.isTimedOut(result.items[0]) : result$;
		}

		/**
		 * Gives 0 when the list is missing or empty, or when its first row is null.
		 */
		public static float getFirstVirtualMoney(ChargeListResult result) {
			float result$ = 0;
			boolean flag = false;
			if (result.items != null && result.items.length > 0) {
				flag = true;
			}
			if (flag) {
				ChargeItem item = result.items[0];
				if (null != item) {
					result$ = item.virtualMoney;
				}
			}
			return result$;
		}
	}

	/**
	 * 充值记录列表项
	 * 
	 */
	public static class ChargeItem {
		public String chargeId, money;
		public float virtualMoney;
		public String goodsName, createDate;
		public int status;
		static SimpleDateFormat dateFormat;

		public ChargeItem(JSONObject object) throws JSONException {
			chargeId = JsonResponseParser.getFirstString(object, new String[] {
					"chargeid", "payid" });
			money = JsonResponseParser.getFirstString(object,
					new String[] { "money" });
			goodsName = JsonResponseParser.getFirstString(object,
					new String[] { "goodsname" });
			// When goodsname is empty, typename names the row and virtualmoney is parsed as a
			// float; if that parse fails, 0 stays. Otherwise money is overwritten with the
			// virtualmoney string.
			if (TextUtils.isEmpty(goodsName)) {
				goodsName = JsonResponseParser.getFirstString(object,
						new String[] { "typename" });
				try {
					virtualMoney = Float.valueOf(object
							.getString("virtualmoney"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				money = JsonResponseParser.getFirstString(object,
						new String[] { "virtualmoney" });
			}
			createDate = JsonResponseParser.getFirstString(object,
					new String[] { "createdate" });
			// The date is parsed and formatted with the same pattern. A value that cannot be
			// parsed keeps its raw text.
			if (!TextUtils.isEmpty(createDate)) {
				if (dateFormat == null) {
					dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
				}
				try {
					createDate = dateFormat
							.format(dateFormat.parse(createDate));
				} catch (ParseException e) {
				}
			}
			// status is required; a missing key throws JSONException.
			status = object.getInt("status");
		}

		/**
		 * Status 1 means paid and status 2 means timed out. A null item gives false for both.
		 */
		public static boolean isPaid(ChargeItem item) {
			boolean result = item != null;
			return result && item.status == 1;
		}

		public static boolean isTimedOut(ChargeItem item) {
			boolean result = item != null;
			return result && item.status == 2;
		}

		public static boolean isPaidItem(ChargeItem item) {
			return isPaid(item);
		}

	}

	public static class BalanceResult extends BaseResult {
		public int balance;

		@Override
		public void parser(JSONObject object) throws JSONException {
			super.parser(object);
			object = object.getJSONObject("result");
			if (isSuccess()) {
				String amount = JsonResponseParser.getFirstString(object,
						new String[] { "balance" });
				// The balance is parsed as a float and then truncated, so "12.9" becomes 12.
				balance = (int) Float.valueOf(amount).floatValue();
			}
		}
	}

}
