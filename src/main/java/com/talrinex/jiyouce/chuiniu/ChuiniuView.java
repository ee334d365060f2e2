package com.talrinex.jiyouce.chuiniu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The bragging bull of ChuiniuFragment, drawn as a balloon: it rests while a round is ready,
 * swells while the player brags, and stays swollen once the round is over. It reads the
 * fragment's static round flags and redraws itself every 50 ms until paused.
 */
public class ChuiniuView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean running = true;
	private float swell;

	public ChuiniuView(Context context) {
		super(context);
		paint.setColor(0xffc8782c);
	}

	public void pause() {
		running = false;
	}

	public void resume() {
		running = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (ChuiniuFragment.isReady) {
			swell = 0;
		} else if (!ChuiniuFragment.isPaused && swell < 1) {
			swell += 0.02f;
		}
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f * (1 + swell), paint);
		if (running) {
			postInvalidateDelayed(50);
		}
	}
}
