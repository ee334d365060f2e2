/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib; not served by any registry): a
 * view that holds the activity's content above a left menu (the behind view) and a right,
 * secondary menu. Opening a menu shifts the content aside, leaving the behind offset of it in
 * view, and shows that menu; closing puts the content back. It opens and closes at once, without
 * animation or swipes: the mode, touch modes, shadows and fade are kept as set, not drawn. The
 * open listener hears each opening (j()), the closed listener each closing.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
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
	private int mode = LEFT, touchModeAbove, touchModeBehind, touchmodeMarginThreshold;
	private int shadowWidth, shadowDrawable, secondaryShadowDrawable;
	private float fadeDegree;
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

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setTouchModeBehind(int touchMode) {
		touchModeBehind = touchMode;
	}

	public void setTouchmodeMarginThreshold(int threshold) {
		touchmodeMarginThreshold = threshold;
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadowDrawable = resId;
	}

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
		show(SHOWING_MENU);
	}

	public void showSecondaryMenu() {
		show(SHOWING_SECONDARY);
	}

	public void showContent() {
		show(SHOWING_CONTENT);
	}

	public void toggle() {
		show(g() ? SHOWING_CONTENT : SHOWING_MENU);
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
			int shift = Math.max(0, getWidth() - behindOffset);
			content.setTranslationX(showing == SHOWING_MENU ? shift : showing == SHOWING_SECONDARY ? -shift : 0);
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
