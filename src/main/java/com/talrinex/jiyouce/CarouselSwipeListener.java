/*
 * Handles a carousel swipe, which is allowed in every direction. The swiped slot is refilled with
 * the rotator's next card, and the fragment switches to that slot's card just as a selection
 * would, reloading its games. Both adapters then refresh, and the new child slides up from below
 * while fading in.
 */
package com.talrinex.jiyouce;

import android.os.Build;
import android.view.View;

import com.talrinex.jiyouce.model.CardInfo;
import com.talrinex.jiyouce.update.AppLog;
import com.talrinex.jiyouce.view.Carousel;
import com.talrinex.jiyouce.view.SwipeTouchListener;

class CarouselSwipeListener implements SwipeTouchListener.SwipeCallbacks {
	final MainFragment owner;

	CarouselSwipeListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public boolean canSwipe(int direction) {
		return true;
	}

	@Override
	public void onSwiped(Carousel carousel, int visiblePosition) {
		owner.cardAdapter.setItemView(visiblePosition,
				owner.cardAdapter.createItemView(owner.cardRotator.nextCard(), visiblePosition));
		try {
			owner.gameAdapter.setSelectedIndex(visiblePosition);
			CardInfo item = (CardInfo) owner.cardAdapter.getItem(visiblePosition);
			owner.cardId = item.getKeyId();
			owner.cardType = item.getDataType();
			owner.pageIndex = 1;
			owner.cardNameView.setText(item.getCardName());
			owner.loadNextPage();
		} catch (Exception e) {
		}
		AppLog.debug2(owner.getTag(), "Position:" + visiblePosition + ",adapterCount:" + owner.cardAdapter.getCount());
		owner.cardAdapter.notifyDataSetChanged();
		owner.gameAdapter.notifyDataSetChanged();

		// The child is fetched after both adapters are notified. It starts one carousel height
		// below its place and animates to offset 0 over the platform's short animation time.
		View newView = owner.carousel.getChildAt(visiblePosition);
		float fromY = owner.carousel.getHeight();
		long duration = owner.getResources().getInteger(android.R.integer.config_shortAnimTime);
		// Below API level 14 the new card appears without the slide-in.
		if (Build.VERSION.SDK_INT >= 14) {
			newView.setTranslationY(fromY);
			newView.animate().translationY(0).alpha(1).setDuration(duration).setListener(null);
		}
	}

}
