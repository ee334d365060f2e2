package com.talrinex.jiyouce.chuiniu;

import android.view.View;

class AgainClickListener  implements View.OnClickListener
{
	final ValuationFragment owner;
	AgainClickListener (ValuationFragment fragment) {
		owner = fragment;
	}
	@Override
	public void onClick(View v)
	{
		owner.finished=false;
		owner.isReady=true;
		// Restarts the idle spin and, since isReady is true again, the prompt cycle.
		owner.handler.sendEmptyMessage(0);
		owner.handler.sendEmptyMessage(3);
		owner.resultLayout.setVisibility(View.GONE);
		owner.startButton.setVisibility(View.VISIBLE);
	}
}
