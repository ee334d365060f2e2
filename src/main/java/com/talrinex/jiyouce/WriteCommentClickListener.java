/*
 * Handles taps on CommentListFragment's write-comment control. It does nothing until the fragment
 * has a package name, and sends unregistered users to LoginActivity. Registered users get
 * CommentActivity for the game only when that package is installed; otherwise the comment_tip
 * message is shown.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.talrinex.jiyouce.account.login.LoginActivity;
import com.talrinex.jiyouce.account.login.UserSettings;

/********************** 写点评 *********************/
class WriteCommentClickListener implements View.OnClickListener {

	final CommentListFragment fragment;

	WriteCommentClickListener(final CommentListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		// packageName starts empty and is filled only by setPackageName, so taps before then are
		// ignored.
		if (fragment.packageName.length() == 0) {
			return;
		}

		UserSettings userSettings = UserSettings.getInstance(fragment.getActivity());
		if (!userSettings.isRegistered()) {

			Intent it = new Intent(fragment.getActivity(), LoginActivity.class);
			fragment.getActivity().startActivity(it);
			fragment.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
		} else {

			PackageManager pm = fragment.getActivity().getPackageManager();
			ApplicationInfo app = null;
			try {
				// getApplicationInfo throws NameNotFoundException when the package is not
				// installed. app then stays null, and the toast below is shown.
				app = pm.getApplicationInfo(fragment.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {

			}

			if (app != null) {
				Intent it = new Intent(fragment.getActivity(), CommentActivity.class);
				// Passes the fragment's game id under the same GAMEID key the fragments read from
				// their arguments.
				it.putExtra("GAMEID", fragment.gameId);
				fragment.getActivity().startActivity(it);
				fragment.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
			} else {
				Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.comment_tip), Toast.LENGTH_LONG).show();
			}
		}
	}
}
