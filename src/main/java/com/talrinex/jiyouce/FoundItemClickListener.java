/*
 * Opens the detail screen for a tapped row of the found list: the row's FoundItem comes from the
 * fragment's adapter by position, and its found id goes to FoundDetailActivity under the "FOUNDID"
 * extra.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.model.FoundItem;

class FoundItemClickListener implements AdapterView.OnItemClickListener {

	final FoundListFragment fragment;

	FoundItemClickListener(FoundListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		FoundItem item = (FoundItem) fragment.adapter.getItem(position);
		Intent intent = new Intent(fragment.getActivity(), FoundDetailActivity.class);
		intent.putExtra("FOUNDID", item.getFoundId());
		
		fragment.getActivity().startActivity(intent);
	}

}
