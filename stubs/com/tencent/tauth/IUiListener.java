/*
 * Stand-in for Tencent QQ's UI listener (com.tencent.tauth.IUiListener): hears how a QQ request
 * such as a sign-in ended.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
