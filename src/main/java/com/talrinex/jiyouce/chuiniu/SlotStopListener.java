/*
 * Tracks wheel motion in owner.wheelScrolling: a() sets it and b() clears it. When b() fires for
 * slot 3, it builds the result HTML, shows it in place of the running text, and swaps the Start
 * button for the result layout.
 */
package com.talrinex.jiyouce.chuiniu;

import android.text.Html;
import android.view.View;
import android.wheel.test.WheelView;
import android.wheel.test.d;

import com.talrinex.jiyouce.R;

class SlotStopListener implements d 
{
	final ValuationFragment owner;
	SlotStopListener (ValuationFragment fragment) {
		owner = fragment;
	}

	@Override
	public void a(WheelView wheel)
	{
		owner.wheelScrolling = true;
	}

	@Override
	public void b(WheelView wheel)
	{
		owner.wheelScrolling = false;
		// The identity check ties the end of a round to slot 3 alone. StartClickListener always
		// gives slot 3 the longest period of the three.
		if (wheel == owner.findWheel(R.id.slot_3))
		{
			owner.buildResultText();
			owner.runningText.setVisibility(View.INVISIBLE);
			owner.resultText.setVisibility(View.VISIBLE);
			owner.resultText.setText(Html.fromHtml(owner.resultHtml));
						
						
			owner.startButton.setVisibility(View.GONE);
			owner.resultLayout.setVisibility(View.VISIBLE);
		}
	}
}
