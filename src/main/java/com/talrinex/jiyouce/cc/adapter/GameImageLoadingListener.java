/*
 * Waits for a game's icon to finish loading, then asks ShortcutUtil to create a shortcut from the
 * game's title, the loaded bitmap and its found id. The result is saved in the adapter's
 * UserSettings under the title, and GameTouchListener checks it before starting another load.
 * Start, failure and cancellation are ignored, so nothing is saved and the next tap loads again.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.talrinex.jiyouce.cc.util.ShortcutUtil;
import com.talrinex.jiyouce.model.FoundModule;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GameImageLoadingListener implements ImageLoadingListener {

	final GameTouchListener parent;

	private final int position;

	private final FoundModule game;

	GameImageLoadingListener(GameTouchListener parent, int position, FoundModule game) {
		this.parent = parent;
		this.position = position;
		this.game = game;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

		// The title and id come from the game captured when loading started, so a later change
		// to the adapter list does not affect them.
		boolean isSuccess = ShortcutUtil.createShortcut((Activity) parent.adapter.context,
				game.getTitle(), loadedImage,
				game.getFoundId());
		// Saving false when creation fails keeps the check in GameTouchListener failing, so the
		// next tap retries; games with the same title share one flag.
		parent.adapter.loginManager.putBoolean(game.getTitle(), isSuccess);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
