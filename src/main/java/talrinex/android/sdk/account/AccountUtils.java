/*
 * Static helpers for the account system: they build query strings from a session's fields, hash
 * and AES-encrypt request data, gather device and network parameters, and show the login dialogs.
 * The show methods and isDialogShowing share one static dialog field, which clearDialog resets to
 * null. Account files sit in a talrinex folder on external storage that getAccountFile creates on
 * demand.
 */
package talrinex.android.sdk.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import talrinex.android.sdk.Config;
import talrinex.android.sdk.TalriNexSession;
import talrinex.android.sdk.Order;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登陆系统工具类
 */
public class AccountUtils {
	
	static final char EQUALS = '=';
	static final char AMPERSAND = '&';
            
	private static final String version = "1";
	
	private static LoginDialog dialog;
	
	/**
	 * Returns a File for fileName inside the folder without creating the file itself. A plain file
	 * already holding the folder's name is deleted so mkdir can make the folder. A newly made
	 * folder also gets an empty warning note, and an IOException while creating that note is
	 * printed and ignored.
	 */
	public static File getAccountFile(String fileName) {
		File sdcardDir=Environment.getExternalStorageDirectory();
		File accounts = new File(sdcardDir, "talrinex");
		if(accounts.exists() && !accounts.isDirectory()) {
			//如果有文件，但是不是文件夹，删除
			accounts.delete();
		}
		
		
		if(!accounts.exists()) {
			/** 创建文件夹 */
			accounts.mkdir();
			try {
				File note = new File(accounts, "请勿删除本文件夹下的文件,否则相关账号信息会丢失");
				note.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		File result = new File(accounts, fileName);
		return result;
	}
	
	
	public static String getAccountFilePath(String fileName) {
		File file = getAccountFile(fileName);
		return file.getAbsolutePath();
	}
	
	/**
	 * The host is chosen by Config.debugEnabled: the staging host when it is true, the live host
	 * otherwise.
	 */
	public static String getServerHost() {
		return Config.debugEnabled ? "user.staging.example" : "user.live.example";
	}
	
	public static int getServerPort() {
		return 80;
	}
	
	/** 拼接一个基本的请求字符串,返回 appid=2&appkey=2&... */
	public static String buildQuery(TalriNexSession session, String ... params) {
		// params are read as key, value pairs, so their count must be even or params[i+1] runs
		// past the end. appid takes the session's user name and appkey its session id. For
		// example, user name 7, session id k and params a, 1 build appid=7&appkey=k&a=1&, and the
		// final substring drops the last ampersand.
		StringBuilder baseRequest = new StringBuilder();
		baseRequest.append("appid").append(EQUALS).append(session.getUserName()).append(AMPERSAND);
		baseRequest.append("appkey").append(EQUALS).append(session.getSessionId());
		
		if(params != null && params.length > 0) {
			baseRequest.append(AMPERSAND);
			for(int i = 0, l = params.length; i < l; i+=2) {
				baseRequest.append(params[i]).append(EQUALS).append(params[i+1]).append(AMPERSAND);
			}
		}
		
		return baseRequest.substring(0, baseRequest.length() - 1);
	}
	
	/**
	 * Adds appid, appkey and token (user id) pairs, each ending in an ampersand, then appends
	 * order.toString() as the rest of the query.
	 */
	public static String buildSignedQuery(TalriNexSession session, Order order) {
		StringBuilder baseRequest = new StringBuilder();
		baseRequest.append("appid").append(EQUALS).append(session.getUserName()).append(AMPERSAND);
		baseRequest.append("appkey").append(EQUALS).append(session.getSessionId()).append(AMPERSAND);
		
		baseRequest.append("token").append(EQUALS).append(session.getUserId()).append(AMPERSAND);
		
		baseRequest.append(order.toString());
		return baseRequest.substring(0, baseRequest.length());
	}
	
	/**
	 * Unlike buildQuery, the string is led by token (user id), and the trailing ampersand is cut
	 * only when pairs were added. For example, user id 5, user name 7, session id k and no params
	 * give token=5&appid=7&appkey=k.
	 */
	public static String buildTokenQuery(TalriNexSession session, String ... params) {
		StringBuilder baseRequest = new StringBuilder();
		baseRequest.append("token").append(EQUALS).append(session.getUserId()).append(AMPERSAND);
		baseRequest.append("appid").append(EQUALS).append(session.getUserName()).append(AMPERSAND);
		baseRequest.append("appkey").append(EQUALS).append(session.getSessionId());
		boolean hasParam = params != null && params.length > 0;
		if(hasParam) {
			baseRequest.append(AMPERSAND);
			for(int i = 0, l = params.length; i < l; i+=2) {
				baseRequest.append(params[i]).append(EQUALS).append(params[i+1]).append(AMPERSAND);
			}
		}
		return baseRequest.substring(0, baseRequest.length() - (hasParam ? 1 : 0));
	}
	

	/**
	 * 是否有LoginDialog 正在显示
	 */
	public static boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}
	

	static void clearDialog() {
		dialog = null;
	}
	
	public static void init() {

	}
	
	/**
	 * Each show method builds its LoginDialog differently (constructor, createLogin or
	 * createManage) and passes its flag to setCancelable, so false stops back presses from
	 * dismissing the dialog.
	 */
	public static void showLoadingDialog(Context context, TalriNexSession session, boolean isFull) {
		dialog = new LoginDialog(context, session);
		dialog.setCancelable(isFull);
		dialog.show();
	}

	public static void showDialog(Context context, TalriNexSession session, boolean gameInitDone) {
		LoginDialog login = LoginDialog.createLogin(context, session);
		login.setCancelable(gameInitDone);
		dialog = login;
		login.show();
	}
	
	public static void showPromptDialog(Context context, TalriNexSession listener, boolean canceled) {
		dialog = LoginDialog.createManage(context, listener);
		dialog.setCancelable(canceled);
		dialog.show();
	}

	/**
	 * Returns the MD5 of b as 32 uppercase hex characters, or null if MD5 is unavailable. For byte
	 * 0xAB (-85), the sign-extended int shifted right by four and masked with 0x0F gives 0xA, and
	 * the low mask gives 0xB, producing AB.
	 */
	public static String md5Hex(byte[] b) {
		final char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(b);
			byte[] md5 = md.digest();
			char[] chars = new char[32];
			int pos = 0;
			for(int i = 0; i < 16; i++) {
				byte t = md5[i];
				chars[pos++] = hex[(t >>> 4) & 0x0F];   //负数右移 补位1真恶心
				chars[pos++] = hex[t & 0x0F];
			}
			return new String(chars);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Hex-encodes only the first 16 bytes of b in the same way as md5Hex, so b must hold at least
	 * 16 bytes.
	 */
	public static String toHex(byte[] b) {
		final char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		char[] chars = new char[32];
		int pos = 0;
		for(int i = 0; i < 16; i++) {
			byte t = b[i];
			chars[pos++] = hex[(t >>> 4) & 0x0F];   //负数右移 补位1真恶心
			chars[pos++] = hex[t & 0x0F];
		}
		return new String(chars);
	}
	
	public static byte[] md5Bytes(String s) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(s.getBytes("utf-8"));
			return md5.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Zero-pads content up to a multiple of the cipher block size, and AES-CBC with PKCS5 padding
	 * then adds its own padding block. With 16-byte blocks, 20 input bytes pad to 32 and encrypt
	 * to 48, while 32 input bytes stay 32 and also encrypt to 48. Exceptions are printed and
	 * rethrown.
	 */
	public static byte[] aesEncrypt(byte[] content, byte[] key, byte[] iv) throws Exception {  
        try {  
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            
            int cipherBlockSize = cipher.getBlockSize();
            int length = content.length;
            if (length % cipherBlockSize != 0) {
                length = length + (cipherBlockSize - (length % cipherBlockSize));
            }
            byte[] newContent = new byte[length];
            System.arraycopy(content, 0, newContent, 0, content.length);
            
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));  
            byte[] result = cipher.doFinal(newContent);  
            return result;   
        } catch (Exception e) {  
            e.printStackTrace();  
            throw e;
        }  
    }
	
	/**
	 * Reverses only the cipher step of aesEncrypt, so any zero bytes added before encryption
	 * remain at the end of the result.
	 */
	public static byte[] aesDecrypt(byte[] cipherText, byte[] key, byte[] iv) throws Exception { 
        try {   
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); 
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));  
            byte[] result = cipher.doFinal(cipherText);  
            return result;  
        } catch (Exception e) {  
            e.printStackTrace();  
            throw e;
        }  
    }
	
	/**
	 * 判断是否是wifi连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	/** 构建Device相关参数 */
	public static HashMap<String, String> buildDeviceParams(Context context, TelephonyManager tm) {
		// Collects device fields under short keys: pf is the Android release, md the product
		// followed by the build tags, rhv the build tags, sw and sh the display pixels, op the
		// operator, cc the SIM country, sc a single space, nt the network type and ver the
		// version.
		HashMap<String, String> result = new HashMap<String, String>();

		String imsi = tm.getSubscriberId();
		//网络类型, wifi 时为 -1
		int netType = 0;
		// Wifi is marked as -1. Otherwise netType is still 0, which equals NETWORK_TYPE_UNKNOWN,
		// so the next check asks the telephony manager for the mobile network type.
		if(AccountUtils.isWifiConnected(context)) {
			netType = -1;
		}
		if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			netType =  tm.getNetworkType();
		}
		result.put("pf", "android-" + Build.VERSION.RELEASE);
		result.put("md", Build.PRODUCT + Build.TAGS);
		result.put("rhv", Build.TAGS);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		result.put("sw", dm.widthPixels + "");
		result.put("sh", dm.heightPixels + "");	
		result.put("imsi", TextUtils.isEmpty(imsi) ? "" : imsi);
		result.put("op", tm.getNetworkOperator());
		result.put("cc", tm.getSimCountryIso());
		result.put("sc", " ");
		result.put("nt", String.valueOf(netType));
		result.put("ver", version);
		return result;
	}

	/**
	 * Returns the telephony device id, or the fixed digit string below when that id is null or
	 * empty.
	 */
	public static String getDeviceIdOrDefault(TelephonyManager tm) {
		String deviceId = tm.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "00000000000000000";
		}
		return deviceId;
	}
	
	/**
	 * Reads the integer channelId from the application's meta-data, and Bundle.getInt gives 0 when
	 * the entry is absent. Any exception, such as a missing meta-data bundle, leaves the default
	 * "0".
	 */
	public  static String getChannelId(Context context){
		String channelId = "0";
		try {
			ApplicationInfo info = context.getPackageManager().
			getApplicationInfo(context.getPackageName(),
			PackageManager.GET_META_DATA);
			channelId = "" + info.metaData.getInt("channelId"); 
			if (TextUtils.isEmpty(channelId)) {
				channelId = "0";
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return channelId;
	}
}
