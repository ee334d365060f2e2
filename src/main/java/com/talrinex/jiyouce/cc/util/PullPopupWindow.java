/*
 * A full-screen drop-down menu with three entries, opened under an anchor view. The items
 * constructor inflates the menu layout, keeps each entry's layout, text and button in fields, and
 * fills them through setMenuType(1). setMenuType can be called again later to switch which three
 * entries appear. Clicking an entry dismisses the popup and passes that entry's layout, tagged by
 * setMenuType, to the MainActivity given as context. A touch anywhere else on the content only
 * dismisses it.
 */
package com.talrinex.jiyouce.cc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;

@SuppressLint("ResourceAsColor")
public class PullPopupWindow extends PopupWindow {
	/**
	 * Package-private so the click listeners can read it; they cast it to MainActivity, so entry
	 * clicks need that activity type here.
	 */
	Context context;
	private LinearLayout container;
	/**
	 * Per instance: show() drops down from the anchor passed to this instance's constructor.
	 */
	private View anchorView;

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private RelativeLayout slLayout;
	private TextView leftText;
	private TextView rightText;
	private TextView slText;
	private ImageButton leftImage;
	private ImageButton rightImage;
	private ImageButton slImage;
	private PopupCallback callback;

	public PullPopupWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Keeps only the anchor and context and builds no menu views, so setMenuType and the entry
	 * listeners depend on the items constructor.
	 */
	public PullPopupWindow(Context context, View anchor) {
		anchorView = anchor;
		this.context = context;
	}

	// Fills the three menu entries for the given type (1-4); other values leave them unchanged.
	public void setMenuType(int type) {
		// The four entries cycle in the order interest, discover, fun, guess, and type n shows
		// three consecutive entries starting at position n. For example, type 3 gives left "fun",
		// right "guess" and sl "interest", wrapping back to the start.
		if (type == 1) {
			leftText.setText(R.string.cc_album);
			rightText.setText(R.string.cc_discovery);
			slText.setText(R.string.cc_fun);

			// The tag stays on the layout that the click listener hands to the activity.
			leftLayout.setTag("interest");
			rightLayout.setTag("discover");
			slLayout.setTag("fun");

			leftImage.setBackgroundResource(R.drawable.cc_menu_album_btn);
			rightImage.setBackgroundResource(R.drawable.cc_menu_discovery_btn);
			slImage.setBackgroundResource(R.drawable.cc_menu_fun_btn);
		} else if (type == 2) {
			leftText.setText(R.string.cc_discovery);
			rightText.setText(R.string.cc_fun);
			slText.setText(R.string.cc_guess);

			leftLayout.setTag("discover");
			rightLayout.setTag("fun");
			slLayout.setTag("guess");

			leftImage.setBackgroundResource(R.drawable.cc_menu_discovery_btn);
			rightImage.setBackgroundResource(R.drawable.cc_menu_fun_btn);
			slImage.setBackgroundResource(R.drawable.cc_menu_guess_btn);
		} else if (type == 3) {
			leftText.setText(R.string.cc_fun);
			rightText.setText(R.string.cc_guess);
			slText.setText(R.string.cc_album);

			leftLayout.setTag("fun");
			rightLayout.setTag("guess");
			slLayout.setTag("interest");

			leftImage.setBackgroundResource(R.drawable.cc_menu_fun_btn);
			rightImage.setBackgroundResource(R.drawable.cc_menu_guess_btn);
			slImage.setBackgroundResource(R.drawable.cc_menu_album_btn);
		} else if (type == 4) {
			leftText.setText(R.string.cc_guess);
			rightText.setText(R.string.cc_album);
			slText.setText(R.string.cc_discovery);

			leftLayout.setTag("guess");
			rightLayout.setTag("interest");
			slLayout.setTag("discover");

			leftImage.setBackgroundResource(R.drawable.cc_menu_guess_btn);
			rightImage.setBackgroundResource(R.drawable.cc_menu_album_btn);
			slImage.setBackgroundResource(R.drawable.cc_menu_discovery_btn);
		}
	}

	public PullPopupWindow(Context context, View anchor, String[] items) {
		// super(anchor) makes the anchor the initial content view; setContentView below replaces
		// it with the container.
		super(anchor);
		anchorView = anchor;
		this.context = context;

		container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflated with a null parent, so the layout root's own layout params are not applied; the
		// container becomes its parent when the view is added.
		View view = inflater.inflate(R.layout.cc_popup_pull_view, null);

		leftLayout = (RelativeLayout) view.findViewById(R.id.relativel);
		rightLayout = (RelativeLayout) view.findViewById(R.id.relativer);
		slLayout = (RelativeLayout) view.findViewById(R.id.relative_sl);

		leftText = (TextView) view.findViewById(R.id.text_l);
		rightText = (TextView) view.findViewById(R.id.text_r);
		slText = (TextView) view.findViewById(R.id.text_sl);

		leftImage = (ImageButton) view.findViewById(R.id.img_l);
		rightImage = (ImageButton) view.findViewById(R.id.img_r);
		slImage = (ImageButton) view.findViewById(R.id.img_sl);

		// Starts on type 1, so the entries show album, discovery and fun until setMenuType is
		// called again.
		setMenuType(1);

		// Each listener keeps this popup so it can dismiss it and reach its context.
		leftLayout.setOnClickListener(new LeftItemClickListener(this));
		rightLayout.setOnClickListener(new RightItemClickListener(this));
		slLayout.setOnClickListener(new SlItemClickListener(this));

		// Touches that the three entries do not consume land on the full-screen container and
		// close the menu.
		container.setOnTouchListener(new PopupTouchListener(this));

		container.addView(view);

		setAnimationStyle(R.style.Animations_PullPopupWindow);
		// Match-parent in both directions makes the container cover the screen below the anchor,
		// so it catches outside touches.
		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		setContentView(container);
		// Lets the popup take input focus instead of the window beneath it.
		container.setFocusableInTouchMode(true);
		setFocusable(true);
	}

	public interface PopupCallback {
		void onAction();
	}

	public void show() {
		// Does nothing while the popup is already showing, so repeated calls do not open it again.
		if (this != null && !this.isShowing())
			showAsDropDown(anchorView);
	}

	public void setCallback(PopupCallback callback) {
		this.callback = callback;
	}
}
