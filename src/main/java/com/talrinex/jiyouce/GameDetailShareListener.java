/*
 * Shares the game's name and introduction, joined by a full-width colon, together with its
 * thumbnail, through a new ShareHelper kept on the activity. Nothing happens before gameInfo is
 * loaded, and exceptions from sharing are ignored.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.update.ShareHelper;

class GameDetailShareListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailShareListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.gameInfo != null) {
			activity.shareHolder = new ShareHelper(activity);

			String intro = activity.gameInfo.getIntroduce();
			try {
				activity.shareHolder
						.shareText(
								activity.gameInfo.getGameName() + "："
										+ intro,
								activity.gameInfo.getThumbnail());
			} catch (Exception e) {
			}
		}
	}

}
