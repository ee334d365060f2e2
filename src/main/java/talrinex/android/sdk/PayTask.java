/*
 * Runs one Alipay payment against the service held by the shared MobileSecurePayer. It waits
 * briefly for the binding. If the service is absent, it prepares an installer file or reports
 * failure; otherwise it registers the remote callback and calls Pay. The result is posted to the
 * handler under messageWhat, and payer.busy is reset at the end of every path.
 */
package talrinex.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class PayTask implements Runnable {

    final MobileSecurePayer payer;

    private final Context context;
    private final Handler handler;
    private final int messageWhat;
    private final String payInfo;

    PayTask(MobileSecurePayer payer, Context context, Handler handler, int what, String info) {
        this.payer = payer;
        this.context = context;
        this.handler = handler;
        messageWhat = what;
        payInfo = info;
    }

    @Override
    public void run() {

        try {
            synchronized (payer.sequence) {
                if (payer.payService == null) {
                    // Waits at most 10000 ms, one time only. wait releases the lock so
                    // onServiceConnected can store the proxy and notify; a timeout just leaves
                    // payService null for the check below.
                    payer.sequence.wait(10000);
                }
            }
            // The handler's obj tells the outcomes apart: null when Alipay is not installed, an
            // empty string when it is installed but never bound, otherwise the Pay result or the
            // exception text.
            if (payer.payService == null) {
                if (!PayUtils.isAlipayInstalled(payer.context)) {
                    // The installer file is named temp.apk in the app's cache directory, whether
                    // it is copied from assets or downloaded.
                    File localFile = new File(context.getCacheDir().getAbsolutePath(), "temp.apk");
                    // When the bundled asset cannot be copied, the update check may download an
                    // installer into the same path instead.
                    if (!PayUtils.copyAssetFile(context, "alipay_msp.apk", localFile.getAbsolutePath())) {
                        PayUtils.checkUpdate(localFile.getAbsolutePath());
                    }
                    handler.sendEmptyMessage(messageWhat);
                } else {
                    handler.sendMessage(handler.obtainMessage(messageWhat, ""));
                    try {
                        payer.context.getApplicationContext().unbindService(payer.serviceConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This early return skips the unregister and unbind block below, so busy has to be
                // reset here too.
                payer.busy = Boolean.FALSE;
                return;
            }
            // The callback is registered before Pay so that activity launches the service requests
            // during the payment reach PayRemoteCallback.
            payer.payService.registerCallback(payer.remoteCallback);
            String strResult = payer.payService.Pay(payInfo);

            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = strResult;
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = e.toString();
            handler.sendMessage(msg);
        }

        // Cleanup runs after both success and failure. Each step may throw, for example if the
        // service disconnected meanwhile, so the whole block is caught to let busy still be reset.
        try {
            payer.payService.unregisterCallback(payer.remoteCallback);
            payer.context.getApplicationContext().unbindService(payer.serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The service and context are released only once the payer has been marked destroyed;
        // otherwise they stay for the next payment.
        if (payer.destroyed) {
            payer.payService = null;
            payer.context = null;
        }
        payer.busy = Boolean.FALSE;
    }
}
