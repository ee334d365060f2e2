/*
 * Runs a three-page scoring test. The first page chooses man, woman or own-photo mode, the second
 * shows a head image that is tapped to start a lip animation, and the third shows a random score
 * with a message. Pages switch through showPage, which hides all three layouts and then shows one.
 * genderChoice, score, photoBitmap and resultDrawable are shared with the listener classes: the
 * score is set when the animation starts, and the result page opens when it ends. Every background
 * is decoded from resources and scaled by scaleX, and an own photo passes through the system
 * picker, then CropImageActivity, then applyMask and composeResultImage, in that order.
 */
package com.talrinex.jiyouce.chuiniu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cannon.ScreenCapture;
import com.talrinex.jiyouce.usercenter.CropImageActivity;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.update.ShareHelper;

public class KissTestFragment extends Fragment implements View.OnClickListener {

	Context context;

	RelativeLayout rootLayout;

	View rootView;

	/**
	 * Result score in -99..99, written by ScoreAnimationListener when the lip animation starts and
	 * read by showPage when it builds page 3.
	 */
	int score;
	private Bitmap tempBitmap;
	/**
	 * Mask decoded from bitmapResIds[1]; its opaque black pixels mark where the photo is cut away.
	 */
	private Bitmap maskBitmap;
	/**
	 * Backdrop decoded from bitmapResIds[0]. applyMask is what decodes it, so composeResultImage
	 * must not run before applyMask.
	 */
	private Bitmap backgroundBitmap;
	/**
	 * Scaled photo with the mask areas made transparent, sized like maskBitmap; it is allocated
	 * once and overwritten on each crop result.
	 */
	private Bitmap composedMask;
	private Bitmap resultBitmap;

	/**
	 * Composed photo shown on headImage; ScoreAnimationListener later puts it on resultImage.
	 */
	BitmapDrawable resultDrawable;
	ImageButton backButton;

	LinearLayout resultLayout;
	RelativeLayout resultImageLayout;

	TextView resultText;
	ImageView resultImage;
	ImageView againButton;

	ImageView shareButton;

	ImageView resultLip;

	/**
	 * Uniform scale for every loaded drawable: width divided by 480, so 720 px gives 1.5. It is
	 * first set from the screen in onCreate and then from the measured root layout by
	 * LayoutMeasureListener.
	 */
	float scaleX;
	/**
	 * Height divided by 800, computed the same way, but the drawing code here scales both axes by
	 * scaleX.
	 */
	float scaleY;

	/**
	 * Last decoded crop result; it stays null until a crop returns, and ScoreAnimationListener
	 * checks it before showing resultDrawable.
	 */
	Bitmap photoBitmap;

	int screenWidth;
	int screenHeight;

	ImageView pictureView;
	/**
	 * Request code for the system image picker; its result opens CropImageActivity under
	 * REQUEST_CROP_IMAGE.
	 */
	private static final int REQUEST_PICK_IMAGE = 5;
	MediaPlayer mediaPlayer;
	/**
	 * Loads the result images by URL: onCreate prefetches all of them, and ScoreAnimationListener
	 * fetches one with a callback.
	 */
	AppImageLoader soundManager;

	ImageView pullArrow;	
	ServerDao imageCache;

	private static final int REQUEST_CODE_SIX = 6;
	private static final int REQUEST_CROP_IMAGE = 7;

	/**
	 * 1 is man, 2 is woman and 3 is own photo, set by the first-page buttons. It decides whether
	 * the choose-image button shows and which URL list ScoreAnimationListener uses.
	 */
	int genderChoice;
	/**
	 * Compared against the ids in bitmapResIds before a recycled bitmap is decoded again.
	 */
	private final int invalidIndex = -1;
	/**
	 * FragmentHandler handles no message types, so messages sent here have no effect.
	 */
	Handler handler = new FragmentHandler(this);

	LinearLayout startLayout;

	ImageButton manButton;

	ImageButton womanButton;

	TextView chooseText;

	LinearLayout pickLayout;

	ImageView headImage;

	ImageView headBgImage;

	ImageView lipImage;

	ImageView tapImage;
	ImageButton chooseImageButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		 imageCache = new ServerDao(context);

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		// The screen size gives the first scale estimate, which the bind methods use before any
		// layout has been measured.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		soundManager = new AppImageLoader(getActivity());
		// Prefetches every result image with no callback. The loop runs over manImageUrls.length,
		// so womanImageUrls must be at least as long.
		for (int i = 0; i < KissResources.manImageUrls.length; i++) {
			soundManager.loadImage(KissResources.manImageUrls[i], null);
			soundManager.loadImage(KissResources.womanImageUrls[i], null);

		}
		scaleX = screenWidth / 480.0f;
		scaleY = screenHeight / 800.0f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_qinqin, container, false);

		// All three pages must be bound before showPage, which touches every page layout.
		bindFirstPage(rootView);
		bindSecondPage(rootView);
		bindThirdPage(rootView);

		showPage(startLayout, 1);
		// After the first layout pass, LayoutMeasureListener recomputes scaleX from the measured
		// root and reloads every drawable.
		registerLayoutListener();

		return rootView;
	}

	public void bindFirstPage(View rootView2) {

		rootLayout = (RelativeLayout) rootView2
				.findViewById(R.id.qinqin_layout);
		startLayout = (LinearLayout) rootView2
				.findViewById(R.id.one_ly);
		manButton = (ImageButton) rootView2
				.findViewById(R.id.one_bt_man);
		womanButton = (ImageButton) rootView2
				.findViewById(R.id.one_bt_woman);
		chooseText = (TextView) rootView2
				.findViewById(R.id.one_bt_choose);
		pullArrow = (ImageView) rootView2.findViewById(R.id.item_pull);

		manButton.setOnClickListener(this);
		womanButton.setOnClickListener(this);
		chooseText.setOnClickListener(this);

		rootView2.findViewById(R.id.a_title).setBackgroundDrawable(
				loadDrawable(R.drawable.qinqin_a_title));
		rootView2.findViewById(R.id.a_pic).setBackgroundDrawable(
				loadDrawable(R.drawable.qinqin_a_pic));
		manButton.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_a_men));
		womanButton.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_a_women));
		// Clearing first makes the arrow animation start again from its beginning.
		pullArrow.clearAnimation();
		Animation fadeanim = AnimationUtils.loadAnimation(context,
				R.anim.translate_up_yuepao_rever);
		pullArrow.startAnimation(fadeanim);
		// Tapping the arrow swaps in the forward animation; see PullClickListener2.
		pullArrow.setOnClickListener(new PullClickListener2(this));
	}

	public void bindSecondPage(View rootView2) {

		pickLayout = (LinearLayout) rootView2
				.findViewById(R.id.two_ly);

		headImage = (ImageView) rootView2
				.findViewById(R.id.two_head_sculpture);

		headBgImage = (ImageView) rootView2
				.findViewById(R.id.two_head_sculpture_two);

		lipImage = (ImageView) rootView2.findViewById(R.id.two_lip);

		tapImage = (ImageView) rootView2.findViewById(R.id.two_tx_tap);

		chooseImageButton = (ImageButton) rootView2
				.findViewById(R.id.two_bt_chooseImage);
		backButton = (ImageButton) rootView2
				.findViewById(R.id.qinqin_back);

		rootView2.findViewById(R.id.qinqin_back).setBackgroundDrawable(
				loadDrawable(R.drawable.qinqin_b_back));
		rootView2.findViewById(R.id.b_title).setBackgroundDrawable(
				loadDrawable(R.drawable.qinqin_b_title));
		headImage.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_b_pic));
		headBgImage.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_b_picbg));
		chooseImageButton.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_b_choice));
		tapImage.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_b_total));
		lipImage.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_zui));

		chooseImageButton.setOnClickListener(this);
		// Tapping headImage starts the score animation; see onClick.
		headImage.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	public void bindThirdPage(View rootView2) {
		resultLayout = (LinearLayout) rootView2
				.findViewById(R.id.three_ly);

		resultImageLayout = (RelativeLayout) rootView2
				.findViewById(R.id.tree_image_rl);

		resultText = (TextView) rootView2
				.findViewById(R.id.three_tx_result);

		resultImage = (ImageView) rootView2
				.findViewById(R.id.three_imageView_result);
		againButton = (ImageView) rootView2
				.findViewById(R.id.three_bt_again);

		shareButton = (ImageView) rootView2
				.findViewById(R.id.three_bt_share);
		resultLip = (ImageView) rootView2.findViewById(R.id.three_lip);

		rootView2.findViewById(R.id.c_title).setBackgroundDrawable(
				loadDrawable(R.drawable.qinqin_c_title));
		resultImage.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_cro_bg));
		resultLip.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_test_2));
		againButton.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_b_again));
		shareButton.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_share));

		againButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

	}

	/**
	 * Only the passed layout stays visible. The page number selects extra setup, and any value
	 * other than 2 or 3, such as 1, only switches visibility.
	 */
	public void showPage(View layout, int page) {
		startLayout.setVisibility(View.INVISIBLE);
		pickLayout.setVisibility(View.INVISIBLE);
		resultLayout.setVisibility(View.INVISIBLE);
		layout.setVisibility(View.VISIBLE);

		if (page == 2) {
			updateChooseImageButton();
			lipImage.setVisibility(View.VISIBLE);
			// Clearing the image and restoring the placeholder background drops a composed photo
			// from an earlier round.
			headImage.setImageBitmap(null);
			headImage.setBackgroundDrawable(loadDrawable(R.drawable.qinqin_b_pic));
		} else if (page == 3) {
			// Clearing first and re-adding the two fixed views keeps score overlays from piling up
			// across repeated results.
			resultImageLayout.removeAllViews();
			resultImageLayout.addView(resultImage);
			resultImageLayout.addView(resultLip);

			// The overlay takes the area's current width and height, as last laid out.
			LinearLayout.LayoutParams resultImageLayoutParams = new LinearLayout.LayoutParams(
					resultImageLayout.getWidth(), resultImageLayout.getHeight());
			RelativeLayout scorelayout = new RelativeLayout(getActivity());
			scorelayout.setLayoutParams(resultImageLayoutParams);

			TextView scoreView = new TextView(getActivity());
			scoreView.setTextColor(Color.RED);
			scoreView.setTextSize(40);
			scoreView.setShadowLayer(2, 0f, 0, Color.RED);
			// score is -99..99, so the message table below is indexed 0..99 and needs all 100
			// entries. For example, -7 gives 50+3=53, and 99 gives 99/2=49.
			scoreView.setText(score + "");
			// Negative scores use the second half of the message table
			if (score < 0)
				resultText.setText(KissResources.messages[50 + (-score / 2)]);
			else
				resultText.setText(KissResources.messages[score / 2]);

			RelativeLayout.LayoutParams scoreParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Single-digit scores are shifted right to stay centred
			int addwidth = 0;
			// Zero gets no shift. Example: with screenWidth 720, score 5 gives a left margin of
			// 252 * 720 / 480 = 378 px, and score 42 gives 236 * 720 / 480 = 354 px.
			if (score < 10 && score > 0)
				addwidth = 16;
			if (score < 0 && score > -10)
				addwidth = 16;
			System.out.println(" ===       ===="
					+ screenWidth * (addwidth + 236) / 480 + "   "
					+ ((int) scaleX * (addwidth + 236)));
			// The bottom margin is 74/800 of the screen height: 1280 px gives 118, because integer
			// division drops the 0.4.
			scoreParam.setMargins((addwidth + 236) * screenWidth / 480, 0, 0,
					(screenHeight * 74) / 800);
			scoreView.setLayoutParams(scoreParam);
			// The rule is added to the same params object already set on the view, so it still
			// applies when addView uses that object.
			scoreParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			scorelayout.addView(scoreView, scoreParam);
			resultImageLayout.addView(scorelayout);

		}
	}

	/**
	 * Only own-photo mode (genderChoice 3) offers picking an image. GONE removes the button from
	 * the layout rather than just hiding it.
	 */
	public void updateChooseImageButton() {
		if (genderChoice == 3) {
			chooseImageButton.setVisibility(View.VISIBLE);
		} else {
			chooseImageButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each first-page button records the mode before opening page 2. These three cases are the
		// only path to page 2.
		case R.id.one_bt_man:
			genderChoice = 1;
			showPage(pickLayout, 2);

			break;
		case R.id.one_bt_woman:
			genderChoice = 2;
			showPage(pickLayout, 2);
			break;
		case R.id.one_bt_choose:
			genderChoice = 3;
			showPage(pickLayout, 2);
			break;

		// Whichever first-page button leads back to page 2 sets genderChoice again, so the 2 set
		// here never reaches the second page.
		case R.id.qinqin_back:
			genderChoice = 2;
			showPage(startLayout, 1);
			break;

		// The lip grows from zero to full size about its centre. A repeat count of 2 in REVERSE
		// mode gives grow, shrink, grow: three passes of 1000 ms each. ScoreAnimationListener sets
		// the score at the start and opens page 3 at the end.
		case R.id.two_head_sculpture:
			lipImage.setVisibility(View.VISIBLE);
			ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f,
					1.0f, Animation.RELATIVE_TO_SELF, (float) 0.5,
					Animation.RELATIVE_TO_SELF, (float) 0.5);
			animation.setDuration(1000);
			animation.setRepeatCount(2);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setAnimationListener(new ScoreAnimationListener(this));
			// Dropping any animation in progress lets a second tap start over.
			lipImage.clearAnimation();
			lipImage.setAnimation(animation);
			animation.startNow();
			break;
		case R.id.two_bt_chooseImage:
			genderChoice = 3;
			
			// The picker result comes back to onActivityResult under REQUEST_PICK_IMAGE.
			Intent getAlbum = new Intent();
			getAlbum.setAction("android.intent.action.PICK");
			getAlbum.setType("image/*");
			startActivityForResult(getAlbum, REQUEST_PICK_IMAGE);
			break;
		case R.id.three_bt_share:
			ShareHelper sh = new ShareHelper(getActivity());
			// The share text is the same fixed string for every score.
			String content = "哎哟~我的亲吻结果是亲吻技巧生疏，需要磨练啊！亲亲测试可以揭晓到底谁才是接吻专家,而谁又是接吻菜鸟。这个测试还挺准的，据科学研究表明接吻有益身心健康，你是不是一个名副其实的接吻能手呢？亲们不妨一试测试一下！";
			// The capture is scaled by 1 / scaleX, so scaleX 1.5 gives about 0.667.
			Bitmap bm = ScreenCapture.capture(getActivity(), 1 / scaleX);
			sh.shareImage(content, bm);
			break;
		case R.id.three_bt_again:
			showPage(startLayout, 1);
			lipImage.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Two-step flow: a picked image leads to CropImageActivity, and the crop result's "path" extra
	 * is decoded and composed onto headImage. Other request codes, and results that are not
	 * RESULT_OK, are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK)
		{
			if (data != null)
			{
				Uri imageUri = data.getData();
				// A URI without an authority goes to the else branch, which passes its path
				// straight on as the file path.
				if (!TextUtils.isEmpty(imageUri.getAuthority()))
				{
					// Content URI: resolve the file path through the media store
					Cursor cursor = context.getContentResolver().query(
							imageUri,
							new String[] { MediaStore.Images.ImageColumns.DATA },
							null, null, null);

					// A null cursor, an empty result and a missing DATA column all end with the
					// same toast and no crop.
					if (null == cursor) {
						Toast.makeText(context, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}

					if (!cursor.moveToFirst() || cursor.getColumnIndex(
							MediaStore.Images.ImageColumns.DATA) < 0) {
						cursor.close();
						Toast.makeText(context, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String imagePath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					cursor.close();
					Log.i("cc", "path=1" + imagePath);

					// Both branches hand CropImageActivity a file path under the "path" extra; its
					// result returns as REQUEST_CROP_IMAGE.
					Intent intent2 = new Intent(getActivity(),
							CropImageActivity.class);
					intent2.putExtra("path", imagePath);
					startActivityForResult(intent2, REQUEST_CROP_IMAGE);

				} else {
					Log.i("cc", "path2=" + imageUri.getPath());
					Intent intent2 = new Intent(context,
							CropImageActivity.class);
					intent2.putExtra("path", imageUri.getPath());
					startActivityForResult(intent2, REQUEST_CROP_IMAGE);

				}
			}
		} else if (requestCode == REQUEST_CROP_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i("cc", "截取到的图片路径是 1= " + path);
				lipImage.setVisibility(View.INVISIBLE);
				// Order matters: applyMask loads backgroundBitmap and fills composedMask, and
				// composeResultImage draws both.
				photoBitmap = BitmapFactory.decodeFile(path);
				applyMask(photoBitmap);
				composeResultImage();
			}

		}

	}

	/**
	 * Scales the photo to the mask's size and copies it into composedMask, making every pixel that
	 * is opaque black in the mask fully transparent. Pixels match by index because both arrays use
	 * the mask's width as the stride.
	 */
	private void applyMask(Bitmap bmp) {

		
		 // Decodes the mask on first use. A recycled mask is decoded again only when its resource
		 // id is not invalidIndex.
		 if (maskBitmap == null 
		         || (maskBitmap.isRecycled() 
		                 && bitmapResIds[1] != invalidIndex)) {
		     maskBitmap = BitmapFactory.decodeResource(getResources(),
		             bitmapResIds[1]);
		 }

		// Without a mask there is no size to scale to, so composedMask keeps its previous
		// contents.
		if (maskBitmap == null) {
			return;
		}
		// Scaling to the mask's exact size lets the two pixel arrays line up one to one.
		bmp = scaleBitmap(bmp, maskBitmap.getWidth(), maskBitmap.getHeight());

		if (backgroundBitmap == null 
		         || (backgroundBitmap.isRecycled() 
		                 && bitmapResIds[0] != invalidIndex)) {
		     backgroundBitmap = BitmapFactory.decodeResource(getResources(),
		             bitmapResIds[0]);
		 }
		
		

		int width = maskBitmap.getWidth();
		int height = maskBitmap.getHeight();

		// Allocated once; each later call overwrites every pixel with setPixels, so no clearing is
		// needed.
		if (composedMask == null) {
			composedMask = Bitmap.createBitmap(width, height,
					Config.ARGB_8888);
		}

		int[] pictureArgb = new int[width * height];
		int[] maskArgb = new int[width * height];

		bmp.getPixels(pictureArgb, 0, width, 0, 0, width, height);
		maskBitmap.getPixels(maskArgb, 0, width, 0, 0, width, height);

		// Make the photo transparent wherever the mask is opaque black
		for (int i = 0; i < maskArgb.length; i++) {
			// Only an exact 0xff000000 matches. A near-black or semi-transparent mask pixel keeps
			// the photo pixel.
			if (maskArgb[i] == 0xff000000) {
				pictureArgb[i] = 0x00ffffff;
			}
		}

		composedMask.setPixels(pictureArgb, 0, width, 0, 0, width, height);

	}

	/**
	 * Filtered scaling to the exact size, ignoring the aspect ratio.
	 */
	public Bitmap scaleBitmap(Bitmap src, int width, int height) {
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/**
	 * Index 0 is the backdrop and index 1 the mask, both read by applyMask.
	 */
	private int[] bitmapResIds = { R.drawable.qinqin_cro_bg,
			R.drawable.qinqin_black_crop };

	private static final int RESULT_INDEX_ZERO = 0;
	private static final int RESULT_INDEX_ONE = 1;

	/**
	 * Draws the backdrop and then composedMask at the origin, so the photo covers the backdrop
	 * except where the mask cut holes. applyMask must run first. The result is scaled by scaleX on
	 * both axes and becomes both headImage's background and resultDrawable.
	 */
	final void composeResultImage() {

		resultBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(),
				backgroundBitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);

		// A null Paint draws with default settings.
		Paint paint = null;
		canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
		canvas.drawBitmap(composedMask, 0, 0, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		resultDrawable = new BitmapDrawable(getActivity().getResources(),
				scaleBitmapByMatrix(resultBitmap, scaleX, scaleX));
		headImage.setBackgroundDrawable(resultDrawable);

	}

	private void registerLayoutListener() {

		ViewTreeObserver observer = rootLayout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new LayoutMeasureListener(this));

	}

	/**
	 * Decodes a resource and scales it uniformly by scaleX, so a 100 x 40 image at scaleX 1.5
	 * becomes 150 x 60. LayoutMeasureListener calls it again once scaleX has been measured.
	 */
	public Drawable loadDrawable(int prescale) {
		Bitmap bm = BitmapFactory.decodeResource(getActivity().getResources(),
				prescale);
		return new BitmapDrawable(getActivity().getResources(),
				scaleBitmapByMatrix(bm, scaleX, scaleX));
	}

	/**
	 * Returns a new filtered bitmap of about width * scaleX by height * scaleY.
	 */
	public Bitmap scaleBitmapByMatrix(Bitmap orgBitmap, float scaleX,
			float scaleY) {
		int width = orgBitmap.getWidth();
		int height = orgBitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		Bitmap resizeBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, width,
				height, matrix, true);
		return resizeBitmap;
	}

	/**
	 * Keeps the created player in mediaPlayer, which onPause stops and onDestroy releases. Any
	 * exception thrown while setting up or starting playback is caught and ignored.
	 */
	public void playSound(int res) {

		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		try {
			mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(getActivity(), res);
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the arrow animation from its beginning on each resume.
		if(pullArrow != null){
			pullArrow.clearAnimation();
			Animation fadeanim = AnimationUtils.loadAnimation(context,R.anim.translate_up_yuepao_rever);
			pullArrow.startAnimation(fadeanim);
		}
	}
	
	@Override
	public void onPause() {
		// playSound releases the previous player, so only the most recent one can still be playing.
		if (mediaPlayer != null)
			mediaPlayer.stop();
		super.onPause();

	}

	@Override
	public void onDestroy() {
		// Nulling the field after release keeps a later playSound from releasing the same player
		// again.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

}
