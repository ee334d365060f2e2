/*
 * Shares the current result. It creates a ShareHelper for the game page, captures the screen, and
 * sends a message with resultEntry's score together with the image and link. The capture scale is
 * 1/scaleX, which is about 0.667 on a 720-wide screen and maps the image back to the 480-wide
 * reference.
 */
package com.talrinex.jiyouce.cannon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrinex.jiyouce.update.ShareHelper;

class ShareClickListener2 implements OnClickListener{
	
	final CannonFragment owner;
	
	ShareClickListener2(CannonFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.shareHelper = new ShareHelper(this.owner.context, "http://game.example/gameFun.aspx");
		Bitmap bitmap = ScreenCapture.capture((Activity) this.owner.context, 1 / this.owner.scaleX);
		this.owner.shareHelper.shareImageWithLink("哎呀呀，我的约炮指数是" + this.owner.resultEntry.getScore() + ",想知道你的约炮指数是高还是低么？来来来，一起来动动手指，测试你的约炮指数，让你摆脱“剩”字！无聊的生活需要色彩，平淡的日子需要约炮！", bitmap, "http://game.example/gameFun.aspx");
	}
}
