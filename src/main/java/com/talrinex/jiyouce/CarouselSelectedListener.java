/*
 * When the carousel selects a card, this points the indicator dots at it and copies the card's key
 * and type into the fragment. It then resets paging to page 1, shows the card's name and requests
 * games for that card.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.model.CardInfo;
import com.talrinex.jiyouce.view.CarouselAdapterView;

class CarouselSelectedListener implements CarouselAdapterView.OnItemSelectedListener {
	final MainFragment owner;

	CarouselSelectedListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public void onItemSelected(CarouselAdapterView<?> parent, View view, int position, long id) {
		// Any exception here is ignored, so the steps after a failing one are skipped and the
		// steps before it remain applied.
		try {
			owner.gameAdapter.setSelectedIndex(position);
			CardInfo item = (CardInfo) owner.cardAdapter.getItem(position);
			owner.cardId = item.getKeyId();
			owner.cardType = item.getDataType();
			owner.pageIndex = 1;
			owner.cardNameView.setText(item.getCardName());
			owner.loadNextPage();
		} catch (Exception e) {
		}
	}

	@Override
	public void onNothingSelected(CarouselAdapterView<?> parent) {
	}
}
