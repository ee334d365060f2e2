/*
 * Polling step posted by PurchaseController: while the controller still has a host, it queries the
 * charge result for the controller's current order ID as request type 1.
 */
package talrinex.android.sdk.charge;

class PollTask implements Runnable {
	final PurchaseController owner;

	PollTask(PurchaseController owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.host != null) {
			owner.host.getApi().queryChargesById(owner, 1, new String[]{owner.orderId});
		}
	}
}
