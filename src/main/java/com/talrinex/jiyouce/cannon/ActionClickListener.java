/*
 * Click handler that sends every click straight to the fragment's reset, whichever view was
 * clicked.
 */
package com.talrinex.jiyouce.cannon;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener
{

	final JiugongFragment fragment;

	ActionClickListener(JiugongFragment jiugongfragment)
	{
		super();
		fragment = jiugongfragment;
	}

	public void onClick(View view)
	{
		fragment.reset();
	}

}
