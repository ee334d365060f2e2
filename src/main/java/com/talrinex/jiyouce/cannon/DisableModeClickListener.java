/*
 * Click handler that switches the fragment into its non-male mode, reapplies the theme and
 * buttons, reloads the data and animates the grid.
 */
package com.talrinex.jiyouce.cannon;

import android.view.View;

class DisableModeClickListener implements android.view.View.OnClickListener
{

	final JiugongFragment fragment;

	DisableModeClickListener(JiugongFragment jiugongfragment)
	{
		super();
		fragment = jiugongfragment;
	}

	public void onClick(View view)
	{
		// Clicks made while a request is loading are ignored, so a reload never overlaps a fetch
		// already in flight.
		if(!fragment.loading)
		{
			fragment.running = false;
			fragment.ended = true;
			fragment.male = false;
			fragment.applyTheme(false);
			fragment.updateButtons();
			fragment.loadData();
			fragment.animateGrid();
			// Any card left face up is turned back face down, and the adapter is notified once
			// after the loop so the grid redraws in one pass.
			for(int i = 0; i < fragment.adapter.getCount(); i++)
			{
				GameCard item = (GameCard)fragment.adapter.getItem(i);
				if(item.isChecked())
					item.setChecked(!item.isChecked());
			}

			fragment.adapter.notifyDataSetChanged();
		}
	}

}
