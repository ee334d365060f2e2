/*
 * Callback the host implements to receive SDK results. onResult gets one of the TYPE_ codes and a
 * Config holding the account, plus, for a purchase result, the order whose status is one of the
 * ORDER_STATUS_ codes.
 */
package talrinex.android.sdk;

public abstract interface TalriNexCallback
{
  public static final int TYPE_INITIALIZATION = 0;
  public static final int TYPE_ACCOUNT_CHANGE = 1;
  public static final int TYPE_ACCOUNT = 2;
  public static final int TYPE_BUY_RESULT = 3;
  /**
   * TYPE_ANIMATION_FINISH is sent with a null Config.
   */
  public static final int TYPE_ANIMATION_FINISH = 4;
  public static final int ORDER_STATUS_INIT = 1;
  public static final int ORDER_STATUS_CHARGE = 2;
  public static final int ORDER_STATUS_CHARGE_WAITTING = 3;
  public static final int ORDER_STATUS_CHARGE_SUCCESS = 4;
  public static final int ORDER_STATUS_CHARGE_FAIL = 5;
  public static final int ORDER_STATUS_PAING = 6;
  public static final int ORDER_STATUS_PAY_SUCCESS = 7;
  public static final int ORDER_STATUS_PAY_FAIL_NO_ENOUGH_MONEY = 8;
  public static final int CONNECTION_ERROR = 9;
  public static final int ORDER_STATUS_OTHER_ERROR = 10;
  public static final int ORDER_STATUS_INVALID = 11;

  public abstract void onResult(int type, Config config);
}
