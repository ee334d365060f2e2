/*
 * Covers the window's decor view, which must be a FrameLayout, with a white, clickable full-screen
 * layout that keeps touches from views beneath. The launcher image fades in over 1500 ms, and the
 * fade's listener wraps a RemoveViewHandler holding the root, the overlay and the listener.
 */
package talrinex.android.sdk.account;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class SplashScreen {
    public static void show(Activity activity, final Refreshable listener) {
	LinearLayout content = new LinearLayout(activity);
	content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.MATCH_PARENT));
	content.setGravity(Gravity.CENTER);
	content.setBackgroundColor(Color.WHITE);
	content.setClickable(true);
	ImageView img = new ImageView(activity);
	img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT));
	// Color.alpha(255) takes the alpha byte of the int 255, which is 0, so this background is
	// transparent.
	img.setBackgroundColor(Color.alpha(255));
	img.setImageResource(activity.getResources().getIdentifier("gx_launcher",
		"drawable", activity.getPackageName()));
	content.addView(img);

	FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
	root.addView(content);
	root.bringChildToFront(content);

	final RemoveViewHandler h = new RemoveViewHandler(root, content,
		listener);
	AlphaAnimation am = new AlphaAnimation(0, 1f);
	am.setDuration(1500);
	am.setAnimationListener(new SplashAnimationListener(h));

	img.startAnimation(am);
    }
}
