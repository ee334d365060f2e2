/*
 * Scrolls the carousel to the tapped indicator dot's position, so a dot's grid position is used
 * directly as a carousel position.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.AdapterView;

class CarouselDotClickListener implements AdapterView.OnItemClickListener {
	final MainFragment owner;

	CarouselDotClickListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.carousel.scrollToChild(position);
	}

}
