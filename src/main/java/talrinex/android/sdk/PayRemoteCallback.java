/*
 * Binder callback that the Alipay secure pay service calls back into; PayTask registers it before
 * calling Pay and unregisters it afterwards. It never asks to hide the loading screen and ignores
 * payEnd. startActivity turns the service's requests into explicit activity launches through the
 * shared payer's context.
 */
package talrinex.android.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.alipay.android.app.IRemoteServiceCallback;

class PayRemoteCallback extends IRemoteServiceCallback.Stub {

    final MobileSecurePayer payer;

    PayRemoteCallback(MobileSecurePayer payer) {
        this.payer = payer;
    }

    public boolean isHideLoadingScreen() throws RemoteException {
        return false;
    }

    public void payEnd(boolean arg0, String arg1) throws RemoteException {
    }

    // Launches the activity requested by the payment service, passing the caller's pid along.
    public void startActivity(String pkgName, String className, int iCallingPid, Bundle bundle) throws RemoteException {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        // The service may pass no bundle; one is created so CallingPid can still be attached.
        if (bundle == null) {
            bundle = new Bundle();
        }
        try {
            bundle.putInt("CallingPid", iCallingPid);
            intent.putExtras(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The explicit component comes from the service's package and class names, so ACTION_MAIN
        // alone does not pick the target.
        intent.setClassName(pkgName, className);
        // payer.context must still be set here; PayTask clears it only after unregistering this
        // callback when the payer is destroyed.
        payer.context.startActivity(intent);
    }
}
