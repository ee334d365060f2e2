/*
 * Handles grid taps in two phases driven by the fragment's ended, finished and loading flags: the
 * first tap flips one card, shows its result and sends a follow-up request, and a later tap on a
 * face-up "游戏" card queues that game's download.
 */
package com.talrinex.jiyouce.cannon;

import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.DownloadManager;

import org.json.JSONObject;

class ItemClickListener 
implements android.widget.AdapterView.OnItemClickListener
{

	final JiugongFragment clickHandler;

	ItemClickListener(JiugongFragment jiugongfragment)
	{
		super();
		clickHandler = jiugongfragment;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		//翻开的是游戏牌时，开始下载对应游戏
		if(clickHandler.ended && clickHandler.finished){
			GameCard gameCard = (GameCard)clickHandler.adapter.getItem(i);
			
			// gameInfo stays null until the follow-up request answers. TASK_IDS, keyed by game id as
			// a string, stops the same game from being queued twice.
			if(gameCard.getIconState().equals("游戏") && gameCard.isChecked() && clickHandler.gameInfo != null && GameUtils.TASK_IDS.get(clickHandler.gameInfo.getGameId()+"") == null){
				Uri downloadUri = Uri.parse(clickHandler.gameInfo.getDownloadUrl());
				DownloadManager.Request request = new DownloadManager.Request(downloadUri);
				request.a(GameUtils.CURRENT_FOLDER, clickHandler.gameInfo.getGameName()+".apk");// 指定下载路径和下载文件名
				request.a(false);
				request.a(clickHandler.gameInfo.getGameName());
				// The description holds the game id, the package name and the card's picture URL,
				// separated by single spaces.
				request.b(clickHandler.gameInfo.getGameId()+" "+clickHandler.gameInfo.getPackageName()+" "+gameCard.getPicUrl());

				DownloadManager downloadManager = new DownloadManager(clickHandler.context.getContentResolver(),clickHandler.context.getPackageName());

				downloadManager.a(true);
				long id =  downloadManager.enqueue(request);
				GameUtils.TASK_IDS.put(clickHandler.gameInfo.getGameId()+"", id);
				GameUtils.sendGameEvent(clickHandler.context,clickHandler.gameInfo.getGameId()+"", clickHandler.gameInfo.getGameName(), clickHandler.gameInfo.getPackageName(), "gameStartDownload");
			}
		}

		// Only one flip is allowed per round: finished must still be false and no request may be
		// in flight.
		if(clickHandler.ended && !clickHandler.finished && !clickHandler.loading)
		{
			// 切换动画
			final GameCard item = (GameCard)clickHandler.adapter.getItem(i);
			clickHandler.flipping = true;
			float f = (float)view.getWidth() / 2.0F;
			float f1 = (float)view.getHeight() / 2.0F;
			// The pivot is the tapped view's centre, and fillAfter keeps the view at its final
			// transform once the animation ends.
			FlipAnimation flipanimation = new FlipAnimation(f, f1, true);
			flipanimation.setFillAfter(true);
			flipanimation.setAnimationListener(new FlipAnimationListener(this,item));
			view.startAnimation(flipanimation);
			item.setChecked(!item.isChecked());	
				
			// 获取下一个item数据
			clickHandler.startTime = System.currentTimeMillis();
			clickHandler.loading = true;
			// Cleared before the request goes out, so a game left over from an earlier flip cannot
			// be downloaded.
			clickHandler.gameInfo = null;
			
			JSONObject json = new JSONObject();
			try {
				json.put("ExamSudokuId", item.getSudokuId());
				json.put("Number", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			clickHandler.helper.sendRequest(1032,"", 0, json, clickHandler.handler, 3);
			
			clickHandler.finished = true;
			// Every occurrence of the title inside the result is wrapped in yellow: result "X
			// loves A" with title "A" becomes "<br>X loves <font color='yellow'>A</font>".
			String result = "<br>" + item.getResult().replace(item.getTitle(), "<font color='yellow'>" + item.getTitle() +"</font>");
			// The share handler later builds its message from this title.
			clickHandler.shareUrl = item.getTitle();
			clickHandler.resultView.setText(Html.fromHtml(result));
			clickHandler.updateButtons();
		}
	}
}
