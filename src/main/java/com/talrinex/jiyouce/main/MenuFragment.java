/*
 * Builds the left menu's four tab rows and its download, tags and search buttons, all of which
 * share one TabClickListener. updateSelection marks the row matching MainActivity.currentIndex and
 * picks the download icon from GameUtils' task count. navigateTo pairs that with a tab switch in
 * MainActivity. applyColorOffset supplies the pressed-state tint used by MenuTouchListener.
 */
package com.talrinex.jiyouce.main;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.util.GameUtils;
import com.umeng.analytics.MobclickAgent;

public class MenuFragment extends Fragment {
	private RelativeLayout guessItem; // 猜你喜欢
	private RelativeLayout interestItem; // 兴趣
	private RelativeLayout discoveryItem; // 游戏发现
	private RelativeLayout funItem; // 游戏乐园
	private ImageButton downloadButton; // 下载管理
	private ImageButton tagsButton; // 标签管理
	private ImageButton searchButton; // 搜索管理
	/**
	 * Public for use elsewhere; this class attaches it to no view.
	 */
	public View.OnTouchListener touchListener = new MenuTouchListener(this);
	private View.OnClickListener clickListener = new TabClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the same menu instance survives configuration changes.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cc_fragment_menu, null);
		guessItem = (RelativeLayout) view.findViewById(R.id.guess);
		interestItem = (RelativeLayout) view.findViewById(R.id.interest);
		discoveryItem = (RelativeLayout) view.findViewById(R.id.discovery);
		funItem = (RelativeLayout) view.findViewById(R.id.fun);
		searchButton = (ImageButton) view.findViewById(R.id.search);
		downloadButton = (ImageButton) view.findViewById(R.id.bt_download);
		tagsButton = (ImageButton) view.findViewById(R.id.tags);
		guessItem.setOnClickListener(clickListener);
		interestItem.setOnClickListener(clickListener);
		discoveryItem.setOnClickListener(clickListener);
		funItem.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
		tagsButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		
		return view;
	}

	void applyColorOffset(ImageView view, int c) {
		ColorMatrix matrix = new ColorMatrix();
		// A row-major 4x5 matrix: red, green and blue each get c added on the 0 to 255 scale and
		// alpha is unchanged. For example, c = -80 turns (200, 150, 100) into (120, 70, 20), and c
		// = 0 restores the original colours.
		float[] mat = new float[] { 1, 0, 0, 0, c, 0, 1, 0, 0, c, 0, 0, 1, 0,
				c, 0, 0, 0, 1, 0 };
		matrix.set(mat);
		view.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	// 菜单栏动作处理
	public void onMenuItemSelected(int featureId) {
		// Every featureId takes the same path to navigateTo.
		if (featureId == 1) {
			navigateTo(featureId);

		} else if (featureId == 2) {
			navigateTo(featureId);
		} else {
			navigateTo(featureId);
		}
	}

	protected void updateSelection(int position) {

		// The highlight follows MainActivity.currentIndex, not position; values outside 1 to 4
		// leave the rows as they were.
		if (1 == MainActivity.currentIndex) {
			guessItem.setSelected(true);
			interestItem.setSelected(false);
			discoveryItem.setSelected(false);
			funItem.setSelected(false);
		} else if (2 == MainActivity.currentIndex) {
			guessItem.setSelected(false);
			interestItem.setSelected(true);
			discoveryItem.setSelected(false);
			funItem.setSelected(false);
		} else if (3 == MainActivity.currentIndex) {
			guessItem.setSelected(false);
			interestItem.setSelected(false);
			discoveryItem.setSelected(true);
			funItem.setSelected(false);
		} else if (4 == MainActivity.currentIndex) {
			guessItem.setSelected(false);
			interestItem.setSelected(false);
			discoveryItem.setSelected(false);
			funItem.setSelected(true);
		}

        // The in-progress icon shows whenever any download task is counted. onResume() repeats this check
        // on resume.
        if (GameUtils.getTaskCount(getActivity()) != 0) {
            downloadButton.setImageResource(R.drawable.cc_sl_menu_downing_n);
        } else {
            downloadButton.setImageResource(R.drawable.cc_sl_menu_down_n);
        }
	}

	void ensureAttached() {
		if (getActivity() == null) {
		}
	}

	void navigateTo(int featureId) {
		// Runs before showTab changes currentIndex, so at this point the rows reflect the tab that
		// was shown before this call.
		updateSelection(featureId);
		// Does nothing when the fragment is detached or hosted outside MainActivity.
		if (getActivity() != null && (getActivity() instanceof MainActivity)) {
			MainActivity theActivity = (MainActivity) getActivity();
			// Choosing a different tab switches to it with tag true; choosing the tab already
			// shown only calls a_().
			if (MainActivity.currentIndex != featureId) {
				theActivity.showTab(featureId, true);
			} else {
				theActivity.a_();
			}

		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause() under the same name.
        MobclickAgent.a("MenuFragment");
        if (GameUtils.getTaskCount(getActivity()) != 0) {
            downloadButton.setImageResource(R.drawable.cc_sl_menu_downing_n);
        } else {
            downloadButton.setImageResource(R.drawable.cc_sl_menu_down_n);
        }
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.b("MenuFragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
