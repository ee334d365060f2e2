package talrinex.android.sdk.account;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ResponseCallback {

	/**
	 * 成功完成的回调函数
	 * @param result 结果数据
	 * @param tag 回调tag标识
	 */
	void onSuccess(Object result ,int taskId ,int tag);

	/**
	 * 进度回调函数
	 */
	void onProgress(int percent , int tag);

	/**
	 * 请求失败的回调函数
	 */
	void onError(int errorCode, String errorMessage,int taskId, int tag);

	/**
	 * 任务取消后的回调函数
	 */
	void onCancel(int tag);

	/**
	 * 非缓冲模式下逐块解析读取到的数据
	 */
	Object decodeChunk(byte[] buffer, int offset, boolean finished, String charset, int tag) throws IOException;
	
 	/**
	 * 缓冲模式下解析完整的数据
	 */
	Object decodeBuffer(ByteBuffer buffer ,String charset ,int tag);
	 
	/**
	 * 返回true时使用{@link #decodeBuffer(ByteBuffer, String, int)}解析数据,
	 * 否则使用{@link #decodeChunk(byte[], int, boolean, String, int)}
	 */
	boolean isBuffered();
	
	
}
