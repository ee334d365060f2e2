/*
 * Resets the screen for a new round on one of two fragment types. Each constructor sets exactly
 * one of the two references and leaves the other null, and onClick branches on which one is set.
 */
package com.talrinex.jiyouce.chuiniu;

import android.view.View;

class AgainClickListener  implements View.OnClickListener
{
	final ValuationFragment owner;
	final ChuiniuFragment chuiniu;
	AgainClickListener (ValuationFragment fragment) {
		owner = fragment;
		chuiniu = null;
	}
	AgainClickListener (ChuiniuFragment fragment) {
		owner = null;
		chuiniu = fragment;
	}
	@Override
	public void onClick(View v)
	{
		if (chuiniu != null) {
			// A new bragging round waits for Start; the ticks show samples meanwhile.
			ChuiniuFragment.isReady = true;
			chuiniu.counter = 0;
			chuiniu.buttonsLayout.setVisibility(View.GONE);
			chuiniu.startButton.setVisibility(View.VISIBLE);
			chuiniu.resultText.setText("");
			return;
		}
		owner.finished=false;
		owner.isReady=true;
		// Message 0 spins the three wheels again, and message 3 restarts the option-text loop.
		// That loop only advances while isReady is true, so isReady has to be set before the
		// message is sent.
		owner.handler.sendEmptyMessage(0);
		owner.handler.sendEmptyMessage(3);
		owner.resultLayout.setVisibility(View.GONE);
		owner.startButton.setVisibility(View.VISIBLE);
	}
}
