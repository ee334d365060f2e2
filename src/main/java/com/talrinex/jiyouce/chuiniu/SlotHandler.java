/*
 * Runs the valuation screen's timed UI on the looper of the thread that constructs it. Message 0
 * spins all three wheels and message 5 shows the result text. Message 3 drives a loop that reposts
 * itself every 2 seconds while owner.isReady is true, showing exactly one of five option texts on
 * each tick. Once isReady turns false, the next tick hides the options and the result, shows the
 * running text, and stops reposting.
 */
package com.talrinex.jiyouce.chuiniu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrinex.jiyouce.R;

import java.util.Random;

class SlotHandler  extends Handler
{
	final ValuationFragment owner;
	SlotHandler(ValuationFragment fragment) {
		super();
		owner = fragment;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				// Each later slot gets a larger count and a longer period than the one before, and
				// both values go straight to WheelView.b through spinWheel.
				owner.spinWheel(R.id.slot_1,1200,800000);
				owner.spinWheel(R.id.slot_2,1500,1000000);
				owner.spinWheel(R.id.slot_3,1700,1100000);
				break;
			case 5:
				Random random=new Random();
				owner.resultText.setVisibility(View.VISIBLE);
				break;
			case 3:
				if(owner.isReady)
				{
					// The wrap keeps stepIndex in the range 0 to 4 for the switch. For example,
					// stepIndex 4 shows option5 and is incremented to 5, then the next tick resets
					// it to 0 and shows option1.
					if(owner.stepIndex>=5)
					{
						owner.stepIndex=0;
					}
					owner.resultText.setVisibility(View.INVISIBLE);
					owner.runningText.setVisibility(View.INVISIBLE);
					
					switch(owner.stepIndex)
					{
					case 0:
						owner.option1Text.setVisibility(View.VISIBLE);
						owner.option2Text.setVisibility(View.INVISIBLE);
						owner.option3Text.setVisibility(View.INVISIBLE);
						owner.option4Text.setVisibility(View.INVISIBLE);
						owner.option5Text.setVisibility(View.INVISIBLE);
						break;
					case 1:
						owner.option1Text.setVisibility(View.INVISIBLE);
						owner.option2Text.setVisibility(View.VISIBLE);
						owner.option3Text.setVisibility(View.INVISIBLE);
						owner.option4Text.setVisibility(View.INVISIBLE);
						owner.option5Text.setVisibility(View.INVISIBLE);
						break;
					case 2:
						owner.option1Text.setVisibility(View.INVISIBLE);
						owner.option2Text.setVisibility(View.INVISIBLE);
						owner.option3Text.setVisibility(View.VISIBLE);
						owner.option4Text.setVisibility(View.INVISIBLE);
						owner.option5Text.setVisibility(View.INVISIBLE);
						break;
					case 3:
						owner.option1Text.setVisibility(View.INVISIBLE);
						owner.option2Text.setVisibility(View.INVISIBLE);
						owner.option3Text.setVisibility(View.INVISIBLE);
						owner.option4Text.setVisibility(View.VISIBLE);
						owner.option5Text.setVisibility(View.INVISIBLE);
						break;
					case 4:
						owner.option1Text.setVisibility(View.INVISIBLE);
						owner.option2Text.setVisibility(View.INVISIBLE);
						owner.option3Text.setVisibility(View.INVISIBLE);
						owner.option4Text.setVisibility(View.INVISIBLE);
						owner.option5Text.setVisibility(View.VISIBLE);
						break;
					}
					owner.stepIndex++;
					// The loop ends because it only reposts inside the isReady branch. Restarting
					// it requires sending message 3 again, which AgainClickListener and bindViews
					// do.
					owner.handler.sendEmptyMessageDelayed(3, 2000);
				}
				else
				{
					owner.option1Text.setVisibility(View.INVISIBLE);
					owner.option2Text.setVisibility(View.INVISIBLE);
					owner.option3Text.setVisibility(View.INVISIBLE);
					owner.option4Text.setVisibility(View.INVISIBLE);
					owner.option5Text.setVisibility(View.INVISIBLE);
					owner.resultText.setVisibility(View.INVISIBLE);
					owner.runningText.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
