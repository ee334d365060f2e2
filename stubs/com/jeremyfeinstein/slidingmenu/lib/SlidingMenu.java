/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib; not served by any registry): a
 * view that holds the activity's content above a left menu (the behind view) and a right,
 * secondary menu. Opening a menu shifts the content aside, leaving the behind offset of it in
 * view, and shows that menu, darkened by the fade degree, with its shadow along the content's
 * edge; closing puts the content back. The mode says which menus may open (LEFT, RIGHT or both).
 * It opens and closes at once, without animation or swipes, so the touch modes change nothing.
 * The open listener hears each opening (j()), the closed listener each closing.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;
	public static final int TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		/** A menu opened. */
		void j();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private static final int SHOWING_MENU = 0, SHOWING_CONTENT = 1, SHOWING_SECONDARY = 2;

	private View menu, secondaryMenu, content;
	private int showing = SHOWING_CONTENT;
	private int behindOffset;
	private int mode = LEFT;
	private int shadowWidth;
	private Drawable shadowDrawable, secondaryShadowDrawable;
	private float fadeDegree;
	private final Paint fade = new Paint();
	private OnOpenListener openListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** The activity's content, drawn above both menus. */
	public void setContent(View view) {
		content = view;
		addView(view);
	}

	/** The left menu (the behind view). */
	public void setMenu(View view) {
		menu = view;
		addView(view, 0, menuParams(Gravity.LEFT));
		apply();
	}

	public void setSecondaryMenu(int layoutResId) {
		secondaryMenu = inflate(getContext(), layoutResId, null);
		addView(secondaryMenu, menu == null ? 0 : 1, menuParams(Gravity.RIGHT));
		apply();
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	/** How much of the content stays in view beside an open menu, in pixels. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		if (menu != null) {
			menu.setLayoutParams(menuParams(Gravity.LEFT));
		}
		if (secondaryMenu != null) {
			secondaryMenu.setLayoutParams(menuParams(Gravity.RIGHT));
		}
		apply();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Which swipes open a menu; there are no swipes here. */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setTouchModeBehind(int touchMode) {
	}

	public void setTouchmodeMarginThreshold(int threshold) {
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadowDrawable = getContext().getDrawable(resId);
	}

	/** How dark an open menu is, from 0 (not at all) to 1 (black). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	/** isMenuShowing: a menu, left or right, is open. */
	public boolean g() {
		return showing != SHOWING_CONTENT;
	}

	public void showMenu() {
		if (mode != RIGHT) {
			show(SHOWING_MENU);
		}
	}

	public void showSecondaryMenu() {
		if (mode != LEFT) {
			show(SHOWING_SECONDARY);
		}
	}

	public void showContent() {
		show(SHOWING_CONTENT);
	}

	/** Closes an open menu, or opens the left one (the right one in mode RIGHT). */
	public void toggle() {
		if (g()) {
			showContent();
		} else if (mode == RIGHT) {
			showSecondaryMenu();
		} else {
			showMenu();
		}
	}

	private void show(int what) {
		if (showing == what) {
			return;
		}
		showing = what;
		apply();
		if (what == SHOWING_CONTENT && closedListener != null) {
			closedListener.onClosed();
		} else if (what != SHOWING_CONTENT && openListener != null) {
			openListener.j();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		apply();
	}

	/** Shows the open menu and shifts the content aside, the behind offset of it still in view. */
	private void apply() {
		if (menu != null) {
			menu.setVisibility(showing == SHOWING_MENU ? VISIBLE : INVISIBLE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(showing == SHOWING_SECONDARY ? VISIBLE : INVISIBLE);
		}
		if (content != null) {
			content.setTranslationX(showing == SHOWING_MENU ? shift() : showing == SHOWING_SECONDARY ? -shift() : 0);
		}
		invalidate();
	}

	/** How far an open menu shifts the content. */
	private int shift() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/** Over an open menu: the fade, and the menu's shadow along the content's edge. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!g()) {
			return;
		}
		boolean left = showing == SHOWING_MENU;
		int edge = left ? shift() : getWidth() - shift();
		fade.setAlpha((int) (fadeDegree * 255));
		canvas.drawRect(left ? 0 : edge, 0, left ? edge : getWidth(), getHeight(), fade);
		Drawable shadow = left ? shadowDrawable : secondaryShadowDrawable;
		if (shadow != null) {
			shadow.setBounds(left ? edge - shadowWidth : edge, 0, left ? edge : edge + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	/** Each menu is as wide as the view less the behind offset, against its own side. */
	private LayoutParams menuParams(int gravity) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity);
		if (gravity == Gravity.LEFT) {
			params.rightMargin = behindOffset;
		} else {
			params.leftMargin = behindOffset;
		}
		return params;
	}
}
