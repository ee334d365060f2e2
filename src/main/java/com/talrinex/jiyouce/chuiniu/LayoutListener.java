/*
 * Replaces the owner's scale factors once, using the main layout's measured size against a 480 by
 * 800 reference; a 720-wide layout gives scaleX 1.5. It unregisters itself after the first global
 * layout pass.
 */
package com.talrinex.jiyouce.chuiniu;

import android.view.ViewTreeObserver;

class LayoutListener  implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ValuationFragment owner;
	LayoutListener (ValuationFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onGlobalLayout()
	{
		owner.scaleX = (float) owner.mainLayout.getMeasuredWidth() / 480;
		owner.scaleY = (float) owner.mainLayout.getMeasuredHeight() / 800;
		owner.mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
