package talrinex.android.sdk;

/**
 * This numbering is separate from TalriNexCallback's, so values overlap: 3 is TYPE_BUY here and
 * TYPE_BUY_RESULT there.
 */
public abstract interface TalriNexCallback4NoAccountUI
{
  public static final int TYPE_LOGIN = 1;
  public static final int TYPE_REGISTER = 2;
  public static final int TYPE_BUY = 3;
  public static final int TYPE_ANIMATION = 4;
  public static final int TYPE_EXIT = 5;
  public static final int TYPE_ACCOUNT_UPDATE = 6;
  public static final int TYPE_PAY_RESULT = 7;
  public static final int TYPE_NET_ERROR = 8;

  public abstract void onNetError(int requestId);

  public abstract void onSuccessful(int requestId, boolean success, Object result);
}
