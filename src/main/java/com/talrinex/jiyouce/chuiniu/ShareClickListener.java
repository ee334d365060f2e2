/*
 * Shares a capture of the current activity together with a text, taken from whichever fragment the
 * constructor received. Each constructor sets exactly one of the two references. The capture
 * receives 1/scaleX, the inverse of the width ratio against 480, which is 0.5 when scaleX is 2.
 */
package com.talrinex.jiyouce.chuiniu;

import android.graphics.Bitmap;
import android.view.View;

import com.talrinex.jiyouce.cannon.ScreenCapture;
import com.talrinex.jiyouce.update.ShareHelper;

class ShareClickListener  implements View.OnClickListener
{
	final ValuationFragment owner;
	final ChuiniuFragment chuiniu;
	ShareClickListener (ValuationFragment fragment) {
		owner = fragment;
		chuiniu = null;
	}
	ShareClickListener (ChuiniuFragment fragment) {
		owner = null;
		chuiniu = fragment;
	}


	@Override
	public void onClick(View v) {
		if (chuiniu != null) {
			new ShareHelper(chuiniu.getActivity()).shareImage(chuiniu.bragHint,
					ScreenCapture.capture(chuiniu.getActivity(), 1 / chuiniu.scaleX));
			return;
		}
		ShareHelper shareHelper = new ShareHelper(owner.getActivity());
		Bitmap bm=ScreenCapture.capture(owner.getActivity(), 1/owner.scaleX);
		shareHelper.shareImage(owner.shareText, bm);
	}
	

}
