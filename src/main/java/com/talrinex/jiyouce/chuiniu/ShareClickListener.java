package com.talrinex.jiyouce.chuiniu;

import android.graphics.Bitmap;
import android.view.View;

import com.talrinex.jiyouce.cannon.ScreenCapture;
import com.talrinex.jiyouce.update.ShareHelper;

class ShareClickListener  implements View.OnClickListener
{
	final ValuationFragment owner;
	ShareClickListener (ValuationFragment fragment) {
		owner = fragment;
	}


	@Override
	public void onClick(View v) {
		ShareHelper shareHelper = new ShareHelper(owner.getActivity());
		// Passes the inverse of scaleX, for example 0.5 on a 960 px wide screen.
		Bitmap bm=ScreenCapture.capture(owner.getActivity(), 1/owner.scaleX);
		shareHelper.shareImage(owner.shareText, bm);
	}
	

}
