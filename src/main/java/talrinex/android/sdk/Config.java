/*
 * Holds the SDK's current account, current order and auto-register flag. Its setters are
 * package-private, so only SDK classes change them, and SdkState passes a Config to the host
 * callback.
 */
package talrinex.android.sdk;

import talrinex.android.sdk.account.Account;

public final class Config
{
	public static boolean debugEnabled = false;
	Account activeAccount;
	Order order;
	/**
	 * Stays true unless manifest meta-data or setAutoregisterFalse turns it off.
	 */
	private boolean autoRegister = true;

	void setActive(Account account)
	{
		this.activeAccount = account;
	}

	public Account getActive()
	{
		return this.activeAccount;
	}

	public boolean isAutoRegister()
	{
		return autoRegister;
	}

	void setAutoRegister(boolean autoRegister)
	{
		this.autoRegister = autoRegister;
	}

	public Order getOrder()
	{
		return this.order;
	}

	/**
	 * 7 is TalriNexCallback.ORDER_STATUS_PAY_SUCCESS; with no order this is false.
	 */
	public boolean isBuySuccess()
	{
		return order != null ? 7 == order.getStatus() : false;
	}

	/**
	 * With no order this returns 11, which is TalriNexCallback.ORDER_STATUS_INVALID.
	 */
	public int getOrderStatus()
	{
		return order != null ? order.getStatus() : 11;
	}
}
