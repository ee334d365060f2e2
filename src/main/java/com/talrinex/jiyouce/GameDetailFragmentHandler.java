/*
 * Fills the text views of GameDetailFragment from a detail reply: a what of 1 carries a JSON
 * string whose data object is wrapped in GameDetailInfo, and each value goes into its view behind
 * a Chinese label.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.talrinex.jiyouce.model.GameDetailInfo;

class GameDetailFragmentHandler extends Handler {

	final GameDetailFragment fragment;

	GameDetailFragmentHandler(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			try {
				JSONObject result = new JSONObject((String) msg.obj);
				JSONObject data = result.getJSONObject("data");
				
				GameDetailInfo detailInfo = new GameDetailInfo(data); 
				
				fragment.introText.setText(detailInfo.getIntroduction());
				// The introduction starts collapsed at four lines, the state in which the "更多"
				// label of GameDetailIntroToggleListener expands it.
				fragment.introText.setMaxLines(4);
				fragment.newTitleText.setText("版本"+detailInfo.getVersion()+"中的新功能");
				fragment.newContentText.setText(detailInfo.getNewFeatures());
				fragment.packageSizeText.setText("大小    "+detailInfo.getPackageSize());
				fragment.classifyText.setText("分类    "+detailInfo.getClassify());
				fragment.updateTimeText.setText("更新    "+detailInfo.getUpdateTime());
				fragment.versionText.setText("版本    "+detailInfo.getVersion());
				fragment.requireText.setText("要求    "+detailInfo.getRequirement());
				fragment.websiteText.setText("网站    "+detailInfo.getWebsite());
				fragment.fromText.setText("来自    "+detailInfo.getSource());

			} catch (Exception e) {
				// Any exception, from parsing or from a view field that is still null, stops the
				// remaining setText calls and is only printed.
				e.printStackTrace();
			}
		}
			break;

		default:
			break;
		}
	}
}
