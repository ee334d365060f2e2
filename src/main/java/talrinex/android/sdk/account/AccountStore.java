/*
 * Holds process-wide account state in static fields shared by the account classes: the loaded
 * account list, the current account and a cached animation resource id. addAccount replaces the
 * list with a new array one element longer, so arrays returned earlier by getAccounts keep their
 * old contents.
 */
package talrinex.android.sdk.account;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AccountStore {
    public static final String RES_TYPE_ID = "id";
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String RES_TYPE_DRAWABLE = "drawable";

    static Account[] accounts;

    static Account current;

    static int progressAnimId;

    static final String[] resourceNames = { "gx_back", "gx_btn_one",
	    "gx_btn_two", "gx_close", "gx_edit_one", "gx_edit_two",
	    "gx_fast_login_frame", "gx_fast_login", "gx_login_frame",
	    "gx_waitting_frame", "gx_waitting_toast", "gx_login_success",
	    "gx_title", "gx_waring" };

    public static Account[] getAccounts() {
	return accounts;
    }

    /**
     * With no current account, a placeholder with a fixed username and nickname is created and
     * kept as current; ctx is unused.
     */
    public static Account getCurrentAccount(Context ctx) {
	if (current == null) {
	    current = new Account();
	    current.username = "account 12345";
	    current.nickname = "nickname";
	}

	return current;
    }

    public static void addAccount(Account account) {
	Account[] dst;
	if (accounts != null) {
	    dst = new Account[accounts.length + 1];
	    System.arraycopy(accounts, 0, dst, 0, accounts.length);
	    dst[accounts.length] = account;
	} else
	    dst = new Account[] { account };
	accounts = dst;
    }

    public static void setCurrentAccount(Account account) {
	current = account;
    }

    public static boolean isCurrentEnabled() {
	return current != null ? current.verified : Boolean.FALSE;
    }

    public static Animation getProgressAnimation(Context ctx) {
	// 0 means the id has not been resolved yet, so the lookup by name runs once and later calls
	// reuse it.
	if (progressAnimId == 0)
	    progressAnimId = BaseAccountFragment.getResourceId(ctx,
		    "gx_an_progress", "anim");

	return AnimationUtils.loadAnimation(ctx, progressAnimId);
    }
}
