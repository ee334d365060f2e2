/*
 * Runs a name-based score game screen. While idle, it shows sample score entries one after another
 * every two seconds through the shared handler. After the user enters a name and starts, it posts
 * a request and shows the score that comes back. Every image is decoded from resources and scaled
 * by factors that compare the screen size with a 480x800 reference. The resultShown flag picks
 * between the idle state (polling, start button) and the result state (share, retry, list), and
 * updateButtonState applies it. The listener classes and ResultHandler read and change this
 * fragment's package fields directly.
 */
package com.talrinex.jiyouce.cannon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.ShareHelper;

public class CannonFragment extends Fragment {

	TextView actionButton;
	TextView nameView;
	ImageView scoreImage;
	TextView resultView;
	ImageView heartIcon;
	float scaleX;
	float scaleY;
	Context context;
	EditText nameInput;
	ImageView loadingIcon;
	ShareHelper shareHelper;
	TextView againButton;
	ImageView openListButton;
	/**
	 * True only while a server result is on screen. ResultHandler and the focus and retry
	 * listeners flip it, and each flip is followed by updateButtonState.
	 */
	boolean resultShown = false;
	/**
	 * Filled by splitNumberBitmaps with eleven slices from one strip. Until then every slot is
	 * null, so buildScoreBitmap must not run earlier.
	 */
	Bitmap[] numberBitmaps = new Bitmap[11];
	Bitmap[] grayNumberBitmaps = new Bitmap[11];
	/**
	 * Built by ResultHandler from the server reply. It is read when the result is shown and when
	 * it is shared.
	 */
	ScoreEntry resultEntry;
	ScoreEntry pendingEntry;
	List<ScoreEntry> entries;
	/**
	 * Index of the next sample entry. ResultHandler advances it and wraps it to zero.
	 */
	int entryIndex;
	ImageView pullButton;
	/**
	 * Loop condition for PollTask. Clearing it ends a running loop after that loop's current
	 * two-second sleep, and startPolling sets it again.
	 */
	boolean polling = true;

	ServerDao requestSender;
	/**
	 * Receives message codes 1 (server reply), 2 (show result), 404 (failure) and 100 (next
	 * sample).
	 */
	Handler handler = new ResultHandler(this);
	/**
	 * Time in milliseconds when the request was sent. ResultHandler uses it to keep the loading
	 * icon up for at least two seconds.
	 */
	float startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
		this.requestSender = new ServerDao(context);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This can be called before onCreateView, when entries is still null. In that case the
		// poll it starts ends at once.
		if (isVisibleToUser) {
			if (!resultShown) {
				startPolling();
			}
		} else {
			polling = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the background loop so no sample messages arrive while the fragment is paused.
		polling = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!resultShown) {
			startPolling();
		}
		// The view is null if onResume runs before the views are bound.
		if(pullButton!=null){
			pullButton.clearAnimation();
			Animation shake1= AnimationUtils.loadAnimation(context, R.anim.translate_up_yuepao_rever);
			pullButton.startAnimation(shake1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_yuepao, container,
				false);
		bindViews(rootView);
		return rootView;
	}

	/**
	 * Applies resultShown to the whole screen. It replaces the click listeners on each call, so
	 * the action button means share in the result state and start in the idle state.
	 */
	final void updateButtonState() {
		if (resultShown) {
			// Stops sample cycling so it cannot overwrite the result being shown.
			polling = false;
			actionButton
					.setBackgroundDrawable(loadScaledDrawable(R.drawable.yuepao_bt2));
			scoreImage.setAlpha(255);
			againButton.setVisibility(View.VISIBLE);
			actionButton
					.setOnClickListener(new ShareClickListener2(CannonFragment.this));
			againButton
					.setOnClickListener(new RetryClickListener2(CannonFragment.this));
			openListButton.setVisibility(View.VISIBLE);
			openListButton.setOnClickListener(new OpenListClickListener(CannonFragment.this));
		} else {
			actionButton
					.setBackgroundDrawable(loadScaledDrawable(R.drawable.yuepao_bt1));
			openListButton.setVisibility(View.GONE);
			nameView.setText("");
			resultView.setText("");
			nameInput.setText("");
			// Returning to idle restarts sample cycling, which fills the fields cleared above.
			startPolling();
			againButton.setVisibility(View.INVISIBLE);
			actionButton
					.setOnClickListener(new StartClickListener(CannonFragment.this));
		}
	}

	private void bindViews(View rootView) {
		// Every view is found before the scale factors are computed, and every image set below
		// depends on those factors.
		actionButton = (TextView) rootView.findViewById(R.id.button1);
		nameView = (TextView) rootView.findViewById(R.id.name1);
		scoreImage = (ImageView) rootView.findViewById(R.id.num);
		resultView = (TextView) rootView.findViewById(R.id.result);
		nameInput = (EditText) rootView.findViewById(R.id.editText);
		loadingIcon = (ImageView) rootView.findViewById(R.id.imageView);
		againButton = (TextView) rootView.findViewById(R.id.again);
		openListButton = (ImageView) rootView.findViewById(R.id.item_open);
		heartIcon = (ImageView) rootView.findViewById(R.id.num_xin);
		pullButton=(ImageView) rootView.findViewById(R.id.button2);

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		// On a 720x1280 display the factors below become 1.5 and 1.6.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		// scale factors relative to a 480x800 reference screen
		scaleX = screenWidth / 480f;
		scaleY = screenHeight / 800f;
		
		// The two background layers are stretched 10% further vertically than the height factor.
		rootView.findViewById(R.id.bg_ly2).setBackgroundDrawable(
				new BitmapDrawable(getActivity().getResources(), scaleBitmap(
						BitmapFactory.decodeResource(getActivity()
								.getResources(), R.drawable.yuepao_bg2),
						scaleX,scaleY * 1.1f)));
		rootView.findViewById(R.id.bg_ly3).setBackgroundDrawable(
				new BitmapDrawable(getActivity().getResources(), scaleBitmap(
						BitmapFactory.decodeResource(getActivity()
								.getResources(), R.drawable.yuepao_bg3),
						scaleX,scaleY * 1.1f)));
		
		pullButton.setImageDrawable(loadScaledDrawable(R.drawable.yuepao_item_pull));
		// This runs before initEntries, so the poll it starts sees entries null and ends at once.
		// The startPolling call at the end, made only while no result is shown, is the one that
		// cycles.
		updateButtonState();
		// The digit strips must be split before buildScoreBitmap is first used on the next line.
		splitNumberBitmaps(BitmapFactory.decodeResource(getActivity()
				.getResources(), R.drawable.yuepao_item_num), numberBitmaps);
		splitNumberBitmaps(BitmapFactory.decodeResource(getActivity()
				.getResources(), R.drawable.yuepao_item_num_hui),
				grayNumberBitmaps);
		// Initial placeholder. "-100" has length 4: the '-' gives c = -3 and draws slot 0 at x =
		// 15*scaleX, and the following '1' draws slot 2 at x = 27*scaleX.
		scoreImage.setImageBitmap(buildScoreBitmap("-100"));
		heartIcon.setImageDrawable(new BitmapDrawable(getActivity()
				.getResources(), scaleBitmap(BitmapFactory.decodeResource(
				getActivity().getResources(), R.drawable.yuepao_item_xin),
				scaleX * 1.3f, scaleY * 1.3f)));
		loadingIcon.setImageDrawable(loadScaledDrawable(R.drawable.yuepao_item_xin));
		actionButton
				.setBackgroundDrawable(loadScaledDrawable(R.drawable.yuepao_bt1));
		rootView.findViewById(R.id.title).setBackgroundDrawable(
				loadScaledDrawable(R.drawable.yuepao_item_title));
		nameInput.setBackgroundDrawable(loadScaledDrawable(R.drawable.yuepao_bg_edit));
		rootView.findViewById(R.id.item_jiyouce).setBackgroundDrawable(
				loadScaledDrawable(R.drawable.yuepao_item_jiyouce));
		openListButton
				.setBackgroundDrawable(loadScaledDrawable(R.drawable.yuepao_bt_open));
		nameInput.setOnFocusChangeListener(new FocusChangeListener(CannonFragment.this));
		pullButton.clearAnimation();
		Animation shake1= AnimationUtils.loadAnimation(context, R.anim.translate_up_yuepao_rever);
		pullButton.startAnimation(shake1);
		pullButton.setOnClickListener(new PullClickListener(CannonFragment.this));
		initEntries();
		if (!resultShown) {
			startPolling();
		}
	}

	/**
	 * Draws each character into a canvas four reference glyphs wide (28 by 32 each), then enlarges
	 * it 1.6 times. The start offset depends on the string length so that shorter numbers sit
	 * nearer the middle, and each character moves 15*scaleX to the right. Strings longer than four
	 * characters draw nothing. Any character that throws, such as one above '9' that indexes past
	 * slot 10, is skipped silently. For example, "97" draws slot 10 at 33*scaleX and slot 8 at
	 * 48*scaleX.
	 */
	public Bitmap buildScoreBitmap(String number) {
		Bitmap results = Bitmap.createBitmap(
				(int) (4 * (28 * scaleX)), (int) (32 * scaleY),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(results);
		for (int i = 0; i < number.length(); ++i) {
			try {
				// slot 0 holds the minus sign, digits start at slot 1
				int c = number.charAt(i) - '0';
				if (number.length() == 1) {
					if (c < 0)
						canvas.drawBitmap(numberBitmaps[0], 45 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
					else
						canvas.drawBitmap(numberBitmaps[c + 1], 40 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
				} else if (number.length() == 2) {
					if (c < 0)
						canvas.drawBitmap(numberBitmaps[0], 33 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
					else
						canvas.drawBitmap(numberBitmaps[c + 1], 33 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
				} else if (number.length() == 3) {
					if (c < 0)
						canvas.drawBitmap(numberBitmaps[0], 27 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
					else
						canvas.drawBitmap(numberBitmaps[c + 1], 23 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
				} else if (number.length() == 4) {
					if (c < 0)
						canvas.drawBitmap(numberBitmaps[0], scaleX * 15 + i
								* scaleX * 15, 0 * scaleY, null);
					else
						canvas.drawBitmap(numberBitmaps[c + 1], 12 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
				}

			} catch (Exception ex) {
			}
		}
		return scaleBitmap(results, (float)1.6, (float)1.6);
	}

	/**
	 * Uses the same layout rules as buildScoreBitmap but draws from the gray glyph set. showEntry
	 * uses it for scores of zero or less.
	 */
	public Bitmap buildGrayScoreBitmap(String number) {
		Bitmap results = Bitmap.createBitmap(
				(int) (4 * (28 * scaleX)), (int) (32 * scaleY),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(results);
		for (int i = 0; i < number.length(); ++i) {
			try {
				int c = number.charAt(i) - '0';
				if (number.length() == 1) {
					if (c < 0)
						canvas.drawBitmap(grayNumberBitmaps[0], 45 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
					else
						canvas.drawBitmap(grayNumberBitmaps[c + 1],
								40 * scaleX + i * scaleX * 15, 0 * scaleY, null);
				} else if (number.length() == 2) {
					if (c < 0)
						canvas.drawBitmap(grayNumberBitmaps[0], 33 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
					else
						canvas.drawBitmap(grayNumberBitmaps[c + 1],
								33 * scaleX + i * scaleX * 15, 0 * scaleY, null);
				} else if (number.length() == 3) {
					if (c < 0)
						canvas.drawBitmap(grayNumberBitmaps[0], 27 * scaleX + i
								* scaleX * 15, 0 * scaleY, null);
					else
						canvas.drawBitmap(grayNumberBitmaps[c + 1],
								23 * scaleX + i * scaleX * 15, 0 * scaleY, null);
				} else if (number.length() == 4) {
					if (c < 0)
						canvas.drawBitmap(grayNumberBitmaps[0], scaleX * 15 + i
								* scaleX * 15, 0 * scaleY, null);
					else
						canvas.drawBitmap(grayNumberBitmaps[c + 1], 12
								* scaleX + i * scaleX * 15, 0 * scaleY, null);
				}

			} catch (Exception ex) {
			}
		}
		return scaleBitmap(results, (float)1.6, (float)1.6);
	}

	public void splitNumberBitmaps(Bitmap baseBitmap, Bitmap[] results) {
		// Integer division drops any remainder columns. A 332-pixel strip gives slices 30 pixels
		// wide and leaves the last 2 columns unused.
		int partWidth = baseBitmap.getWidth() / 11;
		int height = baseBitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each slice is scaled to the screen as it is cut, so the glyphs already match the layout
		// offsets in buildScoreBitmap.
		matrix.postScale(scaleX, scaleY);
		for (int i = 0; i < 11; ++i) {
			results[i] = Bitmap.createBitmap(baseBitmap, i * partWidth, 0,
					partWidth, height, matrix, true);
		}
	}

	public Drawable loadScaledDrawable(int res) {
		// Both axes are scaled by the width factor, which keeps the image's aspect ratio.
		return new BitmapDrawable(getActivity().getResources(), scaleBitmap(
				BitmapFactory.decodeResource(getActivity().getResources(), res),
				scaleX, scaleX));
	}

	public Bitmap scaleBitmap(Bitmap bitmap, float x, float y) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(x, y);
		// The last argument turns on filtering, so the scaled image is smoothed and not pixelated.
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	public void initEntries() {
		// Replaces any earlier list. The scores include negative values, which showEntry draws in
		// gray.
		entries = new ArrayList<ScoreEntry>();
		entries.add(new ScoreEntry(97, "刘德华", "约炮二字就是为你而发明的！"));
		entries.add(new ScoreEntry(93, "高圆圆", "你不是普通人，异性生物都被你秒杀~ "));
		entries.add(new ScoreEntry(-99, "凤姐", "哦闹！恭喜你！祝贺你！地球生物已经不适合你了，去火星碰碰约炮吧~"));
		entries.add(new ScoreEntry(-35, "容孷孷", "你的约炮被你的气场扼杀在摇篮里了"));
		entries.add(new ScoreEntry(48, "小沈阳", "你有约炮的潜力，只是藏得太深挖不出来…"));
	}
	
    private void startPolling() {
        try {
        	// The flag is set before execute so the new task's loop runs. Each call starts a new
        	// task.
        	polling = true;
            new PollTask().execute("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // cycles through the sample entries every two seconds while polling is on
    class PollTask extends AsyncTask<String ,Object ,String>{
        @Override
        protected String doInBackground(String... params) {
			// With no entries there is nothing to show, so the task ends without posting anything.
			if (entries == null || entries.size() == 0) {
				return null;
			} else {
				while (polling) {
					// The message is posted before the sleep, so the first sample appears at once
					// and later ones follow every two seconds.
					handler.sendEmptyMessage(100);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
        }

        protected void onPostExecute(String result) {
        }
    }

	/**
	 * A score above zero gets the red heart, colored digits and red text. A score of zero or less
	 * gets gray for all three. The score becomes text by concatenation, so -35 is drawn from
	 * "-35". The heart then grows from 1.0 to 1.1 over 500 ms.
	 */
	void showEntry(ScoreEntry entry) {
		nameView.setText(entry.getName());
		if (entry.getScore() > 0) {
			heartIcon.setImageDrawable(new BitmapDrawable(getActivity().getResources(), scaleBitmap(
					BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.yuepao_item_xin),
					scaleX * 1.3f, scaleY * 1.3f)));
			scoreImage.setImageBitmap(buildScoreBitmap((entry.getScore() + "")));
			resultView.setTextColor(Color.parseColor("#c40808"));
		} else {
			heartIcon.setImageDrawable(new BitmapDrawable(getActivity().getResources(), scaleBitmap(
					BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.yuepao_item_xin_hui),
					scaleX * 1.3f, scaleY * 1.3f)));
			scoreImage.setImageBitmap(buildGrayScoreBitmap((entry.getScore() + "")));
			resultView.setTextColor(Color.parseColor("#4d4d4d"));
		}
		resultView.setText(entry.getResult());
		ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(500);
		heartIcon.clearAnimation();
		heartIcon.setAnimation(scale);
		scale.startNow();
	}
	
	final void submitScore() {
		// Must be set before sending, since the reply handling measures from it.
		startTime = System.currentTimeMillis();
		JSONObject object = new JSONObject();
		try {
			object.put("GameType", 1);
			object.put("Name", this.nameInput.getText().toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Passes this fragment's handler and the code 1, which matches the reply case in
		// ResultHandler.
		this.requestSender.sendRequest(1031, "", 0, object, this.handler, 1);
	}
}
