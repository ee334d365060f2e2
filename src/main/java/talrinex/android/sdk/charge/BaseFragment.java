/*
 * Runs a lightweight page that a PayDialogManager drives. attach binds the host and its PayApi,
 * subclasses build their views in onCreateView, and release tears everything down. Status,
 * subtitle and current page live in host fields, so every page attached to the same host sees
 * them. Per-page values such as charge id and money are kept in the arguments Bundle. Methods that
 * check host become no-ops after release; the others need attach to have run first.
 */
package talrinex.android.sdk.charge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment {
	Bundle arguments;
	private boolean hidden;
	View rootView;
	private PayApi controller;
	private PayDialogManager host;
	private boolean destroyed;
	static final String VIRTUAL_MONEY_KEY = "vmoney";
	private static final String CHARGE_KEY = "charge";
	private static final String MONEY_KEY = "money";

	/**
	 * Resets destroyed and hidden so that a released page can be attached again. The controller is
	 * read from the host once, here.
	 */
	void attach(PayDialogManager host) {
		this.destroyed = false;
		this.host = host;
		this.hidden = false;
		this.controller = host.getApi();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	public PayApi getController() {
		return controller;
	}

	/**
	 * Needs rootView to be set, and release nulls it, so this must not run after release.
	 */
	public void setHidden(boolean hidden) {
		if (hidden) {
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
		}
		this.hidden = hidden;
	}

	public void setArguments(Bundle args) {
		this.arguments = args;
	}

	public Bundle getArguments() {
		return arguments;
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Stored in host.payMode, so the value is shared with every page on that host. A detached page
	 * reads 0.
	 */
	public void setStatus(int status) {
		if (host != null) {
			host.payMode = status;
		}
	}

	public int getStatus() {
		return host != null ? host.payMode : 0;
	}

	public void setSubtitle(String text) {
		if (host != null) {
			host.payExtra = text;
		}
	}

	public final void reportEvent(String method, String name) {
		if (host != null && host.loader != null) {
			host.loader.showPayDialog(method, name);
		}
	}

	public final void reportPage(String name) {
		if (host != null && host.loader != null) {
			host.loader.startRecharge(name);
		}
	}

	public final boolean isReady() {
		return host != null && host.isLowPrice();
	}

	public final void hideLoading() {
		if (host != null && host.loader != null) {
			host.loader.dismissDialog();
		}
	}

	public final void showLoading() {
		if (host != null && host.loader != null) {
			host.loader.startPurchase();
		}
	}

	/**
	 * Kept in host.minPrice. Reading while detached gives 0, and setting while detached is
	 * ignored.
	 */
	public final int getCurrentPage() {
		return host != null ? host.minPrice : 0;
	}

	public final void setCurrentPage(int page) {
		if (host != null) {
			host.minPrice = page;
		}
	}

	/**
	 * Views are emptied before rootView is nulled, because recycleViews needs the reference. After
	 * this, isDestroyed returns true.
	 */
	public void release() {
		recycleViews(rootView);
		destroyed = true;
		host = null;
		controller = null;
		rootView = null;
		arguments = null;
	}

	/**
	 * Recurses depth first, so nested groups are emptied before their parent. Any exception is
	 * swallowed, so teardown continues.
	 */
	protected void recycleViews(View v) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) v;
				for (int i = 0, count = group.getChildCount(); i < count; i++) {
					recycleViews(group.getChildAt(i));
				}
				group.removeAllViews();
			}
		} catch (Exception e) {
		}
	}

	public Context getHostContext() {
		return host.getContext2();
	}

	public View getRootView() {
		return rootView;
	}

	public void closePage() {
		host.goBack();
	}

	public void goBack() {
		host.dismissDialog();
	}

	public final void postDelayed2(Runnable action, long delayed) {
		host.getWorkHandler().postDelayed(action, delayed);
	}

	public final void postDelayedUi(Runnable action, long delayed) {
		host.getUiHandler().postDelayed(action, delayed);
	}

	/**
	 * Removes the action from both handlers, because postDelayed2 and postDelayedUi may have put
	 * it on either one.
	 */
	public final void removeCallbacks2(Runnable action) {
		host.getUiHandler().removeCallbacks(action);
		host.getWorkHandler().removeCallbacks(action);
	}

	public final LayoutInflater getLayoutInflater() {
		return host.getInflater();
	}

	public final void requestData(String callId, boolean flush, boolean login) {
		host.showPage(callId, flush, login);
	}

	public Handler getHandler() {
		return host.getWorkHandler();
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void setChargeId(String chargeId) {
		if (arguments != null) {
			arguments.putString(CHARGE_KEY, chargeId);
		}
	}

	public void setMoney(int money) {
		if (arguments != null) {
			arguments.putInt(MONEY_KEY, money);
		}
	}

	public String getChargeId() {
		return arguments != null ? arguments.getString(CHARGE_KEY) : null;
	}

	/**
	 * Absent arguments and a missing key both give 0.
	 */
	public int getMoney() {
		return arguments != null ? arguments.getInt(MONEY_KEY) : 0;
	}

	public float getVirtualMoney() {
		return arguments != null ? arguments.getFloat(VIRTUAL_MONEY_KEY) : 0;
	}
}
