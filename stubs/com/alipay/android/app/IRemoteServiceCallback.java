/*
 * Stand-in for Alipay's callback interface (com.alipay.android.app.IRemoteServiceCallback),
 * written from the game SDK's implementation of it: what the payment service may ask of the
 * paying app while it runs.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

	boolean isHideLoadingScreen() throws RemoteException;

	void payEnd(boolean success, String result) throws RemoteException;

	void startActivity(String packageName, String className, int callingPid, Bundle extras) throws RemoteException;

	abstract class Stub extends Binder implements IRemoteServiceCallback {

		public Stub() {
			attachInterface(this, "com.alipay.android.app.IRemoteServiceCallback");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
