/*
 * Dispatches the fragment's messages on the handler's looper. Code 1 parses a server reply, 2
 * shows the result, 404 returns to idle after a failure, and 100 shows the next sample.
 */
package com.talrinex.jiyouce.cannon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

class ResultHandler extends Handler{
	
	final CannonFragment owner;
	
	ResultHandler(CannonFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what)
		{
		case 1:
			try {
				// msg.obj must be a JSON string with a data object that holds Score and Result.
				JSONObject json = new JSONObject((String)msg.obj);
				JSONObject object = json.getJSONObject("data");		
				// Parse or key errors land in the catch, which sends message 404 instead of
				// message 2 to stop the loading icon.
				this.owner.resultEntry = new ScoreEntry(object.getInt("Score"), this.owner.nameInput.getText().toString(), object.getString("Result"));
				// keep the loading animation visible for at least two seconds
				float timeElapsed = System.currentTimeMillis() - this.owner.startTime;
				// Example: if the reply arrives after 600 ms, message 2 is posted 1400 ms later.
				if(timeElapsed>2000){
					this.owner.handler.sendEmptyMessage(2);
				}else{
					this.owner.handler.sendEmptyMessageDelayed(2, (int)(2000 - timeElapsed));
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.owner.handler.sendEmptyMessage(404);
			}
			break;
		case 2:
			this.owner.resultShown = true;
			this.owner.updateButtonState();
			this.owner.loadingIcon.clearAnimation();
			this.owner.loadingIcon.setVisibility(View.GONE);
			this.owner.showEntry(this.owner.resultEntry);
			break;
		case 404:
			this.owner.resultShown = false;
			this.owner.updateButtonState();
			this.owner.loadingIcon.clearAnimation();
			this.owner.loadingIcon.setVisibility(View.GONE);
			return;
		case 100:
			if (this.owner.entries.size() == 0) {
				return;
			}
			// The end of the list costs one tick. With five entries, the sixth message only resets
			// the index, and the first entry shows on the tick after that.
			if (this.owner.entryIndex >= this.owner.entries.size()) {
				this.owner.entryIndex = 0;
				return;
			}
			try {
				ScoreEntry entry = this.owner.entries.get(this.owner.entryIndex);
				this.owner.showEntry(entry);
				this.owner.entryIndex = this.owner.entryIndex + 1;
			} catch (Exception ex) {
			}
		// Case 100 falls through to here, and this case only returns.
		default:
			return;
		}
	}
}
