/*
 * Shows one guide page as a full-screen background. On the page using cc_guide_3 it also registers
 * the device with the server and adds a switch that ends the guide. interimLogin sends device
 * identifiers through ServerDao with request code 9. The reply arrives at UserIdHandler, which
 * stores the returned user id in the static userId and in userPrefs. The page's content comes only
 * from the constructors, and setRetainInstance keeps the instance, and so those values, across
 * configuration changes.
 */
package com.talrinex.jiyouce.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.view.MySwitch;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.ShareHelper;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ContentFragment extends Fragment {
	/**
	 * Set only by the String constructor and null otherwise.
	 */
	String text = null;
	private int drawableRes = 0;
	private MySwitch switchView;
	private LinearLayout contentLayout;
	ShareHelper requestHelper;

	public ContentFragment() {

	}

	/**
	 * drawl is a drawable resource used as the page background; 0, the default, means no
	 * background is set.
	 */
	public ContentFragment(int drawl) {
		this.drawableRes = drawl;
	}

	public ContentFragment(String text) {
		this.text = text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cc_fragment_text, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_frament);
		// Only the cc_guide_3 page logs in and gets the switch, so the request is sent again each
		// time that page's view is created.
		if (drawableRes==R.drawable.cc_guide_3) {
			interimLogin();
			// Sizes scale from a 480-pixel-wide, 800-pixel-high reference. On a 480x800 screen the
			// box is 678 px high and the switch is 210 x 65 px (55 plus 10), centred on the box's
			// bottom edge.
			android.widget.LinearLayout.LayoutParams layout = new android.widget.LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height * 678 / 800);
			switchView = new MySwitch(getActivity());
			switchView.setClickable(true);
			RelativeLayout switchLayout = new RelativeLayout(getActivity());
			switchLayout.setLayoutParams(layout);
			LayoutParams switchParams = new LayoutParams(210 * width / 480, height*55/800+10);
			System.out.println(" wwww = "+210*width/480+ " "+height*55/800);
			switchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			switchParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			switchLayout.addView(switchView, switchParams);
			contentLayout.addView(switchLayout);
			// Changing the switch ends the guide; see GuideFinishListener.
			switchView.setOnChangedListener(new GuideFinishListener(this));
		}
		if (drawableRes != 0) {
			rootView.setBackgroundResource(drawableRes);
		}
		return rootView;
	}

	/**
	 * Passed as the request code to sendRequest, and UserIdHandler tests msg.what against the same
	 * value 9, so the two must change together.
	 */
	private static final int REQUEST_USER_ID = 9;
	/**
	 * Static, so the last id returned by the server is shared by every instance.
	 */
	static int userId = 0;
	/**
	 * Assigned in interimLogin before the request is sent, so it is set by the time UserIdHandler
	 * writes through it.
	 */
	UserSettings userPrefs;
	public String getText() {
		return text;
	}

	@Override
	public void onResume() {
		super.onResume();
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
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void interimLogin() {
		ServerDao server = new ServerDao(getActivity().getApplicationContext());
		userPrefs = UserSettings.getInstance(getActivity());
		JSONObject jobject = new JSONObject();
		WifiManager wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wm.getConnectionInfo();
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		try {
			// UserID is always sent as 0, with the stored previous id in OldUserID. A JSON failure
			// is only printed, and the request is still sent with whatever fields were set.
			jobject.put("UserID", 0);
			jobject.put("Mac", wifiInfo.getMacAddress());
			jobject.put("Imsi", imsi);
			jobject.put("OldUserID", userPrefs.getOldUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The register flag is cleared before the request, whatever the reply turns out to be.
		userPrefs.putBoolean("register", false);
		server.sendRequest(1021, "", 0, jobject, handler, REQUEST_USER_ID);

	}
	/**
	 * Built with this fragment, so replies reach this fragment's userPrefs.
	 */
	private Handler handler = new UserIdHandler(this);
	}
