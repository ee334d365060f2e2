/*
 * Callback for a request, identified by tag, that succeeded or failed.
 */
package talrinex.android.sdk.account;

/** 
 * Json回调接口
 */
public interface ResponseCallback2 {
	/**
	 * @param tag 区分是哪个请求
	 */
	public void onSuccess(int tag);
	
	public void onError(int tag, int statusCode, Object errorCode);
	
}
