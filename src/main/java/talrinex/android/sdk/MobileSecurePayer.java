/*
 * Runs one payment at a time through a bound payment service. pay binds the service when none is
 * held, then posts a PayTask to the worker handler carrying the order text, the callback handler
 * and the message code.
 */
package talrinex.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public class MobileSecurePayer
{
	static String TAG = "MobileSecurePayer";

	Integer sequence = Integer.valueOf(0);

	IAlixPay payService = null;

	boolean busy = false;

	Context context = null;

	boolean destroyed = false;

	ServiceConnection serviceConnection = new PayServiceConnection(this);
	IRemoteServiceCallback remoteCallback = new PayRemoteCallback(this);

	public void destroy()
	{
		// payService is kept while a payment is in progress.
		this.destroyed = true;
		if ((!this.busy) && (this.payService != null))
			this.payService = null;
	}

	public boolean pay(String strOrderInfo, Handler callback, Handler workerHandler, int myWhat, Context activity)
	{
		boolean bRet = false;

		// While busy, pay does nothing and returns false; bind flag 1 is Context.BIND_AUTO_CREATE.
		if (!this.busy) {
			this.busy = true;
			this.destroyed = false;
			this.context = activity;
			if (this.payService == null)
				this.context.getApplicationContext().bindService(new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), this.serviceConnection, 1);
			workerHandler.post(new PayTask(this, activity, callback, myWhat, strOrderInfo));
			bRet = true;
		}

		return bRet;
	}
}
