package talrinex.android.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

import talrinex.android.sdk.Config;
import talrinex.android.sdk.Order;
import talrinex.android.sdk.TalriNex;
import talrinex.android.sdk.TalriNexCallback;

/**
 * A game's activity embedding the SDK: it starts the SDK (login or guest registration), shows the
 * floating account entry and buys an item once logged in, and prints what the SDK's callback
 * hears.
 */
public class ExampleGameActivity extends Activity implements TalriNexCallback {
	/** The app's id and key at the account server (stubs/standin/data.json). */
	static final String APP_ID = "10001", APP_KEY = "5d41402abc4b2a76";

	TalriNex sdk;
	int lastType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = TalriNex.getInstance(this, this, APP_KEY, APP_ID);
		sdk.start();
	}

	@Override
	public void onResult(int type, Config config) {
		lastType = type;
		if (type == TYPE_ACCOUNT || type == TYPE_ACCOUNT_CHANGE) {
			System.out.println("logged in: user " + config.getActive().getUserId() + " (" + config.getActive().getName() + ")");
			sdk.showAccountManagerView(this, Gravity.TOP | Gravity.RIGHT);
			sdk.buy(new Order("金币", "gold", 10));
		} else if (type == TYPE_BUY_RESULT) {
			System.out.println("bought " + config.getOrder().getName() + ": status " + config.getOrderStatus());
		} else {
			System.out.println("callback: type " + type);
		}
	}
}
