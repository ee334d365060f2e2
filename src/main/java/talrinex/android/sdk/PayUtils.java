/*
 * Static helpers for Alipay payments. They build and sign the order string from the game's static
 * partner settings, check whether the Alipay package is installed, and show an install prompt.
 * They also ask Alipay's update endpoint for an installer and download it, or copy a bundled
 * installer asset. checkUpdate is built on postForm and readStream, and downloadFile and
 * copyAssetFile both write the file path that PayTask supplies.
 */
package talrinex.android.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {
    static final String TAG = "MobileSecurePayHelper";

    /**
     * The game's Alipay settings, supplied by the game before an Alipay recharge: partner id,
     * seller account, the URL Alipay notifies and the Base64 PKCS8 RSA private key that signs.
     */
    public static String partner = "", seller = "", notifyUrl = "", privateKey = "";

    Context context = null;

    /**
     * The order string the Alipay secure pay service takes: key="value" pairs joined by '&'.
     */
    public static String buildAlipayOrderInfo(String tradeNo, String amount) {
        // Values are inserted verbatim between double quotes, with no escaping. For example,
        // tradeNo "T1" and amount "6" give out_trade_no="T1" and total_fee="6". The body is the
        // fixed subject literal followed by the amount and a unit character.
        return String.format("partner=\"%s\"&seller=\"%s\"&out_trade_no=\"%s\"&subject=\"%s\"&body=\"%s\"&total_fee=\"%s\"&notify_url=\"%s\"",
                partner, seller, tradeNo, "充值", "充值" + amount + "元", amount, notifyUrl);
    }

    /** The RSA signature of the order string with the game's key; empty when it cannot sign. */
    public static String signOrder(String orderInfo) {
        // A null from RsaSigner, for instance when privateKey is empty or not valid Base64 PKCS8,
        // becomes "" so callers never receive null.
        String sign = RsaSigner.sign(orderInfo, privateKey);
        return sign == null ? "" : sign;
    }

    public PayUtils(Context context) {
        this.context = context;
    }

    public static void showInstallDialog(final Context context, final String updateUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("安装提示");
        builder.setMessage("为保证您的交易安全，需要您安装支付宝安全支付服务，才能进行付款。\n\n点击确定，立即安装。");
        // InstallClickListener receives the update URL and context; cancel only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, new InstallClickListener(updateUrl, context));
        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener());
        builder.show();
    }

    public static boolean isAlipayInstalled(Context context) {
        boolean alipayInstalled = false;
        // Flag 0 returns every installed package without extra details. The scan stops at the
        // first package whose name matches com.alipay.android.app, ignoring case.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

        for (int n = 0; n < packageInfos.size(); n++) {
            PackageInfo info = packageInfos.get(n);
            if (info.packageName.equalsIgnoreCase("com.alipay.android.app")) {
                alipayInstalled = true;
                break;
            }
        }
        return alipayInstalled;
    }

    public static boolean checkUpdate(String fileSaveName) {
        try {
            // The request is
            // {"action":"update","data":{"platform":"android","version":"1.0","partner":""}}, sent
            // as the requestData form field.
            JSONObject sendObj = new JSONObject();
            sendObj.put("action", "update");

            JSONObject dataObj = new JSONObject();
            dataObj.put("platform", "android");
            dataObj.put("version", "1.0");
            dataObj.put("partner", "");

            sendObj.put("data", dataObj);

            String updateReq = postForm(sendObj.toString(), "https://msp.alipay.com/x.htm");
            JSONObject retObj = new JSONObject(updateReq);

            // A missing needUpdate or updateUrl key throws JSONException, which ends in false.
            // Only a needUpdate of "true" in any case, together with a non-empty URL, leads to a
            // download.
            if (retObj.getString("needUpdate").equalsIgnoreCase("true")) {
                String strUrl = retObj.getString("updateUrl");
                if (!TextUtils.isEmpty(strUrl))
                    return downloadFile(strUrl, fileSaveName);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return false;
    }

    private static HttpURLConnection openConnection2(String url) throws IOException {
        HttpURLConnection conn = null;
        URL url0 = new URL(url);

        conn = (HttpURLConnection) url0.openConnection();

        // 15 * 1000 = 15000 ms for both the connect timeout and the read timeout.
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        conn.setDoInput(true);

        conn.connect();

        return conn;
    }

    public static boolean downloadFile(String strUrl, String fileSaveName) {
        boolean bRet = false;

        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream fos = null;

        try {
            conn = openConnection2(strUrl);

            in = conn.getInputStream();
            File desFile = new File(fileSaveName);
            // createNewFile does nothing if the file exists, but FileOutputStream truncates it, so
            // an older file at this path is overwritten.
            desFile.createNewFile();
            fos = new FileOutputStream(desFile);
            byte[] buffer = new byte[1024];
            int count = 0;
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((count = in.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            in.close();
            // true is set only after the whole body is written; any IOException leaves false and
            // possibly a partial file.
            bRet = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(in);
            if (conn != null)
                conn.disconnect();
        }

        return bRet;
    }

    /**
     * POSTs the request as a single UTF-8 URL-encoded field named requestData. It returns the
     * response body with its line breaks removed, or null when any IOException occurs.
     */
    public static String postForm(String request, String url) {
        UrlEncodedFormEntity formEntity;
        HttpURLConnection conn = null;
        String result = null;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("requestData", request));
        try {
            formEntity = new UrlEncodedFormEntity(params, "utf-8");

            URL url0 = new URL(url);

            conn = (HttpURLConnection) url0.openConnection();

            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);

            // Enabling output makes HttpURLConnection send a POST.
            conn.setDoOutput(true);

            conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");

            conn.connect();

            OutputStream out = conn.getOutputStream();

            formEntity.writeTo(out);

            out.flush();

            result = readStream(conn.getInputStream());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return result;
    }

    public static String readStream(InputStream is) {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        try {
            String line = null;
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab". The reader
            // uses the platform default charset.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's stream is closed here, so callers must not reuse it.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Uses the same copy loop as downloadFile but reads from the app's assets. A missing asset
     * raises an IOException, so the method returns false; true means the whole asset was written
     * to outPath.
     */
    public static boolean copyAssetFile(Context context, String filename, String outPath) {
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = context.getAssets().open(filename);
            File outFile = new File(outPath);
            outFile.createNewFile();
            fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = in.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            in.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(in);
        }

        return false;
    }

    /**
     * Accepts null so the finally blocks can call it before streams were opened; close failures
     * are only logged.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
