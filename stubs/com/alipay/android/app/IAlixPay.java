/*
 * Stand-in for Alipay's payment service interface (com.alipay.android.app.IAlixPay, the
 * interface of a bound service in the Alipay app), written from the game SDK's calls:
 * Pay(order) answers the payment's result, "resultStatus={9000};..." when it was paid.
 * Stub.asInterface gives the service of a binder in this process; AlixPayStandIn is the one
 * there is.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

	String Pay(String orderInfo) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IAlixPay {

		static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind the binder, or null when there is none in this process. */
		public static IAlixPay asInterface(IBinder binder) {
			return binder == null ? null : (IAlixPay) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
