/*
 * Icon tap handler that opens GameDetailActivity for the row's game, passing its id as the GAMEID
 * extra, then plays a bottom-to-center slide transition.
 */
package com.talrinex.jiyouce.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.GameDetailActivity;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameDetail;

/**
 * 打开详情按钮
 */
class OpenDetailClickListener implements View.OnClickListener{
	final GameListAdapter2 adapter;
	
	private final GameDetail gameInfo;
	
	OpenDetailClickListener(GameListAdapter2 adapter,GameDetail gameInfo){
		this.adapter = adapter;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,GameDetailActivity.class);
		intent.putExtra("GAMEID",gameInfo.getGameId());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The next statement casts the adapter's context to Activity, so the adapter needs an
		// Activity context or the tap throws after the detail screen is started.
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.translate_from_bottom_to_center,R.anim.translate_null);
	}
	
}
