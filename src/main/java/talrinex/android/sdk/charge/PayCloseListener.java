package talrinex.android.sdk.charge;

import android.view.View;

class PayCloseListener implements View.OnClickListener{
	final TimeoutTask task;
	PayCloseListener(TimeoutTask task){
		this.task = task;
	}
	@Override
	public void onClick(View v) {
		// Runs at most once: the page is nulled, and its pending timeout is cancelled with it.
		if(null!=task.owner.page){
			task.owner.page.release();
			task.owner.page = null;
			if(null!=task.owner.manager)task.owner.manager.getUiHandler().removeCallbacks(task.owner.timeoutRunnable);
		}
	}
}
