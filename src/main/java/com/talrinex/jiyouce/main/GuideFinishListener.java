/*
 * Closes the guide screen when its switch changes state and opens MainActivity on tab 4.
 */
package com.talrinex.jiyouce.main;

import android.content.Intent;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.view.MySwitch;

class GuideFinishListener implements MySwitch.OnChangedListener {
	final ContentFragment fragment;

	GuideFinishListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(MySwitch swithView, boolean checkState) {
		fragment.getActivity().finish();
		Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
		// When MainActivity is created from this intent, onCreate reads INDEXSTATUS as its
		// starting tab, so 4 opens tab 4 and, since it is not 1, the first-run guide is skipped.
		intent.putExtra("INDEXSTATUS", 4);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.cc_slide_in_right, R.anim.cc_slide_in_left);
	}

}
