/*
 * Opens the detail screen for a game tapped in RelevantFragment's choose grid. The current
 * activity is replaced, and the new one slides up from the bottom.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.model.GameLink;

class ChooseItemClickListener implements AdapterView.OnItemClickListener {

	final RelevantFragment fragment;

	ChooseItemClickListener(final RelevantFragment fragment) {
		super();

		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GameLink gl = (GameLink) fragment.chooseAdapter.getItem(position);
		Intent it = new Intent(fragment.getActivity(), GameDetailActivity.class);
		it.putExtra("GAMEID", gl.getGameId());
		// The current activity is finished before the start call. overridePendingTransition has to
		// follow startActivity to apply to this switch.
		fragment.getActivity().finish();
		fragment.getActivity().startActivity(it);
		fragment.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
	}

}
