package com.talrinex.jiyouce.cannon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screenshot of an activity's window for sharing a game's result.
 */
public class ScreenCapture {

	/**
	 * Draws the window's decor view into a bitmap and scales it by scale on both axes (the games
	 * pass 1/scaleX, which brings the shot back to the 480-pixel reference width).
	 */
	public static Bitmap capture(Activity activity, float scale) {
		View decor = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		return Bitmap.createScaledBitmap(shot, Math.max(1, (int) (shot.getWidth() * scale)),
				Math.max(1, (int) (shot.getHeight() * scale)), true);
	}
}
