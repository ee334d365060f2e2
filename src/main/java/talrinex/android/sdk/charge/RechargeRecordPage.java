/*
 * Shows paged record history in two lists, each with its own RecordAdapter and page number.
 * isChargeMode picks the list that is shown and the PayApi query that runs. pendingFlags holds one
 * bit per mode, so both lists can be loading at once. Replies come back to onSuccess or onFailure
 * keyed by that bit; they append a page and mark a list finished when a page comes back short. The
 * footer shows a spinner while anything is pending, and otherwise a button that loads the next
 * page.
 */
package talrinex.android.sdk.charge;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import talrinex.android.sdk.account.ApiResponse;
import talrinex.android.sdk.account.JsonResponseParser;
import talrinex.android.sdk.charge.ChargeResult.ChargeItem;
import talrinex.android.sdk.charge.ChargeResult.ChargeListResult;

public class RechargeRecordPage extends BasePage implements JsonResponseParser.ResultListener {
	/**
	 * These bit values are also the request ids passed to the API and returned to the callbacks.
	 */
	private static final int FLAG_CHARGE = 0x01;
	private static final int FLAG_PURCHASE = 0x02;
	private static final int STATE_NO_MORE = -2;
	private ListView listView;
	private View footerView, loadingView, noMoreView;
	static final int PAGE_SIZE = 30;
	RecordAdapter chargeAdapter;
	RecordAdapter purchaseAdapter;
	private TextView titleView;
	private int pendingFlags;
	private boolean isChargeMode;
	private Button switchButton;

	@Override
	protected void initViews(View container, LayoutInflater inflater) {
		super.initViews(container, inflater);
		listView = (ListView) container.findViewById(android.R.id.list);
		int footer = getResourceId(getContext(), "gx_list_footer",
				"layout");
		// The footer holds the loading indicator and the button that asks for the next page
		// through onOtherClicked.
		footerView = getLayoutInflater().inflate(footer, null);
		int waitting = getViewId(getContext(), "gx_waitting");
		loadingView = footerView.findViewById(waitting);
		noMoreView = footerView.findViewById(android.R.id.button1);
		noMoreView.setOnClickListener(this);

		purchaseAdapter = new RecordAdapter(getLayoutInflater(),true);
		chargeAdapter = new RecordAdapter(getLayoutInflater(),false);

		listView.setAdapter(purchaseAdapter);
		listView.addFooterView(footerView);

		// A missing "bhis" defaults to 1, which means charge mode.
		isChargeMode = getArguments().getInt("bhis", 1) == 1;
		switchButton = (Button) container.findViewById(android.R.id.button2);
		switchButton.setOnClickListener(this);
	}

	/**
	 * Charge mode calls queryMyPays with the charge adapter's page, and the other mode calls
	 * queryMyCharges with the purchase adapter's page. The flag is set before the call so the
	 * footer already shows loading.
	 */
	private void requestPage() {
		showFooter();
		pendingFlags |= isChargeMode ? FLAG_CHARGE : FLAG_PURCHASE;
		updateFooter();
		if (isChargeMode) {
			getController()
					.queryMyPays(this, PAGE_SIZE, chargeAdapter.pageNo, FLAG_CHARGE);
		} else {
			getController().queryMyCharges(this, PAGE_SIZE, purchaseAdapter.pageNo,
					FLAG_PURCHASE);
		}
	}

	private void updateSwitchLabel(Button btn) {
		btn.setText(isChargeMode ? "\u67e5\u770b\u5145\u503c\u8bb0\u5f55"
				: "\u67e5\u770b\u8d2d\u4e70\u8bb0\u5f55");
		titleView.setText(isChargeMode ? "\u8d2d\u4e70\u8bb0\u5f55"
				: "\u5145\u503c\u8bb0\u5f55");
	}

	private void updateFooter() {
		// Loading shows while either list has a request out. For example, flags 2 while charge
		// mode is shown still shows the spinner.
		if (hasPendingRequest()) {
			loadingView.setVisibility(View.VISIBLE);
			noMoreView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			noMoreView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setHidden(boolean hidden) {
		// Each time the page becomes visible, both lists restart at page 0, the mode is read again
		// from arguments and pendingFlags is cleared.
		super.setHidden(hidden);
		if (!hidden) {
			chargeAdapter.clear();
			chargeAdapter.pageNo = 0;
			purchaseAdapter.clear();
			purchaseAdapter.pageNo = 0;
			isChargeMode = getArguments().getInt("bhis", 1) == 1;
			updateSwitchLabel(switchButton);
			pendingFlags = 0;
			if (isChargeMode) {
				listView.setAdapter(chargeAdapter);
			} else {
				listView.setAdapter(purchaseAdapter);
			}
			requestPage();
		}
	}

	@Override
	protected void onOtherClicked(View v) {
		super.onOtherClicked(v);
		// Switching reuses a list already loaded. A new request runs only if that mode has nothing
		// pending and has not reached STATE_NO_MORE.
		if (v.getId() == android.R.id.button2) {
			isChargeMode = !isChargeMode;
			updateSwitchLabel((Button) v);
			if (isChargeMode) {
				listView.setAdapter(chargeAdapter);
				if ((pendingFlags & FLAG_CHARGE) != 0
						|| (chargeAdapter.pageNo == STATE_NO_MORE)) {
					hideFooter();
				} else {
					requestPage();
				}
			} else {
				listView.setAdapter(purchaseAdapter);
				if ((pendingFlags & FLAG_PURCHASE) != 0
						|| (purchaseAdapter.pageNo == STATE_NO_MORE)) {
					hideFooter();
				} else {
					requestPage();
				}
			}
		} else {
			// Other clicks, such as the footer button, load the next page for the current mode.
			requestPage();
		}
	}

	private static final class RecordAdapter extends
			BaseListAdapter<ChargeItem> {
		int layoutRes;
		final String custom_title, custom_subject, custom_success,
				custom_failed;
		int[] color_states;
		int pageNo = 0;

		/**
		 * isPurchase picks the row texts. The page builds purchaseAdapter with true and
		 * chargeAdapter with false.
		 */
		public RecordAdapter(LayoutInflater inflater, boolean isPurchase) {
			super(inflater);
			if (isPurchase) {
				custom_title = "\u5145\u503c\u65b9\u5f0f: %s";
				custom_subject = "\u5145\u503c\u91d1\u989d: <font color=\"#fb6f58\">%s</font><font color=\"#a1a1a1\">\u5143</font>";
				custom_success = "\u5145\u503c\u6210\u529f";
				custom_failed = "\u5145\u503c\u5931\u8d25";
			} else {
				custom_title = "\u8d2d\u4e70\u5546\u54c1: %s";
				custom_subject = "\u8ba2\u5355\u91d1\u989d: <font color=\"#fb6f58\">%s</font><font color=\"#a1a1a1\">\u5143\u5b9d</font>";
				custom_success = "\u8d2d\u4e70\u6210\u529f";
				custom_failed = "\u8d2d\u4e70\u5931\u8d25";
			}
			color_states = new int[] { Color.rgb(251, 111, 88),
					Color.rgb(161, 212, 111), Color.rgb(85, 193, 231) };
		}

		@Override
		protected View createView(LayoutInflater inflater, ViewGroup parent) {
			if (layoutRes == 0) {
				layoutRes = getResourceId(parent.getContext(), "gx_item_buy_list",
						"layout");
			}
			View root = inflater.inflate(layoutRes, parent,false);
			root.setTag(new ViewHolder(root));
			return root;
		}

		@Override
		protected void bindView(ChargeItem data, View root) {
			ViewHolder holder = (ViewHolder) root.getTag();
			holder.titleView.setText(String.format(custom_title, data.goodsName));
			holder.detailView.setText(Html.fromHtml(String.format(
					custom_subject, data.money)));
			holder.amountView.setText(data.createDate);
			int color = color_states[1];
			String label = custom_success;
			// The status view's tag caches the status last drawn, so a recycled row with the same
			// status skips relabeling.
			Object tag = holder.statusView.getTag();
			// status view already shows this state
			if (null != tag && ((Integer) tag) == data.status) {
				return;
			}
			// Status 0 gets the failed text and first color, and status 2 gets the third color.
			// Any other status, 1 included, keeps the success text in the second color.
			if (data.status == 0) {
				label = custom_failed;
				color = color_states[0];
			}else if(data.status==2){
				label="\u7b49\u5f85\u8d85\u65f6";
				color=color_states[2];
			}
			holder.statusView.setTag(Integer.valueOf(data.status));
			holder.statusView.setText(label);
			holder.statusView.setTextColor(color);
		}

	}

	private static final class ViewHolder {
		TextView titleView, detailView;
		TextView amountView;
		TextView statusView;

		public ViewHolder(View root) {
			titleView = (TextView) root.findViewById(android.R.id.text1);
			amountView = (TextView) root.findViewById(android.R.id.button1);
			detailView = (TextView) root.findViewById(android.R.id.text2);
			statusView = (TextView) root.findViewById(android.R.id.button2);
		}
	}

	@Override
	public void release() {
		super.release();
		if(null!=purchaseAdapter){
			try {
				purchaseAdapter = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected String getLayoutName() {
		return "gx_buy_list";
	}

	@Override
	protected void initTitleView(TextView title) {
		super.initTitleView(title);
		titleView = title;
	}
	@Override
	public void onSuccess(int requestId, ApiResponse response) {
		// Clears only this request's bit. With both requests pending, flags 3 become 2 after the
		// charge reply.
		pendingFlags &= ~requestId;
		updateFooter();
		// Replies that come to a hidden page or report failure only update the footer.
		if (!isHidden() && response.isSuccess()) {
			ChargeListResult data = (ChargeListResult) response;
			if (data.items != null && data.items.length > 0) {
				RecordAdapter adapter = null;
				switch (requestId) {
				case FLAG_CHARGE:
					adapter = chargeAdapter;
					break;
				case FLAG_PURCHASE:
					adapter = purchaseAdapter;

				}
				adapter.setItems(data.items);
				adapter.pageNo++;
				// A short page ends its list: with 12 rows, pageNo is incremented and then set to
				// STATE_NO_MORE. For the list on screen, markNoMore also shows a toast and hides
				// the footer; for the other list only pageNo changes, which the switch button
				// checks later. A full page of 30 keeps the footer visible.
				if (data.items.length != PAGE_SIZE) {
					if ((requestId == FLAG_CHARGE) == isChargeMode) {
						markNoMore(adapter);
					} else {
						adapter.pageNo = STATE_NO_MORE;
					}
				} else {
					showFooter();
				}
			} else {
				// An empty page finishes only the list on screen. An empty reply for the other
				// mode leaves its pageNo unchanged.
				if (requestId == FLAG_CHARGE&&isChargeMode) {
					markNoMore(chargeAdapter);
				} else if (requestId == FLAG_PURCHASE&&!isChargeMode) {
					markNoMore(purchaseAdapter);
				}
			}
		}
	}

	private void markNoMore(RecordAdapter adapter) {
		adapter.pageNo = STATE_NO_MORE;
		Toast.makeText(getHostContext(), "\u6ca1\u6709\u66f4\u591a\u4e86",
				Toast.LENGTH_SHORT).show();
		hideFooter();
	}

	@Override
	public void onFailure(int requestId, int code, Object obj) {
		// When nothing else is pending, the footer button appears, and clicking it requests the
		// same page again.
		pendingFlags &= ~requestId;
		updateFooter();
	}
	private boolean hasPendingRequest() {
		return pendingFlags > 0;
	}
	
	private void hideFooter(){
		try {
			footerView.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
	
	private void showFooter(){
		footerView.setVisibility(View.VISIBLE);
	}

}
