/*
 * Message callback for LoginDialog. On message 5 it builds the login views, loads saved accounts
 * and posts SplashFinisher to the UI handler. On message 3 it saves the current account and then
 * releases the dialog. It returns true for every message, so none is passed on.
 */
package talrinex.android.sdk.account;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

class SplashHandler implements Handler.Callback
{
   SplashHandler(LoginDialog loginDialog, Context activity, RelativeLayout rl, Resources r, int i)
   {
      owner = loginDialog;
      context = activity;
      layout = rl;
      resources = r;
      stage = i;
   }

   final LoginDialog owner;

   private final Context context;
   private final RelativeLayout layout;
   private final Resources resources;
   private final int stage;

   @Override public boolean handleMessage(Message msg)
   {
      switch (msg.what)
      {
	 // UI 初始化
	 case 5:
	    owner.initLoginViews(context, layout, resources);

	    boolean loadAccountLater = stage == 2
		  && stage == 3
		  && stage == 4;

	    if (!loadAccountLater)
	    {
	       AccountDatabase ad = new AccountDatabase();
	       // The list goes to both the dialog and AccountStore.accounts, so later
	       // AccountStore.addAccount calls extend this same list.
	       owner.accounts = ad.loadAccounts(owner.getContext());
	       AccountStore.accounts = owner.accounts;
	    }

	    owner.uiHandler.post(new SplashFinisher(this, layout, stage));
	    break;

	 // 清理对象
	 case 3:
	    if (owner.currentAccount != null)
	    {
	       new AccountDatabase().saveAccount(AccountStore.current,
		     owner.getContext(), owner.selectedAccountName);
	       // saveAccount stored selectedAccountName in preferences for an empty pwdHash; copying
	       // it into a null pwdHash keeps the in-memory account matching.
	       if (AccountStore.current.pwdHash == null)
		  AccountStore.current.pwdHash = owner.selectedAccountName;
	    }

	    owner.release();
	    break;
      }

      return true;
   }
}
