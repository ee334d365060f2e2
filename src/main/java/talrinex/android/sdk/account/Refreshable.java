package talrinex.android.sdk.account;

/**
 * 可以刷新的接口
 */
public interface Refreshable {
	/**
	 * 刷新
	 */
	public void refresh();
}
