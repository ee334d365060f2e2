package com.talrinex.jiyouce.chuiniu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Random;

import org.json.JSONObject;

/**
 * Runs ChuiniuFragment's round on the main thread. 0 is a clock tick: while a round is ready,
 * every 20th tick shows the next sample score and remark; while the player brags the score rolls
 * for 30 ticks (3 s), then stays and goes to the server (1031). 2 hands over the sample score
 * images LoadImagesRunnable drew, 4 is the server's verdict on the score and 404 its failure.
 */
class ScoreHandler extends Handler {

	final ChuiniuFragment fragment;
	private final Random random = new Random();
	private Bitmap[] sampleImages;

	ScoreHandler(ChuiniuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (!fragment.isActive || fragment.scoreImage == null) {
				break;
			}
			fragment.counter++;
			if (ChuiniuFragment.isReady) {
				if (fragment.counter % 20 == 0) {
					fragment.index = (fragment.index + 1) % fragment.offsets.length;
					fragment.scoreImage.setImageBitmap(sampleImages != null ? sampleImages[fragment.index]
							: fragment.drawScore(fragment.offsets[fragment.index] + ""));
					fragment.resultText.setText(fragment.bragTexts[fragment.index]);
				}
			} else if (!ChuiniuFragment.isPaused) {
				fragment.score = random.nextInt(201) - 100;
				fragment.scoreImage.setImageBitmap(fragment.drawScore(fragment.score + ""));
				if (fragment.counter >= 30) {
					ChuiniuFragment.isPaused = true;
					fragment.uploadScore(fragment.score);
				}
			}
			break;
		case 2:
			sampleImages = (Bitmap[]) msg.obj;
			break;
		case 4:
			try {
				fragment.resultMessage = new JSONObject((String) msg.obj).getJSONObject("data").getString("Result");
				fragment.resultText.setText(fragment.resultMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			fragment.buttonsLayout.setVisibility(View.VISIBLE);
			break;
		case 404:
			fragment.buttonsLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
