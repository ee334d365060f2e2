/*
 * Opens the detail screen for a game tapped in RelevantFragment's recommend grid, replacing the
 * current activity with a bottom-to-center slide.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.model.GameLink;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	final RelevantFragment fragment;

	RecommendItemClickListener(final RelevantFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GameLink gl = (GameLink) fragment.recommendAdapter.getItem(position);
		Intent it = new Intent(fragment.getActivity(), GameDetailActivity.class);
		it.putExtra("GAMEID", gl.getGameId());
		// finish only marks this activity to close, so startActivity still runs from it.
		// overridePendingTransition applies to the switch just started.
		fragment.getActivity().finish();
		fragment.getActivity().startActivity(it);
		fragment.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
	}

}
