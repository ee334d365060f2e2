/*
 * Forwards every callback from the wheels it is registered on to the owner's collectResultKey,
 * ignoring the old and new item values.
 */
package com.talrinex.jiyouce.chuiniu;

import android.wheel.test.WheelView;
import android.wheel.test.b;

class SlotChangeListener  implements b 
{
	final ValuationFragment owner;
	SlotChangeListener (ValuationFragment fragment) {
		owner = fragment;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue)
	{
		owner.collectResultKey();
	}

}
