/*
 * Finishes a payment request. On a successful response with a non-empty detail, its payId is
 * copied into the configured order's payNo. Whether the request succeeded or failed, the game's
 * callback then gets code 3 with the game's config, and nothing is reported when no callback is
 * set.
 */
package talrinex.android.sdk;

import android.text.TextUtils;

import talrinex.android.sdk.account.ApiResponse;
import talrinex.android.sdk.account.JsonResponseParser;
import talrinex.android.sdk.charge.ChargeResult;

class LoginCallback implements JsonResponseParser.ResultListener {

    final TalriNex game;

    LoginCallback(TalriNex game) {
        this.game = game;
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse response) {
        if (game.callback != null) {
            if (response.isSuccess()) {
                // A successful response reaching this listener must be a ChargeResult.PayResult,
                // or this cast throws ClassCastException.
                ChargeResult.PayResult result = (ChargeResult.PayResult) response;
                if (!TextUtils.isEmpty(result.detail)) {
                    game.config.order.payNo = result.payId;
                }
            }
            game.callback.onResult(3, game.config);
        }
    }

    @Override
    public void onFailure(int requestCode, int error, Object reason) {
        if (game.callback != null) {
            game.callback.onResult(3, game.config);
        }
    }
}
