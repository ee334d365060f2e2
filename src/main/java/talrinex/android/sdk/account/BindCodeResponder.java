/*
 * Handles the reply to a verification code request from BindPhoneView. A successful reply clears
 * owner.loading but keeps the wait dialog open, so its later dismissal lets DismissHandler
 * continue. A failed reply or network failure dismisses it with loading still set. The server
 * message is shown, or a fallback when empty.
 */
package talrinex.android.sdk.account;

import android.text.TextUtils;
import android.widget.Toast;

class BindCodeResponder implements JsonResponseParser.ResultListener
{
   BindCodeResponder(BindPhoneView bindPhoneView, WaitDialog waitDialog)
   {
      owner = bindPhoneView;
      dialog = waitDialog;
   }

   final BindPhoneView owner;
   private final WaitDialog dialog;

   @Override public void onSuccess(int statusCode, ApiResponse response)
   {
      String rep = response.getMsg();
      if (response.isSuccess())
      {// 发送成功
	 owner.loading = Boolean.FALSE;
	 if (TextUtils.isEmpty(rep))
	    rep = "验证码已发送到您手机,请注意查收";
      }
      else
      {// 发送失败
	 if (TextUtils.isEmpty(rep))
	    rep = "我X,竟然失败了,还不知道原因,再试试吧";

	 dialog.dismiss();
      }

      Toast.makeText(owner.getActivity(), rep, Toast.LENGTH_SHORT).show();
   }

   @Override public void onFailure(int statusCode, int errorCode, Object response)
   {
      dialog.dismiss();
      Toast.makeText(owner.getActivity(), "没网络这可如何是好", Toast.LENGTH_SHORT).show();
   }
}
