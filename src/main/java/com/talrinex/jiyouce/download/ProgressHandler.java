/*
 * Advances the activity's progress bars from what 1 messages, where obj is the download URL used
 * as the tag and arg1 is the new bytes. A message whose tag has no bar is dropped. When a bar
 * fills, it shows a toast, removes the bar, deletes the task's record, resets the task and drops
 * it from both maps.
 */
package com.talrinex.jiyouce.download;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

class ProgressHandler extends Handler {
		
		final DownloadActivity2 activity;
		
		ProgressHandler(DownloadActivity2 dActivity) {
			activity = dActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String tag = (String)msg.obj;
				int incrementProgressBy = msg.arg1;
				int kb = msg.arg2;
				// Lookup uses the URL from msg.obj, so both activity maps must be keyed by
				// download URL.
				ProgressBar pBar = activity.progressBars.get(tag);
				if(pBar != null){
					pBar.incrementProgressBy(incrementProgressBy);
					// Exact equality is tested, so the bar only completes when the reported
					// increments sum to its maximum.
					if (pBar.getProgress() == pBar.getMax()) {
						Toast.makeText(activity, "下载完成！", Toast.LENGTH_SHORT).show();
						((LinearLayout) pBar.getParent()).removeView(pBar);
						activity.progressBars.remove(tag);
						activity.tasks.get(tag).deleteRecord(tag);
						activity.tasks.get(tag).resetState();
						activity.tasks.remove(tag);
					}	
				}
			} 
		}
	}
