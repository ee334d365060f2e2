/*
 * Handles replies for GameDetailActivity. A what of 5 parses the data object of the JSON string
 * into a GameProfile, stores it as activity.gameInfo for the click listeners, fills the header
 * views, loads the icon, gives the package name to the comment fragment, refreshes the download
 * state and sends a "gameIconClick" event. A what of 404 turns the loading overlay into a failure
 * view whose click retries.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import com.talrinex.jiyouce.model.GameProfile;
import com.talrinex.jiyouce.util.GameUtils;

class GameDetailHandler extends Handler {

	final GameDetailActivity activity;

	GameDetailHandler(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5: {
			try {
				JSONObject result = new JSONObject((String) msg.obj);

				JSONObject data = result.getJSONObject("data");

				// gameInfo is stored first, so later listeners, such as the share button that
				// checks it for null, see the game even if a later step throws.
				activity.gameInfo = new GameProfile(data);

				activity.titleView.setText(activity.gameInfo.getGameName());
				activity.nameView.setText(activity.gameInfo.getGameName());
				activity.packageSizeView.setText(activity.gameInfo
						.getPackSize());
				activity.scoreBar.setRating(activity.gameInfo.getScore());

				activity.gamePresenter.displayImage(activity.gameInfo.getThumbnail(),
						activity.iconView);

				activity.commentFragment.setPackageName(activity.gameInfo
						.getPackName());

				activity.refreshDownloadState();

				GameUtils.sendGameEvent(activity.context, activity.gameInfo.getGameId()+"", activity.gameInfo.getGameName(), activity.gameInfo.getPackName(), "gameIconClick");

			} catch (Exception e) {
				e.printStackTrace();
			}

			// This step sits outside the try, so the overlay goes away whether or not parsing
			// succeeded.
			if (activity.loadingView != null) {
				activity.parentView.removeView(activity.loadingView);
				activity.loadingView = null;
			}
		}
			break;
		case 404: {
			// After the overlay is gone, a 404 leaves the screen unchanged.
			if (activity.loadingView != null) {
				RelativeLayout loadingLayout = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_loading);
				RelativeLayout failLayout = (RelativeLayout) activity.loadingView
						.findViewById(R.id.loading_view_fail);
				loadingLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);

				failLayout
						.setOnClickListener(new GameDetailLoadFailListener(this,
								loadingLayout, failLayout));
			}
		}
			break;

		default:
			break;
		}
	}

}
