package talrinex.android.sdk.charge;

import android.view.View;

class PayCloseListener implements View.OnClickListener{
	final TimeoutTask task;
	PayCloseListener(TimeoutTask task){
		this.task = task;
	}
	@Override
	public void onClick(View v) {
		// Runs at most once: the wait dialog is nulled, and its pending timeout is cancelled with it.
		if(null!=task.owner.accountDialog){
			task.owner.accountDialog.dismiss();
			task.owner.accountDialog = null;
			if(null!=task.owner.host)task.owner.host.getUiHandler().removeCallbacks(task.owner.timeoutTask);
		}
	}
}
