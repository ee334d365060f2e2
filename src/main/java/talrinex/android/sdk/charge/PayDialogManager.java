/*
 * Drives a full-screen payment dialog whose pages are looked up by string key, created lazily and
 * stacked inside one RelativeLayout. Pages not yet built are made on a background HandlerThread:
 * the dialog posts the page key to the work handler, DialogMessageRelay calls
 * createPageFromMessage, and that inflates the page and posts its root view back to the UI handler
 * under the same what code. handleMessage then passes it to dispatchMessage, which attaches the
 * view and switches or animates. A back stack of page keys feeds goBack and onBackPressed, and
 * closing the dialog resubmits the stored pay request through the session.
 */
package talrinex.android.sdk.charge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import talrinex.android.sdk.TalriNexSession;
import talrinex.android.sdk.Order;

import java.util.HashMap;
import java.util.LinkedList;

/*
 * 充值,支付面板管理器.
 */
public final class PayDialogManager implements Handler.Callback {
	/**
	 * Mode and extra handed to sdk.pay by retryPay; show resets them to 1 and an empty string on
	 * every fresh open.
	 */
	int payMode;
	String payExtra;
	protected final static String pageInfoKey = "pinfor";
	protected final static String recordKey = "pr";
	protected final static String payMethodOneKey = "pay_method_one";
	protected final static String paymentKey = "pmt";
	protected final static String historyKey = "bhis";
	/**
	 * What codes shared by both handlers: the worker builds the page for either, then the UI side
	 * plain-switches for ADD or runs the pending animation for SHOW.
	 */
	static final int MSG_ADD_VIEW = 1;
	static final int MSG_SHOW_VIEW = 2;
	final static String orderKey = "or";
	/**
	 * Used by isLowPrice with a strict less-than test, so -1 lets every non-negative price pass.
	 */
	protected int minPrice = -1;// 最低支付数.  -1 : 不限制
	/**
	 * Separate from the session given to the constructor, which only reaches PayApi; submitPay
	 * does nothing until setSdk fills this.
	 */
	private TalriNexSession sdk;
	private Context context;
	private Order order;
	/**
	 * Built on the first show and kept across later shows; release nulls it.
	 */
	PayDialog dialog;
	private LayoutInflater inflater;
	/**
	 * Each class is instantiated reflectively with newInstance, so every page class needs an
	 * accessible no-argument constructor.
	 */
	private final HashMap<String, Class<? extends BaseFragment>> pageClasses;// 页面映射
	/**
	 * Shared by all pages through setArguments; show writes the order under orderKey and
	 * setVirtualMoney writes "vmoney" here.
	 */
	private Bundle arguments;
	private String currentPage;
	/**
	 * Keys of pages to return to: showPage pushes the page being left, goBack and onBackPressed
	 * pop the last one.
	 */
	private LinkedList<String> pageStack;
	private PayApi api;
	private int animIn;
	private int animOut;
	private Handler uiHandler, workHandler;
	/**
	 * Created with this manager and detached in release.
	 */
	PurchaseController loader;

	// 禁用默认构造器
	private PayDialogManager() {
		pageClasses = null;
	}

	/**
	 * The session argument is passed only to PayApi; call setSdk as well, or pay submissions are
	 * skipped.
	 */
	public PayDialogManager(Context context, TalriNexSession sdk) {
		this.context = context;
		loader = new PurchaseController(this);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//初始化面板上的数据源
		arguments = new Bundle();
		pageStack = new LinkedList<String>();

		// 初始化页面配置
		pageClasses = new HashMap<String, Class<? extends BaseFragment>>();
		pageClasses.put(pageInfoKey, RechargePage.class); // 充值首页
		pageClasses.put(recordKey, PayResultFragment.class); // 支付结果
		pageClasses
				.put(payMethodOneKey, CardRechargeFragment.class);
		pageClasses
				.put(paymentKey, OnlineRechargeFragment.class);
		pageClasses.put(historyKey, RechargeRecordPage.class);// 消费记录
		api = new PayApi(sdk);

		// 获取动画
		animIn = BasePage.getResourceId(context, "gx_an_push_right_in", "anim");
		// One pair of slide animations, looked up by resource name, serves forward and back
		// transitions alike.
		animOut = BasePage.getResourceId(context, "gx_an_push_right_out",
				"anim");
		// 初始化ui 线程
		uiHandler = new Handler(this);
		// The UI handler just created binds to the constructing thread's looper, so construction
		// must happen on the UI thread; the worker started here lives until release quits its
		// looper.
		initWorkThread();
	}
	
	/*
	 * 设置Sdk
	 * @param sdk
	 */
	public void setSdk(TalriNexSession sdk) {
		this.sdk = sdk;
	}
	
	Context getContext2 () {
		return context;
	}

	LayoutInflater getInflater () {
		return inflater;
	}

	boolean isApiReady() {
		return api != null ? api.isReady() : false;
	}

	PayApi getApi() {
		return api;
	}

	/*
	 * 要在显示时调用,才会有回掉通知页面回到前台.
	 */
	public void onResume() {
		// Reveals the current page again through setHidden(false).
		if (dialog != null)
			dialog.resumePage();
	}

	public void onPause() {
		if (dialog != null)
			dialog.pausePage();
	}
	/**
	 * currentPage only advances while a dialog exists; with addBackStack an empty currentPage is
	 * not pushed.
	 */
	void showPage(String page, boolean usingAnim, 
			boolean addBackStack) {
		if (dialog != null) {
			if (usingAnim)
				dialog.switchPageWithAnim(page, currentPage, animIn, animOut);
			else
				dialog.switchPage(page, currentPage);
			if (addBackStack) {
				if (!TextUtils.isEmpty(currentPage))
					pageStack.add(currentPage);
			}
			currentPage = page;
		}
	}
	 void clearPageStack() {
		if (pageStack != null) {
			if (!pageStack.isEmpty())
				pageStack.clear();
		}
	}

	/*
	 * 充值面板接口.可显示消费记录,充值中心,支付结果
	 * @param order 显示充值界面时,必须要设置游戏订单信息.
	 */
	public void show(Order order) {
		// While already showing, the order argument is ignored and the stored order is resubmitted
		// with mode 11 and an empty extra.
		if (isShowing()) {
			submitPay(this.order, "", 11);
		} else {
			// Fresh open: resets the back stack and stores the order for the pages, then builds
			// the home page synchronously on this thread through createPage instead of the worker.
			clearPageStack(); // 清空页面栈
			this.order = order;
			payExtra = "";
			payMode = 1;
			arguments.remove(orderKey);
			arguments.putParcelable(orderKey, order);
			currentPage = pageInfoKey;
			if (dialog == null)
				dialog = new PayDialog(context, this);
			dialog.createPage(pageInfoKey);
			dialog.show();
		}
	}

	/*
	 * 是否低于起始操作
	 */
	public boolean isLowPrice() {
		// Example: minPrice 100 and sell price 50 give true; with the default -1, a non-negative
		// price gives false; no order gives false.
		return order != null ? order.getSellPrice() < minPrice : false;
	}

	/*
	 * 获取游戏订单
	 */
	Order getOrder () {
		return order;
	}

	/*
	 * 更新UI的Handler.
	 */
	Handler getUiHandler () {
		return uiHandler;
	}

	/*
	 * work线程Handler
	 */
	Handler getWorkHandler () {
		return workHandler;
	}

	/**
	 * With an empty stack this falls to the dialog's onBackPressed, which then uses Dialog's
	 * default back handling.
	 */
	void goBack() {
		if (dialog != null) {
			if (!pageStack.isEmpty()) {
				String pageName = pageStack.removeLast();
				dialog.switchPageWithAnim(pageName, currentPage, animIn, animOut);
				currentPage = pageName;
			} else
				dialog.onBackPressed();
		}
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void dismissDialog() {
		if (dialog != null)
			dialog.dismissDialog();
	}

	/*
	 * 设置虚拟货币.
	 */
	public void setVirtualMoney(float money) {
		if (arguments != null)
			arguments.putFloat("vmoney", money);
	}

	/**
	 * The payment itself is done by sdk.pay; without a session from setSdk the call is skipped.
	 */
	void submitPay(Order order, String extra, int mode) {
		if (sdk != null)
			sdk.pay(order, extra, mode);
	}
	
	void retryPay () {
		submitPay(order, payExtra, payMode);
	}

	/*
	 * 释放所有资源
	 */
	public void release() {
		// Pages are released before context, stack and api are dropped; afterwards show has no
		// context left to build a new dialog from.
		if (dialog != null) {
			dialog.release();
			dialog = null;
		}
		arguments = null;
		context = null;
		if (pageStack != null) {
			pageStack.clear();
			pageStack = null;
		}
		currentPage = null;
		sdk = null;
		api = null;
		if (loader != null) {
			loader.detach();
			loader = null;
		}
		// Quitting the looper ends the HandlerThread from initWorkThread and drops messages still
		// queued for it.
		if (workHandler != null)
			workHandler.getLooper().quit();
	}

	/*
	 * 分发消息到Dialog
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the UI thread for root views posted back by createPageFromMessage.
		if (dialog != null)
			dialog.dispatchMessage(msg);
		return true;
	}

	/*
	 * 负责加载布局的线程
	 */
	private void initWorkThread(){
		// Dedicated thread so page inflation in onCreateView stays off the UI thread; its handler
		// routes every message through DialogMessageRelay.
		HandlerThread handlerThread = new HandlerThread("layouinflater");
		handlerThread.start();
		Handler.Callback callback = new DialogMessageRelay(this);
		workHandler = new Handler(handlerThread.getLooper(), callback);
	}

	/*
	 * 实际面板实现类
	 */
	static final class PayDialog extends Dialog implements 
		DialogInterface.OnDismissListener, Animation.AnimationListener {
		String prevPage, curPage;
		private ViewGroup container;// UI容器
		private PayDialogManager manager;
		private Animation enterAnimation, exitAnimation;
		private int enterAnim, exitAnim;
		private HashMap<String, BaseFragment> pages;
		
		public PayDialog(Context context, PayDialogManager manager) {
			// Untitled black theme, window height set to the screen height, 40% dim behind, soft
			// keyboard hidden and panning.
			super(context, android.R.style.Theme_Black_NoTitleBar);
			this.manager = manager;
			setOnDismissListener(this);

			// RelaytiveLaout为容器,用于切换布局
			Window window = this.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();

			// 计算显示Dialog的大小
			DisplayMetrics metric = context.getResources().getDisplayMetrics();
			params.height = metric.heightPixels;
			params.dimAmount = 0.4f;
			params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// This one RelativeLayout holds every built page's root view at once; switching
			// toggles setHidden and raises the leaving page with bringChildToFront.
			RelativeLayout linearLayout = new RelativeLayout(context);
			linearLayout.setLayoutParams(new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
			window.setContentView(linearLayout );
			container = linearLayout ;
			pages = new HashMap<String, BaseFragment>(0);
		}

		/*
		 * 创建页面,已存在时切换到该页面
		 */
		void createPage(String pageName) {
			// Synchronous path used by show: an existing page is just revealed with nothing
			// hidden; if newInstance fails the page stays out of the map and nothing appears.
			BaseFragment targetPage = pages.get(pageName);
			if (targetPage == null) {
				Class<? extends BaseFragment> cls = manager.pageClasses.get(
						pageName);
				try {
					targetPage = cls.newInstance();
					targetPage.attach(manager);
					pages.put(pageName, targetPage);
					targetPage.setArguments(manager.arguments);
					View rootView = targetPage.onCreateView(manager.inflater,
							container, manager.arguments);
					targetPage.rootView = rootView;
					container.addView(rootView);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} else
				switchPage(pageName, null);
		}

		/*
		 * 切换页面.
		 * 
		 * @param pageName 切换页面
		 * 
		 * @param fromPage 从哪个页面过来的
		 */
		void switchPage(String pageName, String fromPage) {
			// When the target is not built yet, its key goes to the worker and the switch finishes
			// later when MSG_ADD_VIEW calls switchPage again; the from page is hidden right away
			// either way.
			prevPage = fromPage; // 上一页面
			curPage = pageName; // 当前页面
			BaseFragment targetPage = getPage(pageName);
			if (targetPage == null) { // 如果目标页面为空
				// 交给工作线程创建页面
				Message msg = manager.workHandler.obtainMessage(MSG_ADD_VIEW, pageName);
				msg.sendToTarget();
			} else {
				targetPage.setHidden(false);
			}
			if (!TextUtils.isEmpty(fromPage)) {
				targetPage = getPage(fromPage);
				if (targetPage != null)
					targetPage.setHidden(true);
			}
		}

		/*
		 * 页面进入退出切换时用动画.如果有动画时,切换UI时播放动画.
		 */
		void switchPageWithAnim(String applyPage, String fromPage,
				int animIn, int animOut) {
			// Animations are reloaded only when a resource id changes, so repeated switches reuse
			// the cached objects; a failed load leaves that side null.
			prevPage = fromPage; // 记住上一页面
			curPage = applyPage; // 请求的页面

			// 根据过来的页面切换动画.
			if (enterAnim != animIn) {
				enterAnim = animIn;
				try {
					enterAnimation = AnimationUtils.loadAnimation(getContext(),
							animIn);
				} catch (Exception e) {
					enterAnimation = null;
				}
			}
			if (exitAnim != animOut) {
				exitAnim = animOut;
				try {
					exitAnimation = AnimationUtils.loadAnimation(getContext(),
							exitAnim);
				} catch (Exception e) {
					exitAnimation = null;
				}
			}

			// With neither animation loaded it falls back to a plain switch; an unbuilt target is
			// built first, and MSG_SHOW_VIEW plays the animation once its view is attached.
			if (enterAnimation == null && exitAnimation == null)
				switchPage(curPage, prevPage);
			else {
				BaseFragment targetPage = getPage(curPage);
				if (targetPage == null) {
					// 目标为空,发消息加载界面,
					manager.workHandler.obtainMessage(MSG_SHOW_VIEW, curPage)
							.sendToTarget();
				} else {
					playAnimation(targetPage, getPage(prevPage));
				}
			}
		}

		/**
		 * Only one animation gets this dialog as listener, the exit one when it runs and otherwise
		 * the enter one, so onAnimationEnd performs the real switch exactly once per transition.
		 */
		void playAnimation(BaseFragment targetPage, BaseFragment fromPage) {
			boolean anim2 = false;
			if (enterAnimation != null) {
				enterAnimation.setAnimationListener(null);
				targetPage.getRootView().setVisibility(View.VISIBLE);
				targetPage.getRootView().startAnimation(enterAnimation);
			}
			if (fromPage != null) {
				if (exitAnimation != null) {
					anim2 = true;
					exitAnimation.setAnimationListener(this);
					fromPage.getRootView().startAnimation(exitAnimation);
				}
			}
			if (!anim2 && enterAnimation != null)
				enterAnimation.setAnimationListener(this);
		}

		BaseFragment getPage(String pageName) {
			return pages.get(pageName);
		}

		void playCurrentAnimation() {
			playAnimation(pages.get(curPage), pages.get(prevPage));
		}

		/*
		 * 负责UI相关操作
		 */
		private void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_ADD_VIEW: {
					// The new view is added on top, then the page being left is raised above it so
					// it stays visible until switchPage hides it.
					BaseFragment prevPage = getPage(this.prevPage);
					View rootView = (View) msg.obj;
					msg.obj = null;
					container.addView(rootView);
					if (prevPage != null)
						container.bringChildToFront(prevPage.rootView);
					switchPage(curPage, this.prevPage);
					break;
				}
				case MSG_SHOW_VIEW: {
					BaseFragment prevPage = getPage(this.prevPage);
					// Skips attaching when pages was released or curPage no longer names a built
					// page, for example after onAnimationEnd reset it to null.
					if (pages != null && pages.containsKey(curPage)) {
						View rootView = (View) msg.obj;
						msg.obj = null;
						container.addView(rootView);
						if (prevPage != null)
							container.bringChildToFront(prevPage.rootView);
						playCurrentAnimation();
					}
					break;
				}
				case 100: {
					View rootView = (View) msg.obj;
					msg.obj = null;
					container.addView(rootView);
					break;
				}
			}
		}

		/*
		 * 在工作线程中创建页面的rootView,再交给UI线程
		 */
		void createPageFromMessage(Message msg) {
			// Runs on the worker thread: the page is mapped and inflated here, and its root view
			// goes to the UI handler under the same what code, because the container is only
			// changed on the UI thread.
			if (msg.what == 100) {
				String targetPage = String.valueOf(msg.obj);
				Class<? extends BaseFragment> cls = manager.pageClasses.get(
						targetPage);
				try {
					BaseFragment page = cls.newInstance();
					page.attach(manager);
					pages.put(targetPage, page);
					page.setArguments(manager.arguments);
					View rootView = page.onCreateView(manager.inflater,
							container, manager.arguments);
					page.rootView = rootView;
					manager.uiHandler.obtainMessage(msg.what, rootView)
							.sendToTarget();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			} else {
				String targetPage = String.valueOf(msg.obj);
				Class<? extends BaseFragment> cls = manager.pageClasses.get(
						targetPage);
				try {
					BaseFragment page = cls.newInstance();
					page.attach(manager);
					pages.put(targetPage, page);
					page.setArguments(manager.arguments);
					View rootView = page.onCreateView(manager.inflater,
							container, manager.arguments);
					page.rootView = rootView;
					manager.uiHandler.obtainMessage(msg.what, rootView)
							.sendToTarget();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Clearing the manager's class map as well means no page can be created afterwards.
		 */
		public synchronized void release() {
			if (pages != null) {
				for (BaseFragment page : pages.values()) {
					page.setHidden(true);
					page.release();
				}
				pages.clear();
				pages = null;
			}
			if (manager.pageClasses != null)
				manager.pageClasses.clear();
			container = null;
		}

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Finishes the animated transition; curPage and prevPage are then cleared, so a late
			// MSG_SHOW_VIEW for this switch finds nothing to play.
			switchPage(curPage, prevPage);
			prevPage = null;
			curPage = null;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onBackPressed() {
			// Same pop logic as goBack; Dialog's own back handling runs only when the stack is
			// empty.
			if (!manager.pageStack.isEmpty()) {
				String pageName = manager.pageStack.removeLast();
				switchPageWithAnim(pageName, manager.currentPage,
						manager.animIn, manager.animOut);
				manager.currentPage = pageName;
			} else
				super.onBackPressed();
		}

		public void dismissDialog () {
			dismiss();
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Every dismissal calls retryPay with the stored order, extra and mode before
			// teardown; exceptions during teardown are ignored so the animations below are still
			// cancelled.
			manager.retryPay();
			try {
				for (BaseFragment page : pages.values()) {
					page.setHidden(true);
					page.release();
				}
				pages.clear();
				// The page map and views are emptied but the dialog object is kept, so the next
				// show rebuilds every page from scratch.
				container.removeAllViews();
				manager.clearPageStack();
			} catch (Exception e){}
			if (enterAnimation != null) {
				enterAnimation.cancel();
				enterAnimation.setAnimationListener(null);
				enterAnimation.reset();
			}
			if (exitAnimation != null) {
				exitAnimation.cancel();
				exitAnimation.setAnimationListener(null);
				exitAnimation.reset();
			}
			dialog.cancel();
		}

		public void resumePage () {
			notifyCurrentPage(true);
		}
		public void pausePage () {
			notifyCurrentPage(false);
		}
		private void notifyCurrentPage (boolean focused) {
			// Lifecycle events reach only the page named by manager.currentPage, as a visibility
			// toggle.
			if (manager.currentPage != null) {
				BaseFragment page = getPage(manager.currentPage);
				if (page != null)
					page.setHidden(!focused);
			}
		}
	}
}
