/*
 * Receives carousel item clicks for the owning fragment and ignores them. Selecting or swiping a
 * card is what triggers loading.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.view.CarouselAdapterView;

class CarouselItemClickListener implements CarouselAdapterView.OnItemClickListener {
	final MainFragment owner;

	CarouselItemClickListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public void onItemClick(CarouselAdapterView<?> parent, View view, int position, long id) {
	}
}
