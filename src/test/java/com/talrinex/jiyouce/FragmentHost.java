package com.talrinex.jiyouce;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Test support: shows a fragment as the content of a plain support FragmentActivity (resumed),
 * for the fragments whose own host screen is not in the build yet.
 */
public final class FragmentHost {

	private FragmentHost() {
	}

	public static ActivityController<FragmentActivity> show(Fragment fragment) {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		controller.get().getSupportFragmentManager().executePendingTransactions();
		return controller;
	}
}
