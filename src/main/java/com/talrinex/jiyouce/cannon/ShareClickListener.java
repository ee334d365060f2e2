/*
 * Click handler that keeps a new share helper on the fragment, captures the screen and shares the
 * image with a message built around the title of the last flipped card.
 */
package com.talrinex.jiyouce.cannon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.talrinex.jiyouce.update.ShareHelper;

class ShareClickListener implements android.view.View.OnClickListener 
{

	final JiugongFragment fragment;

	ShareClickListener(JiugongFragment jiugongfragment)
	{
		super();
		fragment = jiugongfragment;
	}

	public void onClick(View view)
	{
		fragment.selectedItem =  new ShareHelper(fragment.context,"http://share.example/gameFun.aspx");
		// The capture is scaled by the inverse of scaleX, so a scaleX of 2 captures the screen at
		// half size.
		Bitmap bitMap = ScreenCapture.capture((Activity)fragment.context, 1.0F/fragment.scaleX);
		
		fragment.selectedItem.shareImageWithLink("哇哈~我的梦中情人是"+fragment.shareUrl+"！你的会是什么呢？"+
				"梦中情人大翻牌，想知道你的梦中情人长啥样吗？那就试试吧，玩的就是心跳！翻了牌子与梦中情人来相会，赶紧来测一测！",bitMap,"http://share.example/gameFun.aspx");
	}
}
