/*
 * Contract for a session object. It has accessors for app id, channel, debug flag, login state,
 * account, user details and extras, plus operations to log in, replace the account and start a
 * payment for an Order.
 */
package talrinex.android.sdk;

import talrinex.android.sdk.account.Account;

import java.util.HashMap;

public interface TalriNexSession {

    String getAppId();

    String getChannel();

    boolean isDebug();

    boolean isLoggedIn();

    Account getAccount();

    String getUserId();

    String getSessionId();

    String getUserName();

    HashMap<String, String> getExtras();

    boolean login2(boolean bUseDialog);

    void setAccount(Account mAccount);

    void pay(Order order, String reserve, int checkType);
}
