/*
 * Hosts a slot-machine valuation screen. Three cyclic wheels of composed icons spin when Start is
 * pressed, and when the third one stops, an amount and a remark picked at random from PhraseTable
 * appear as HTML. The fragment owns all views and round state, and the listener classes and
 * SlotHandler read and write its package-private fields directly. Every bitmap helper depends on
 * scaleX and scaleY and on backgroundBitmap, which onCreate computes before onCreateView builds
 * the wheels.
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.wheel.test.WheelView;
import android.wheel.test.a.a_2;
import android.wheel.test.b;
import android.wheel.test.d;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ValuationFragment extends Fragment
{
	RelativeLayout mainLayout;
	private ImageView topImage;
	private LinearLayout wheelLayout;
	private RelativeLayout twoLayout;
	private RelativeLayout bottomLayout;
	private ImageView innerTopImage;
	private ImageView selectImage;

	ImageView startButton;
	TextView option1Text, option2Text, option3Text, option4Text, option5Text;
	TextView resultText;
	private ImageView againButton,shareButton;
	TextView runningText;
	RelativeLayout resultLayout;
	private Bitmap backgroundBitmap;
	/**
	 * Filled by splitFrames with 11 column slices. FrameAdapter serves only indices 1 to 10.
	 */
	Bitmap[] frames = new Bitmap[11];
	/**
	 * These are the ratios of screen size to 480 by 800; a 1080 by 1920 display gives 2.25 and
	 * 2.4. They are recomputed from the layout by LayoutListener when it is registered, and
	 * ShareClickListener reads scaleX.
	 */
	float scaleX, scaleY;
	/**
	 * Cleared by AgainClickListener and tested in collectResultKey.
	 */
	boolean finished = false;
	/**
	 * Index of the option text the next message 3 tick will show; SlotHandler wraps it to 0 once
	 * it reaches 5.
	 */
	int stepIndex = 0;
	boolean isReady = true; // 为 true 时循环切换提示文字

	private View rootView;
	ImageView pullImage;
	private String resultName;
	/**
	 * Sent along with the screen capture by ShareClickListener.
	 */
	String shareText="#星河盒子# 我在身价计算拿到了很好的自我价值评估，你也来跟我一起来玩吧";
	/**
	 * Written by buildResultText and rendered by SlotStopListener when slot 3 stops.
	 */
	String resultHtml;

	public ValuationFragment()
	{
	}

	/**
	 * Constructed during field initialization, so it binds to the looper of the thread that
	 * creates the fragment.
	 */
	Handler handler = new SlotHandler(this);
	boolean wheelScrolling = false;
	/**
	 * A single instance registered on all three wheels, so its callbacks must use the wheel
	 * argument to tell the slots apart.
	 */
	d scrollListener = new SlotStopListener(this);

	private b changeListener = new SlotChangeListener(this);

	int frameWidth = 0;
	int frameHeight = 0;
	/**
	 * Fixed pixel size of each frame item and the target size of scaleFrame; it is not multiplied
	 * by the scale factors.
	 */
	final int itemWidth = 190;
	public static int itemHeight = 190;

	/**
	 * Wheel adapter over frames that serves frames[1] to frames[10] as 10 items. It reuses the
	 * ImageView the wheel passes back when there is one.
	 */
	private class FrameAdapter extends a_2
	{
		private Context context;
		int frameCount;
		private List<SoftReference<Bitmap>> frameCache;
		final ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);

		@Override
		public View a(int index, View cachedView, ViewGroup parent)
		{
			ImageView imageView;
			if (cachedView != null)
			{
				imageView = (ImageView) cachedView;
			}
			else
			{
				imageView = new ImageView(context);

			}
			imageView.setLayoutParams(itemParams);

			// The soft reference can be cleared under memory pressure. The bitmap is then taken
			// again from frames[index + 1], the same offset used when the cache was filled.
			Bitmap bm = frameCache.get(index).get();
			if (bm == null)
			{
				bm = frames[index + 1];
				frameCache.set(index, new SoftReference<Bitmap>(bm));
			}

			imageView.setImageBitmap(bm);
			return imageView;
		}

		public FrameAdapter(Context context, int slot)
		{
			this.context = context;
			frameCount = ValuationFragment.this.frames.length;
			frameCache = new ArrayList<SoftReference<Bitmap>>(frameCount - 1);

			// The loop starts at 1, so cache slot i holds frames[i + 1] and frames[0] is never
			// shown.
			for (int i = 1; i < frameCount; i++)
			{
				frameCache.add(new SoftReference<Bitmap>(frames[i]));
			}
		}

		@Override
		public int i()
		{
			return frameCount - 1;
		}

	}

	/**
	 * Wheel adapter for one slot group. Groups 1 to 3 each pick a six-icon array, and any other
	 * number leaves zero items. Every icon is composed over the shared background up front and
	 * held softly.
	 */
	private class ResultImageAdapter extends a_2
	{
		private final int[] group1Icons = new int[] { R.drawable.shenjia_icon_wz,
				R.drawable.shenjia_icon_pc, R.drawable.shenjia_icon_dvd,
				R.drawable.shenjia_icon_kh, R.drawable.shenjia_icon_ksf,
				R.drawable.shenjia_icon_wsz };
		private final int[] group2Icons = new int[] {
				R.drawable.shenjia_icon_dns, R.drawable.shenjia_icon_xbw,
				R.drawable.shenjia_icon_ggx, R.drawable.shenjia_icon_ipad,
				R.drawable.shenjia_icon_bs, R.drawable.shenjia_icon_zai };
		private final int[] group3Icons = new int[] { R.drawable.shenjia_icon_abc,
				R.drawable.shenjia_icon_ny, R.drawable.shenjia_icon_sj,
				R.drawable.shenjia_icon_dqm, R.drawable.shenjia_icon_xne,
				R.drawable.shenjia_icon_zsj };

		private int[] icons = new int[0];
		private Context context;
		private List<SoftReference<Bitmap>> softBitmaps;

		// 生成Result图标
		public ResultImageAdapter(Context context, int slotGroup)
		{
			this.context = context;
			if (slotGroup == 1)
			{
				icons = group1Icons;
			}
			else if (slotGroup == 2)
			{
				icons = group2Icons;
			}
			else if (slotGroup == 3)
			{
				icons = group3Icons;
			}

			softBitmaps = new ArrayList<SoftReference<Bitmap>>(icons.length);
			for (int icon : icons)
			{
				Bitmap bitmapRax = composeIcon(icon);
				softBitmaps.add(new SoftReference<Bitmap>(bitmapRax));
			}

		}

		@Override
		public int i()
		{
			return icons.length;
		}

		// Layout for each item in the wheel.
		@Override
		public View a(int index, View cachedView, ViewGroup parent)
		{
			ImageView imageView;
			if (cachedView != null)
			{
				imageView = (ImageView) cachedView;
			}
			else
			{
				imageView = new ImageView(context);
			}
			SoftReference<Bitmap> softBitmap = softBitmaps.get(index);
			Bitmap tempBm = softBitmap.get();
			if (tempBm == null)
			{
				// A cleared reference is rebuilt by composing the icon again, which decodes the
				// resource and draws it anew.
				tempBm = composeIcon(icons[index]);
				softBitmaps.set(index, new SoftReference<Bitmap>(tempBm));
			}
			// Both dimensions use 90% of the bitmap width, giving a square item; a 200-px-wide
			// bitmap yields a 180 by 180 view.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (tempBm.getWidth() * 0.9), (int) (tempBm.getWidth() * 0.9)));

			imageView.setImageBitmap(tempBm);
			return imageView;
		}

	}

	final void collectResultKey()
	{
		// Reads each wheel's current item through findWheel, which needs rootView to be set.
		int i = findWheel(R.id.slot_1).getCurrentItem();
		int i2 = findWheel(R.id.slot_2).getCurrentItem();
		int i3 = findWheel(R.id.slot_3).getCurrentItem();
		// The items are joined as decimal digits: items 2, 0 and 5 give "205", while items 10, 0
		// and 5 give "1005".
		String code = new StringBuilder().append(i).append(i2).append(i3)
				.toString();
		if (!finished)
		{
		}
	}

	 @Override public void onCreate(Bundle savedInstanceState) {
	 // Computes the scale factors from the full display size against 480 by 800; 720 by 1280 gives
	 // 1.5 and 1.6. It then decodes the background that composeIcon draws every icon onto. Both
	 // must exist before onCreateView, because setupSlot composes icons from them.
	 super.onCreate(savedInstanceState);
	 WindowManager wm = (WindowManager)
	 getActivity().getSystemService(Context.WINDOW_SERVICE);
	 int height= wm.getDefaultDisplay().getHeight();

	 int width= wm.getDefaultDisplay().getWidth();
	 scaleX=(float)width/480;
	 scaleY=(float)height/800;

	 backgroundBitmap =
	 BitmapFactory.decodeResource(getActivity().getResources(),
	 R.drawable.shenjia_icon_bg);
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// Inflated with attachToRoot false; the fragment manager attaches the returned view to the
		// container.
		rootView = inflater.inflate(R.layout.cc_shenjia_fragment, container, false);

		bindViews(rootView);
		return rootView;
	}

	private void bindViews(View rootView)
	{
		// Runs before the other views are looked up and depends only on rootView already being
		// assigned.
		setupWheels();

		mainLayout = (RelativeLayout) rootView.findViewById(R.id.relative);
		twoLayout = (RelativeLayout) rootView.findViewById(R.id.two_layout);

		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_layout);

		topImage = (ImageView) rootView.findViewById(R.id.top);
		wheelLayout = (LinearLayout) rootView.findViewById(R.id.layout_wheel);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_layout);
		innerTopImage = (ImageView) rootView.findViewById(R.id.neikuang_top);
		selectImage = (ImageView) rootView.findViewById(R.id.xuanzhong);
		pullImage = (ImageView) rootView.findViewById(R.id.item_pull);

		option1Text = (TextView) rootView.findViewById(R.id.textview1);
		option2Text = (TextView) rootView.findViewById(R.id.textview2);
		option3Text = (TextView) rootView.findViewById(R.id.textview3);
		option4Text = (TextView) rootView.findViewById(R.id.textview4);
		option5Text = (TextView) rootView.findViewById(R.id.textview5);
		runningText = (TextView) rootView.findViewById(R.id.running);
		startButton = (ImageView) rootView.findViewById(R.id.start);
		againButton = (ImageView) rootView.findViewById(R.id.again);
		shareButton = (ImageView) rootView.findViewById(R.id.share);

		resultLayout = (RelativeLayout) rootView.findViewById(R.id.relativelayout);
		resultText = (TextView) rootView.findViewById(R.id.result);

		// Button and frame images are scaled by scaleX on both axes, which keeps their aspect
		// ratio.
		startButton.setBackgroundDrawable(loadDrawable(R.drawable.shenjia_start));
		againButton.setBackgroundDrawable(loadDrawable(R.drawable.shenjia_again));
		shareButton.setBackgroundDrawable(loadDrawable(R.drawable.shenjia_share_bt));
		topImage.setBackgroundDrawable(loadDrawable(R.drawable.shenjia_bg_top));
		wheelLayout.setBackgroundDrawable(loadDrawable(R.drawable.shenjia_nei_kuang));
		twoLayout.setBackgroundDrawable(loadDrawable(R.drawable.shenjia_wai_kuang));
		innerTopImage.setBackgroundDrawable(loadDrawable(R.drawable.shenjia_nei_kuang_top));
		selectImage.setBackgroundDrawable(loadDrawable(R.drawable.shenjia_wheel_xuanzhong));

		final ImageView pImageView = (ImageView) rootView
				.findViewById(R.id.item_pull);
		pImageView.setImageDrawable(loadDrawable(R.drawable.shenjia_pull));

		startButton.setOnClickListener(new StartClickListener(this));
		againButton.setOnClickListener(new AgainClickListener(this));
		
		shareButton.setOnClickListener(new ShareClickListener(this));
		// The initial animation uses a different resource from the one PullClickListener plays on
		// tap.
		pullImage.clearAnimation();
		Animation animationUp = AnimationUtils.loadAnimation(getActivity(),
				R.anim.translate_up_yuepao_rever);
		pullImage.startAnimation(animationUp);
		pullImage.setOnClickListener(new PullClickListener(this));

		// Starts the wheel spin and the option-text loop that reposts every 2 seconds.
		// onDestroyView removes any pending messages.
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(3);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// pullImage stays null until a view has been created, and the guard skips the animation in
		// that case.
		if (pullImage != null)
		{
			pullImage.clearAnimation();
			Animation animationUp = AnimationUtils.loadAnimation(getActivity(),
					R.anim.translate_up_yuepao_rever);
			pullImage.startAnimation(animationUp);
		}
	}

	/**
	 * Drops pending handler messages; bindViews posts them again when the view is recreated.
	 */
	@Override
	public void onDestroyView()
	{
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	void buildResultText()
	{
		// Takes the first branch for 67 of the 100 draws (values 33 to 99) and picks one of 51
		// paired remark and amount entries. Otherwise it picks one of 14 paired lucky number and
		// reply entries. Each pair of arrays is indexed together, so remarks and amountTiers need
		// at least 51 entries, and luckyNumbers and replies at least 14.
		Random random = new Random();
		String number = "";
		if (random.nextInt(100) > 32)
		{
			int group = random.nextInt(51);
			resultName = PhraseTable.remarks[group];
			number = PhraseTable.amountTiers[group];
		}
		else
		{
			int ranNum = random.nextInt(14);
			number = new StringBuilder().append(PhraseTable.luckyNumbers[ranNum])
					.toString();
			resultName = PhraseTable.replies[ranNum];
		}
		// The amount is shown bold in the given color, and the remark goes on the next line after
		// the br tag.
		resultHtml = "经过专业测算，你的价值高达: <font color='#FFDEAD' style='font-weight:bold'>"
				+ number + "</font><br>" + resultName;

	}

	private void setupWheels()
	{
		// The second argument selects the icon group for ResultImageAdapter; a value outside 1 to
		// 3 would leave that wheel empty.
		setupSlot(R.id.slot_1, 1);
		setupSlot(R.id.slot_2, 2);
		setupSlot(R.id.slot_3, 3);
	}

	private void setupSlot(int resId,int index)
	{
		// Each wheel gets its own adapter, a random starting item from 0 to 8, and three visible
		// items. It is registered with both shared listeners and set to cyclic.
		WheelView wheelView = findWheel(resId);
		wheelView.setBackgroundDrawable(loadDrawable(R.drawable.shenjia_wheel_bg));
		wheelView.setViewAdapter(new ResultImageAdapter(getActivity(),index));
		wheelView.setCurrentItem((int) (Math.random() * 9));
		wheelView.setVisibleItems(3);
		wheelView.a(changeListener);
		wheelView.a(scrollListener);
		wheelView.setCyclic(true);
		wheelView.setEnabled(false);
	}

	WheelView findWheel(int id)
	{
		// Looked up in rootView on every call; SlotStopListener compares the returned object by
		// identity with the wheel that stopped.
		final WheelView slot = (WheelView) rootView.findViewById(id);
		return slot;
	}


	void spinWheel(int resId,int nCount,int timePeriod)
	{
		WheelView wheelView = findWheel(resId);
		// The count and period go straight to WheelView.b. Callers are Start (random values),
		// message 0 and configureSpinSpeeds.
		wheelView.b(nCount, timePeriod);
	}
	
	private void configureSpinSpeeds()
	{

		// All three slots get the same count of 30, with periods that grow from slot 1 to slot 3.
		spinWheel(R.id.slot_1,30,90000);
		spinWheel(R.id.slot_2,30,150000);
		spinWheel(R.id.slot_3,30,300000);
	}

	public void splitFrames(Bitmap bm)
	{
		// Scales the strip to 80% of the screen ratio and cuts it into 11 equal columns. A strip
		// scaled to 1100 px wide gives 100-px columns, and integer division drops any leftover
		// right-edge pixels. Each column is then resized to 190 by 190 by scaleFrame.
		Bitmap bitmap=scaleBitmap(bm,scaleX*0.8f,scaleY*0.8f);
		frameWidth = bitmap.getWidth() / 11;
		frameHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		for (int i = 0; i < 11; i++)
		{
			Bitmap bmi = Bitmap.createBitmap(bitmap, frameWidth * i, 0, frameWidth,
					frameHeight, matrix, true);
			frames[i] = scaleFrame(bmi);

		}
	}

	private Bitmap scaleFrame(Bitmap bitmap)
	{
		// The input is recycled after the copy is made, so callers must not use the bitmap they
		// passed in.
		Bitmap result = Bitmap.createScaledBitmap(bitmap, itemWidth, itemHeight,
				true);
		bitmap.recycle();
		return result;
	}

	private void addLayoutListener()
	{
		// The listener replaces scaleX and scaleY with ratios from the main layout's measured size
		// after the next layout pass.
		ViewTreeObserver viewTreeObserver = mainLayout.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(this));
	}

	public Drawable loadDrawable(int resId)
	{
		// Uses scaleX on both axes, so a 100 by 50 image at scaleX 1.5 becomes 150 by 75.
		Bitmap bm = BitmapFactory.decodeResource(getActivity().getResources(), resId);
		bm=scaleBitmap(bm, scaleX, scaleX);
		Drawable d  = new  BitmapDrawable(getActivity().getResources(), bm);
		return d;
	}

	public Bitmap loadBitmap(int resId)
	{
		// Scaled the same way as loadDrawable, but returns the bitmap itself.
		Bitmap bm = BitmapFactory.decodeResource(getActivity().getResources(), resId);
	    return scaleBitmap(bm, scaleX, scaleX);
	}

	// 合并背景和项的图标Bitmap
	public Bitmap composeIcon(int resId)
	{
		// Draws the icon centered on a new bitmap the size of the shared background; a 100 by 100
		// background and a 40 by 40 icon put the icon at 30,30. The result is then scaled by
		// scaleY on both axes.
		Bitmap icon = BitmapFactory.decodeResource(getActivity().getResources(), resId);
		int new_w = backgroundBitmap.getWidth();
		int new_h = backgroundBitmap.getHeight();
		Bitmap bmResult = Bitmap.createBitmap(new_w, new_h,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bmResult);
		cv.drawBitmap(backgroundBitmap, 0, 0, null);

		// 画IC
		cv.drawBitmap(icon, new_w / 2 - icon.getWidth() / 2, new_h / 2
				- icon.getHeight() / 2, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();

		Matrix matrix = new Matrix();
		// Only scaleY is used here, unlike loadDrawable, which uses scaleX.
		matrix.postScale(scaleY, scaleY);
		Bitmap bm=Bitmap.createBitmap(bmResult, 0, 0, new_w, new_h,
				matrix, true);
		System.out.println("  bmResult w ="+bm.getWidth()+"  "+bm.getHeight()+"  new w="+bmResult.getWidth());
		return bm;

	}

	/**
	 * Returns a filtered copy scaled by the given factors through a Matrix, and does not recycle
	 * the source bitmap.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return result;
	}

}
