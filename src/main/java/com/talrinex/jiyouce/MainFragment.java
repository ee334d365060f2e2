/*
 * Home screen that shows a card carousel with indicator dots and a grid of games for the selected
 * card. On view creation it first shows cached cards and games, then requests fresh cards from the
 * server. MainHandler receives the replies and refills the lists and adapters, which the listeners
 * in this package read and write directly. Selecting or swiping a card sets cardId, cardType and
 * pageIndex and then calls loadNextPage, which lifts the guess button and sets spinning. Each
 * reply calls stopSpinning, whose conceal turn ends by sending message 2, and that message
 * publishes the games. A content observer and a broadcast receiver refresh the game list while the
 * fragment lives.
 */
package com.talrinex.jiyouce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.adapter.CardAdapter;
import com.talrinex.jiyouce.adapter.GameListAdapter2;
import com.talrinex.jiyouce.adapter.PointIndicatorAdapter;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.model.CardInfo;
import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.update.AppLog;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.view.Carousel;
import com.talrinex.jiyouce.view.MyScrollView;
import com.talrinex.jiyouce.view.SwipeTouchListener;
import com.mozillaonline.providers.downloads.g;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {
	/**
	 * Full-screen loading overlay. It is set to null once removed, and code elsewhere checks for
	 * null so the overlay is never removed twice.
	 */
	View loadingView;
	/**
	 * Parent of the scroll view, not the container passed to onCreateView. The loading overlay is
	 * added to and removed from it.
	 */
	ViewGroup container;
	Carousel carousel;
	GridView gameGridView;
	CardAdapter cardAdapter;
	/**
	 * Despite its name, this adapter drives the indicator dots in cardGridView and holds the same
	 * visible cards as cardAdapter.
	 */
	PointIndicatorAdapter gameAdapter;

	ImageView guessButton;
	RelativeLayout mainLayout;
	ImageView animationView;
	/**
	 * Full card list from the latest banner reply or the cache. Each refill builds a new
	 * CardRotator over this same list.
	 */
	List<CardInfo> cards;
	CardRotator cardRotator;

	/**
	 * Type of the selected card. loadNextPage sends cardId as InterestID when this equals
	 * interestCard, and as MatchCardID otherwise.
	 */
	String cardType;
	int cardId;
	HomeDataCache cache;
	TextView cardNameView;
	RelativeLayout animationBg;
	CardAnimator cardAnimator;
	protected ServerDao userSession;
	int itemCount;
	GridView cardGridView;
	List<GameDetail> games;
	GameListAdapter2 gameListAdapter;
	AppImageLoader storage;
	MyScrollView scrollView;
	RelativeLayout footerView;
	/**
	 * Next page to request. loadNextPage sends it and then increments it. A card change resets it
	 * to 1, and so does a games reply shorter than pageSize.
	 */
	int pageIndex = 1;
	int pageSize = 20;
	boolean hasMore = true;
	private com.mozillaonline.providers.downloads.c downloadManager;
	private Cursor cursor;
	private DownloadContentObserver observer = new DownloadContentObserver();
	BroadcastReceiver receiver = new HomeBroadcastReceiver();
	/**
	 * True from the guess-button lift until stopSpinning. SpinEndListener starts the endless spin
	 * only while this is true.
	 */
	boolean spinning = true;

	Handler handler = new MainHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a("MainFragment");
		gameListAdapter.notifyDataSetChanged();
		// Message 101 makes the carousel lay out again 100 ms later, once the fragment is back on
		// screen.
		if (carousel != null)
			handler.sendEmptyMessageDelayed(101, 100);

	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b("MainFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Closing and unregistering depend on the cursor existing because onCreate creates it
			// before registering anything. Any exception, such as unregistering a receiver that
			// never registered, is ignored.
			if (cursor != null) {
				cursor.close();
				getActivity().getContentResolver().unregisterContentObserver(observer);
				getActivity().unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Drives the spinner overlay. reveal scales the backdrop in and SpinEndListener then spins the
	 * image. conceal runs a single 500 ms turn, after which FlipEndListener swaps the backdrop for
	 * the guess button.
	 */
	class CardAnimator {
		RelativeLayout container;
		ImageView spinView;
		ImageView guessView;
		// owning fragment, read by the animation listeners
		final MainFragment outer = MainFragment.this;

		public CardAnimator(RelativeLayout layout, ImageView animationView, ImageView clickImage) {
			container = layout;
			spinView = animationView;
			guessView = clickImage;
		}

		public void reveal() {
			// Does nothing while the guess button is visible. Otherwise it grows the backdrop from
			// zero to full size around its centre over 300 ms.
			if (guessView.getVisibility() != View.VISIBLE) {
				container.setVisibility(View.VISIBLE);
				container.clearAnimation();
				spinView.clearAnimation();

				ScaleAnimation animation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(300);
				animation.setAnimationListener(new SpinEndListener(this));
				container.startAnimation(animation);
			}
		}

		public void conceal() {
			// All three animations are cleared first, so an endless spin started by
			// SpinEndListener is replaced by this single 360° turn.
			guessView.clearAnimation();
			container.clearAnimation();
			spinView.clearAnimation();
			container.setVisibility(View.VISIBLE);
			guessView.setVisibility(View.GONE);
			RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnim.setDuration(500);
			rotateAnim.setAnimationListener(new FlipEndListener(this));
			spinView.startAnimation(rotateAnim);
		}
	}

	/**
	 * Cycles through the full card list to refill carousel slots. index is the next list position
	 * to hand out, and count is the list size taken at construction.
	 */
	class CardRotator {
		int index;
		List<CardInfo> cards;
		int count;

		public CardRotator(List<CardInfo> cards) {
			this.cards = cards;
			count = cards.size();
		}

		public List<CardInfo> getVisibleCards() {
			List<CardInfo> newCards;
			// Shows at most the first four cards: ten cards give positions 0 to 3, and three cards
			// give the whole list. index restarts at 0 either way, so nextCard relies on its skip
			// loop to avoid re-showing these.
			if (count >= 4) {
				index = 0;
				newCards = cards.subList(0, 4);
			} else {
				index = 0;
				newCards = cards;
			}
			return newCards;
		}

		/**
		 * Returns the card at index and moves index past it, wrapping to 0 at count. With more
		 * than four cards, a card whose key and type the adapter already shows is passed over.
		 * Example: 6 cards, adapter showing cards 0 to 3, index 0: cards 0 to 3 are passed over,
		 * card 4 is returned, and index ends at 5.
		 */
		public CardInfo nextCard() {
			// Wraps an index that the previous call left at count.
			if (index >= count) {
				index = 0;
			}
			List<CardInfo> adapterCards = cardAdapter.getItems();
			CardInfo newCard = cards.get(index);
			// With four or fewer cards no skipping is tried, because when every card is already
			// shown the skip loop would never end.
			if (count > 4) {
				// skip cards that the adapter already shows
				for (int i = 0; i < adapterCards.size(); i++) {
					if (adapterCards.get(i).getKeyId() == newCard.getKeyId()
							&& TextUtils.equals(adapterCards.get(i).getDataType(), newCard.getDataType())) {
						index++;
						if (index >= count) {
							index = 0;
						}
						AppLog.debug2("", "adapterItem:" + adapterCards.get(i).getKeyId() + ","
								+ adapterCards.get(i).getCardName());
						AppLog.debug2("", "paoqiItem:" + newCard.getKeyId() + "," + newCard.getCardName());
						newCard = cards.get(index);
						AppLog.debug2("", "xinItem:" + newCard.getKeyId() + "," + newCard.getCardName());
						// Restarts the scan so the replacement card is checked against every
						// adapter card, including ones already passed.
						i = -1;
					}
				}
			}
			// Moves past the returned card so the next call starts after it.
			index++;
			AppLog.debug2("", "xinCount:" + index);
			return newCard;
		}
	}

	@Override
	public void setUserVisibleHint(boolean v) {

		// Carousel is null before onCreateView, so a fragment that becomes visible earlier posts
		// no relayout.
		if (v && carousel != null)
			handler.sendEmptyMessageDelayed(101, 100);
		super.setUserVisibleHint(v);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		prefs = getActivity().getSharedPreferences("SHARE_PREFERENCES", Context.MODE_PRIVATE);
		userSession = new ServerDao(getActivity());
		downloadManager = new com.mozillaonline.providers.downloads.c(getActivity().getContentResolver(), getActivity()
				.getPackageName());
		downloadManager.a(true);
		com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b().a(true);
		cursor = downloadManager.a(query);
		// The same observer is also registered through the content resolver below, and both routes
		// only refresh the game list.
		this.cursor.registerContentObserver(observer);
		storage = new AppImageLoader(getActivity());
		cache = new HomeDataCache(getActivity());
		// A failed registration is ignored. onDestroy guards its unregistering the same way.
		try {
			IntentFilter intent = new IntentFilter("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE");
			intent.addAction("com.talrinex.jiyouce.INTEREST_CHANGED");
			getActivity().registerReceiver(receiver, intent);
			getActivity().getContentResolver().registerContentObserver(g.g, true, observer);
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);

		carousel = (Carousel) view.findViewById(R.id.fragment_main_carousel);
		cardGridView = (GridView) view.findViewById(R.id.fragment_main_gridview);
		gameGridView = (GridView) view.findViewById(R.id.fragment_main_gridview_game);
		scrollView = (MyScrollView) view.findViewById(R.id.fragment_main_scrollView);
		footerView = (RelativeLayout) view.findViewById(R.id.fragment_main_gridview_footer);
		guessButton = (ImageView) view.findViewById(R.id.fragment_main_guessbutton);
		animationView = (ImageView) view.findViewById(R.id.fragment_main_animation);
		mainLayout = (RelativeLayout) view.findViewById(R.id.fragment_main_ly);
		cardNameView = (TextView) view.findViewById(R.id.fragment_main_cardname);
		animationBg = (RelativeLayout) view.findViewById(R.id.fragment_main_animation_bg);
		cardAnimator = new CardAnimator(animationBg, animationView, guessButton);
		games = new ArrayList<GameDetail>();
		gameListAdapter = new GameListAdapter2(getActivity(), storage);
		gameGridView.setAdapter(gameListAdapter);

		carousel.setGravity(Gravity.TOP);
		cards = new ArrayList<CardInfo>();
		final WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Sizes scale from a 480-pixel-wide design, with each design pixel becoming
		// screenWidth/480 real pixels. For example, a 720-pixel screen gives a factor of 1.5, so
		// dots are 12 by 12, the carousel is 720 by 330 and each card is 300 by 300.
		final int screenWidth = wm.getDefaultDisplay().getWidth();
		final int midWidth = (int) (screenWidth / 480.0 * 8);
		final int height = (int) (screenWidth / 480.0 * 8);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				(int) (screenWidth / 480.0 * 480.0), (int) (screenWidth / 480.0 * 220.0));
		// The dot grid is four cells wide, matching the maximum of four visible cards, and each
		// cell is a dot plus 10 design pixels. At factor 1.5 that is (15 + 12) × 4 = 108 pixels.
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				(int) ((screenWidth / 480.0 * 10.0 + midWidth) * 4), height);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		carousel.setLayoutParams(lp);
		cardGridView.setLayoutParams(lp2);
		cardAdapter = new CardAdapter(getActivity(), storage, (int) (screenWidth / 480.0 * 200.0), (int) (screenWidth / 480.0 * 200.0));
		gameAdapter = new PointIndicatorAdapter(getActivity(), height, midWidth);

		cardGridView.setAdapter(gameAdapter);
		cardGridView.setOnItemClickListener(new CarouselDotClickListener(this));
		carousel.setSelected(true);

		// The overlay goes on the scroll view's parent so it covers the scrolling content until
		// cached cards or a banner reply remove it.
		this.container = (ViewGroup) scrollView.getParent();
		showLoadingView();
		this.container.addView(loadingView);
		View layout = loadingView
				.findViewById(R.id.loading_view_loading);
		// The loading layout's background is cast to an AnimationDrawable and started here,
		// because its frames do not run on their own.
		AnimationDrawable drawable = (AnimationDrawable) layout.getBackground();
		drawable.start();

		carousel.setOnItemClickListener(new CarouselItemClickListener(this));
		carousel.setOnItemSelectedListener(new CarouselSelectedListener(this));
		carousel.setOnTouchListener(new SwipeTouchListener(carousel, new CarouselSwipeListener(this)));
		guessButton.setOnClickListener(new GuessClickListener(this));
		animationBg.setOnClickListener(new CloseClickListener(this));

		// Cached data fills the screen first. loadFirstPage then asks for fresh cards, and
		// animateGuessButton sets spinning until that reply calls stopSpinning.
		loadCachedData();
		loadFirstPage();
		animateGuessButton();
		return view;
	}

	/**
	 * Rebuilds games and cards from the JSON that HomeDataCache saved from earlier replies,
	 * parsing it the same way MainHandler does.
	 */
	private void loadCachedData() {
		String json;
		try {
			json = cache.loadGames();
			// An empty games cache returns before the banner is read, so cached cards are shown
			// only when cached games exist too.
			if (json.length() == 0)
				return;

			JSONObject jsonData = new JSONObject(json);
			JSONObject data = jsonData.getJSONObject("data");
			JSONArray gameList = data.getJSONArray("GameList");
			int length = gameList.length();
			// A short cached page resets pageIndex to 1, matching MainHandler's handling of a
			// short games reply.
			if (length < pageSize)
				pageIndex = 1;
			List<GameDetail> list = new ArrayList<GameDetail>();
			for (int i = 0; i < length; i++) {
				JSONObject item = gameList.getJSONObject(i);
				GameDetail game = new GameDetail(item);
				list.add(game);
			}

			games.clear();
			games.addAll(list);
			gameListAdapter.setItems(games);
		} catch (JSONException e) {
			// Malformed games JSON leaves an empty list rather than keeping the old items.
			games.clear();
			gameListAdapter.setItems(games);
			e.printStackTrace();
		}
		try {
			json = cache.loadBanner();
			if (json.length() == 0)
				return;

			JSONObject jsonData = new JSONObject(json);
			JSONObject data = jsonData.getJSONObject("data"); 
			JSONArray cardList = data.getJSONArray("CardList");

			int length = cardList.length();
			List<CardInfo> list = new ArrayList<CardInfo>();
			for (int i = 0; i < length; i++) {
				JSONObject item = cardList.getJSONObject(i);
				CardInfo card = new CardInfo(item);
				list.add(card);
			}

			cards.clear();
			cards.addAll(list);
			cardRotator = new CardRotator(cards);
			cardAdapter.setItems(cardRotator.getVisibleCards());
			carousel.setAdapter(cardAdapter);
			handler.sendEmptyMessageDelayed(101, 100);
			// The dots get the same visible cards as the carousel, so dot position i matches
			// carousel position i.
			gameAdapter.setItems(cardRotator.getVisibleCards());
			// Cached cards are enough to drop the loading overlay before the server replies.
			if (loadingView != null) {
				container.removeView(loadingView);
				loadingView = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setStorage(AppImageLoader storage) {
		this.storage = storage;
	}

	protected SharedPreferences prefs;

	/**
	 * Stores the latest banner and games reply JSON in shared preferences, saving each at most
	 * once per calendar day.
	 */
	class HomeDataCache {
		String bannerKey = "banner";
		String gamesKey = "games";
		SharedPreferences prefs;

		public HomeDataCache(Context context) {
			prefs = context.getSharedPreferences("SHARE_PREFERENCES", Context.MODE_PRIVATE);

		}

		public void saveBanner(String json) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date());
			// The banner is written only when its stored date differs from today. A second reply
			// on the same day is therefore dropped even if its content changed.
			if (!date.equals(prefs.getString("date", ""))) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString(bannerKey, json);
				edit.putString("date", date);
				edit.commit();
			}
		}

		public void saveGames(String json) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date());
			// Games use their own date key, so saving a banner does not block saving games.
			// Whichever games reply comes first each day is kept, whatever card or page it was
			// for.
			if (!date.equals(prefs.getString("date2", ""))) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString(gamesKey, json);
				edit.putString("date2", date);
				edit.commit();
			}
		}

		public String loadBanner() {
			// Returns an empty string when nothing is stored, which loadCachedData treats as no
			// cache.
			return prefs.getString(bannerKey, "");
		}

		public String loadGames() {
			return prefs.getString(gamesKey, "");
		}
	}

	/**
	 * Requests pageSize games for the selected card, with the unused ID set to 0. It passes 1 as
	 * the last argument, which is the code that MainHandler's games case handles.
	 */
	final void loadNextPage() {
		// Lifts the guess button and sets spinning before the request goes out.
		animateGuessButton();
		JSONObject json = new JSONObject();
		try {
			json.put("UserID", userSession.getUserId());
			json.put("PageSize", pageSize);
			json.put("PageIndex", pageIndex);
			if (cardType.equals("interestCard")) {
				json.put("MatchCardID", 0);
				json.put("InterestID", cardId);
			} else {
				json.put("MatchCardID", cardId);
				json.put("InterestID", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is sent even if building the JSON failed part way. pageIndex is incremented
		// right after sending, so the next call asks for the following page.
		userSession.sendRequest(1038, "", 0, json, handler, 1);
		pageIndex++;
	}

	/**
	 * Sends the same request code with both IDs 0 and passes 100, which MainHandler handles by
	 * rebuilding the cards. pageIndex is sent as it stands and is not incremented.
	 */
	public void loadFirstPage() {
		JSONObject json = new JSONObject();
		try {
			json.put("UserID", userSession.getUserId());
			json.put("PageSize", pageSize);
			json.put("PageIndex", pageIndex);
			json.put("MatchCardID", 0);
			json.put("InterestID", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		userSession.sendRequest(1038, "", 0, json, handler, 100);// 首页banner图
	}

	/**
	 * With a null root the inflated view has no layout params, so MATCH_PARENT params are set
	 * here. The caller adds the view to container.
	 */
	protected void showLoadingView() {
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		loadingView.setLayoutParams(lp);
	}

	/**
	 * Refreshes the game list when download data changes. Its Handler is bound to the looper of
	 * the thread that constructs the fragment, so onChange runs on that thread.
	 */
	private class DownloadContentObserver extends ContentObserver {

		public DownloadContentObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			try {
				if (cursor != null)
					gameListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * An install-complete broadcast refreshes the game list. An interest-changed broadcast
	 * re-requests the cards, but only once onCreateView has set carousel.
	 */
	private class HomeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE") && cursor != null) {
				gameListAdapter.notifyDataSetChanged();
			}
			if (action.equals("com.talrinex.jiyouce.INTEREST_CHANGED")) {
				if (carousel != null) {
					loadFirstPage();
				}
			}
		}
	}

	/**
	 * spinning is cleared before conceal runs, so a scale-in that ends afterwards does not restart
	 * the endless spin.
	 */
	void stopSpinning() {
		spinning = false;
		cardAnimator.conceal();
	}

	/**
	 * Lifts the guess button by 40% of its parent's height over 300 ms and makes it unclickable.
	 */
	private void animateGuessButton() {
		spinning = true;
		guessButton.clearAnimation();
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -0.4f);
		animation.setDuration(300);
		animation.setAnimationListener(new GuessButtonRiseListener(this));
		guessButton.startAnimation(animation);
		guessButton.setClickable(false);
	}
}
