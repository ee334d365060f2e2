/*
 * ServiceConnection for the Alipay pay service binding. It publishes the IAlixPay proxy in
 * payer.payService and wakes PayTask, which waits on payer.sequence. It clears the proxy on
 * disconnect.
 */
package talrinex.android.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

class PayServiceConnection implements ServiceConnection {

    final MobileSecurePayer payer;

	PayServiceConnection(MobileSecurePayer payer) {
        this.payer = payer;
    }

    @Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// The store and notify happen under the same monitor PayTask checks under, so a connection
		// arriving before PayTask starts waiting is seen by its null check rather than missed.
		synchronized (payer.sequence) {
			payer.payService = IAlixPay.Stub.asInterface(service);
			payer.sequence.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		payer.payService = null;
	}
}
