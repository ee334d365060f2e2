/*
 * Starts a round on whichever fragment the constructor received. On the valuation screen it spins
 * the three wheels with random counts and periods, and clears isReady so the next message 3 tick
 * stops the option-text loop. It then replaces the options and the result with the running text.
 */
package com.talrinex.jiyouce.chuiniu;

import android.view.View;

import com.talrinex.jiyouce.R;

class StartClickListener  implements View.OnClickListener
{
	final ValuationFragment owner;
	final ChuiniuFragment chuiniu;
	StartClickListener (ValuationFragment fragment) {
		owner = fragment;
		chuiniu = null;
	}
	StartClickListener (ChuiniuFragment fragment) {
		owner = null;
		chuiniu = fragment;
	}
	@Override
	public void onClick(View v)
	{
		if (chuiniu != null) {
			// The bragging starts: ScoreHandler rolls the score from the next tick on.
			ChuiniuFragment.isReady = false;
			ChuiniuFragment.isPaused = false;
			chuiniu.counter = 0;
			chuiniu.startButton.setVisibility(View.GONE);
			chuiniu.resultText.setText("");
			return;
		}
		// The ranges are: slot 1 count 50–89 and period 2000–2399, slot 2 count 70–119 and period
		// 3000–3399, slot 3 count 100–159 and period 4000–4399. The period ranges never overlap,
		// so slot 3 always gets the longest one.
		owner.spinWheel(R.id.slot_1,(int)(Math.random()*40)+50,(int)(Math.random()*400)+2000);
		owner.spinWheel(R.id.slot_2,(int)(Math.random()*50)+70,(int)(Math.random()*400)+3000);
		owner.spinWheel(R.id.slot_3,(int)(Math.random()*60)+100,(int)(Math.random()*400)+4000);
		// This only takes effect on the next message 3 tick. That tick takes the else branch and
		// stops reposting.
		owner.isReady=false;

		owner.startButton.setVisibility(View.GONE);
		owner.option1Text.setVisibility(View.INVISIBLE);
		owner.option2Text.setVisibility(View.INVISIBLE);
		owner.option3Text.setVisibility(View.INVISIBLE);
		owner.option4Text.setVisibility(View.INVISIBLE);
		owner.option5Text.setVisibility(View.INVISIBLE);
		owner.resultText.setVisibility(View.INVISIBLE);
		owner.runningText.setVisibility(View.VISIBLE);
		owner.runningText.setText("疯狂测试中");
	}
}
