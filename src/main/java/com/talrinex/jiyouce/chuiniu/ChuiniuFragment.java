/*
 * Runs a bragging-score game screen inside a retained support Fragment. On view creation it
 * inflates the layout, adds a ChuiniuView, scales every decorative image from a 480×800 reference
 * to the real screen, and wires click listeners and a slide animation to helper classes that each
 * receive this fragment. A strip of eleven glyphs is cut into numberBitmaps, which drawScore
 * composes into a score image, so splitDigits must run before drawScore. A TimerThread created in
 * onStart posts to the shared ScoreHandler, which is also handed to the server request in
 * uploadScore.
 */
package com.talrinex.jiyouce.chuiniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.server.ServerDao;

import org.json.JSONException;
import org.json.JSONObject;

public class ChuiniuFragment extends Fragment {
	
	/** 游戏界面 **/
	View rootView;
	RelativeLayout chuiniuLayout;
	ChuiniuView scoreView;
	ImageView pullItem;
	RelativeLayout scoreLayout;
	RelativeLayout totalLayout;
	RelativeLayout buttonsLayout;
	TextView resultText;
	ImageView startButton;
	ImageView scoreImage;
	ImageView shareButton;
	Context context;
	
	float scaleX ;
	float scaleY;
	
	int score;
	
	String resultMessage;
	
	/**
	 * Static flags are shared by every instance and readable by other classes without a fragment
	 * reference; initViews resets isReady and onStart clears isIdle.
	 */
	public static boolean isPaused = false;
	public static boolean isReady = true;
	public static boolean isIdle = true;
	
	
	TimerThread ticker = null;
	
	
	
	// 切分并放大后的11个数字图片
	Bitmap[] numberBitmaps = new Bitmap[11];
	
	int index = 0;
	
	boolean isActive = true;
	
	int counter = 0;
	
	int[] offsets = {9,18,-8,89,100,-90,1,3,65,-100};
	
	/** 牢骚文本 **/
	String[] bragTexts = {
		"你吹牛真是吹得不亦乐乎~",
		"亲，能聊点正常的么，不吹牛逼行不？",
		"生活很无聊，天天吹吹牛逼~",
		"你是吹呢，还是不吹呢，让人猜不透也摸不透~",
		"谈笑有荤段，往来无正经，可以吹牛皮，称霸全宇宙~",
		"天啊，吹牛之神诞生了！",
		"无视吹牛圈的人",
		"阿拉~你的吹牛水平不行啊，牛都懒得听你吹~",
		"吹牛太多了，会怀孕的！",
		"哇哦！简直不敢相信！您已到达一定境界了！保持啊~"
	};
	
	public ChuiniuFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields such as numberBitmaps and the handler across
		// configuration changes, but onCreateView still runs again, so initViews repeats all view
		// lookup and bitmap slicing.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cc_chuiniu_fragment,
				container, false);
		needsRefresh = true;
		initViews(rootView);
		
		return rootView;
	}

	private void initViews(View rootView) {
		
		// context is set first because the ChuiniuView constructor and loadDrawable below read it.
		context = this.getActivity();
		
		RelativeLayout chuiniuRoot = 
				(RelativeLayout) rootView.findViewById(R.id.container);
		chuiniuLayout = (RelativeLayout) rootView.findViewById(R.id.chuiniu);
		scoreLayout = (RelativeLayout) rootView.findViewById(R.id.relativelayout);
		totalLayout = (RelativeLayout) rootView.findViewById(R.id.relativelayout2);
		buttonsLayout = (RelativeLayout) rootView.findViewById(R.id.show_buttons);
		startButton = (ImageView) rootView.findViewById(R.id.start);
		scoreImage = (ImageView) rootView.findViewById(R.id.score);
		ImageView againButton = (ImageView) rootView.findViewById(R.id.again);
		shareButton = (ImageView) rootView.findViewById(R.id.share);
		resultText = (TextView) rootView.findViewById(R.id.socre_result);
		pullItem = (ImageView) rootView.findViewById(R.id.item_pull);
		isReady = true;
		isActive = true;
		
		scoreView = new ChuiniuView(this.context);
		chuiniuRoot.addView(scoreView);
		
		setupLayoutListener();
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		// Factors relate the screen to a 480×800 layout; a 720×1280 screen gives scaleX 1.5 and
		// scaleY 1.6. They must be set before splitDigits and the loadDrawable calls below, which
		// read them.
		scaleX = (float) screenWidth / 480f;
		scaleY = (float) screenHeight / 800f;
		
		Bitmap scoreBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chuiniu_item_num);
		splitDigits(scoreBitmap);
		
		
		// drawScore reads digitWidth and numberBitmaps filled by splitDigits just above; "9" draws
		// the glyph at index 10.
		scoreImage.setImageBitmap(drawScore("9"));
		rootView.findViewById(R.id.banquan).setBackgroundDrawable(loadDrawable(R.drawable.chuiniu_banquan));
		rootView.findViewById(R.id.img_title).setBackgroundDrawable(loadDrawable(R.drawable.chuiniu_title));
		rootView.findViewById(R.id.again).setBackgroundDrawable(loadDrawable(R.drawable.chuiniu_again));
		rootView.findViewById(R.id.share).setBackgroundDrawable(loadDrawable(R.drawable.chuiniu_share));
		rootView.findViewById(R.id.start).setBackgroundDrawable(loadDrawable(R.drawable.chuiniu_start));
		// The score panel uses scaleX + 0.2 on both axes, so unlike loadDrawable it keeps the
		// image's aspect ratio.
		rootView.findViewById(R.id.relativelayout).setBackgroundDrawable(loadScaledDrawable(R.drawable.chuiniu_score_show,scaleX + 0.2f,scaleX + 0.2f));
		rootView.findViewById(R.id.relativelayout2).setBackgroundDrawable(loadDrawable(R.drawable.chuiniu_total));
		((ImageView)rootView.findViewById(R.id.item_pull)).setImageDrawable(loadDrawable(R.drawable.chuiniu_item_pull));

        // 设置按钮点击事件
		againButton.setOnClickListener(new AgainClickListener(this));
		startButton.setOnClickListener(new StartClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		
		pullItem.clearAnimation();
		// 开始动画  
        Animation	am = AnimationUtils.loadAnimation(context,  
				R.anim.translate_up_yuepao_rever); 
        pullItem.startAnimation(am); 
        
		
		// 添加点击事件
		pullItem.setOnClickListener(new PullItemClickListener(this));
		
		// LoadImagesRunnable runs on its own thread rather than the UI thread.
		Thread loadImagesRunnable = new Thread(new LoadImagesRunnable(this));
		loadImagesRunnable.start();
	}
	
	private void setupLayoutListener() {
        chuiniuLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(this));
    }
	
	/**
	 * Decodes the resource and stretches it by the separate screen factors, so the image is
	 * distorted when the screen's aspect differs from 480×800.
	 */
	public Drawable loadDrawable(int id) {
		Drawable drawable = new BitmapDrawable(this.context.getResources(), 
				scaleBitmap(BitmapFactory.decodeResource(this.context.getResources(), id), scaleX, scaleY));
		return drawable;
	}
	
	public Drawable loadScaledDrawable(int id,float scaleX,float scaleY) {
		Drawable drawable = new BitmapDrawable(this.context.getResources(), 
				scaleBitmap(BitmapFactory.decodeResource(this.context.getResources(), id), scaleX, scaleY));
		return drawable;
	}
	
	public Bitmap scaleBitmap(Bitmap bitmap,float scaleX,float scaleY) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		
		Bitmap bitmapScaled = Bitmap.createBitmap(bitmap, 0, 0, 
				bmpWidth, bmpHeight, matrix, true);
		return bitmapScaled;
	}
	
	// 全局索引数字宽度
	int digitWidth = 0;
	// 全局索引数字高度
	int digitHeight = 0;
	
	/**
	 * Scales the strip to 0.8 of the screen factors, then divides its width by 11 with integer
	 * division, so leftover columns on the right are dropped (a 553-pixel strip gives 50-pixel
	 * glyphs). Each slice is then enlarged 1.2×, while digitWidth and digitHeight keep the size
	 * before enlargement.
	 */
	public void splitDigits(Bitmap bitmap) {
		// 缩放numberBitmap
		Bitmap bitmapScaled = scaleBitmap(bitmap, scaleX * 0.8f, scaleY * 0.8f);
		
		// 计算文字宽度和高度
		digitWidth = bitmapScaled.getWidth() / 11;
		digitHeight = bitmapScaled.getHeight();
		
		Bitmap tempBitmap = null;
		
		// 创建11个位图数字图
		Matrix matrix = new Matrix();
		for (int i = 0; i < 11; i ++) {
			tempBitmap = Bitmap.createBitmap(bitmapScaled, digitWidth * i, 0, 
					digitWidth, digitHeight, matrix, true);
			tempBitmap = enlargeBitmap(tempBitmap);
			numberBitmaps[i - 0] = tempBitmap;
		}
	}
	
	/**
	 * 放大图片
	 * @param oldBitmap 旧的图片
	 * @return 放大的图片
	 */
	private static Bitmap enlargeBitmap(Bitmap oldBitmap) {
		Matrix matrix = new Matrix();
		// A fixed 1.2× on both axes, independent of screen size.
		float sx = 1.2f, sy = 1.2f;
		matrix.postScale(sx, sy);
		
		// 根据矩阵创建一个新的Bitmap
		Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 
				0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
		return newBitmap;
	}
	
	/**
	 * 画分数
	 * @param score 分数字符串
	 * @return 画出来的分数
	 */
	public Bitmap drawScore(String score) {
		// The canvas is four slice widths wide and 100 reference units tall; ARGB_8888 leaves a
		// transparent background around the glyphs.
		Bitmap result = Bitmap.createBitmap(digitWidth * 4, (int) (100f * scaleY), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		
		for (int i = 0; i < score.length(); i ++) {
			try {
				// Characters '0'..'9' map to 0..9 and use glyph current + 1. A character below '0'
				// gives a negative value and draws glyph 0 at the start position with no
				// per-character offset. A character above '9' indexes past the array, and the
				// exception is swallowed, skipping it. For "12", left = (230·scaleX −
				// 2·digitWidth)/2; '1' draws glyph 2 at left and '2' draws glyph 3 at left +
				// digitWidth, a step equal to the slice width before enlargement.
				int current = score.charAt(i) - '0';
				if (current < 0) {
					canvas.drawBitmap(numberBitmaps[0], (230f * scaleX - score.length() * digitWidth) / 2 /* 居中对齐 */, (100f * scaleY - digitHeight) / 2, null);
				} else {
					canvas.drawBitmap(numberBitmaps[current + 1], 
							(230f * scaleX - score.length() * digitWidth) / 2 /* 居中对齐 */ + digitWidth * i, (100f * scaleY - digitHeight) / 2, null);
				}
			} catch (Exception e) {
				continue;
			}
		}
		
		return result;
	}
	
	// 提交到服务器的分数
	void uploadScore(int score) {
		// Post给服务器
		ServerDao dao = new ServerDao(context);
		// The body carries GameType 2 and the score field; request code 1031 and the shared
		// handler are passed to ServerDao.sendRequest.
		JSONObject json = new JSONObject();
		try {
			json.put("GameType", 2);
			json.put("Score", this.score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dao.sendRequest(1031, "", 0, json, handler, 4);
	}
	
	String bragHint = "啊哈哈，我的吹牛指数是打遍天下无敌手，全靠吹牛逼，有点意思！快来测试你是不是吹牛高手，向好基友们嘚瑟嘚瑟~反正吹牛不要钱，没事测一测。";
	/**
	 * One ScoreHandler serves both the timer thread's messages and the upload request.
	 */
	final Handler handler = new ScoreHandler(this);
	
	@Override
	public void onStart() {
		// A new TimerThread is built on every start because a Java Thread cannot be started twice;
		// a fresh thread is never alive, so the check always lets it start.
		ticker = new TimerThread(handler);
		
		isIdle = false;
		
		if (!ticker.isAlive())
			ticker.start();
		
		super.onStart();
	}
	
	@Override
	public void onPause() {
		// Stopping here pairs with creation in onStart, which builds a replacement when the
		// fragment returns.
		ticker.stopTimer();
		if (ticker.isAlive())
			ticker.stopTimer();
		super.onPause();
		
		scoreView.pause();
		isActive = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resuming restores the view and the flags that onPause cleared; the null check guards the
		// pull-item animation restart, which replays the slide each time the fragment becomes
		// visible.
		scoreView.resume();
		needsRefresh = true;
		paused = false;
		isActive = true;		
		
		if (pullItem != null) {
			pullItem.clearAnimation();
			Animation am = AnimationUtils.loadAnimation(this.context,  
			         R.anim.translate_up_yuepao_rever);
			pullItem.startAnimation(am);
		}
		
	}
	
	private boolean paused;
	/**
	 * Set true on every view creation and every resume.
	 */
	boolean needsRefresh = true;
}
