/*
 * Shows a draggable floating ball over other content using three WindowManager windows and handles
 * its menu actions. The windows are a small ball window, a full-screen ring window with a centre
 * switcher and five menu items, and a full-screen bottom layer whose copy of the ball carries the
 * view animations. Touch events on the ball go through a GestureDetector: a drag moves the ball
 * window, and lifting the finger after a drag snaps it to the nearest screen edge. Lifting without
 * a drag opens the account manager through BPPlatformEntry. Collapse paths reset the layers and
 * recreate the pendant through BPPendantUtil, and the shared flags mIsMenuShowing, mWillHide and
 * mHasNewMsg decide what each path shows.
 */
package com.bp.sdkplatform.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bp.sdkplatform.application.BPApplication;
import com.bp.sdkplatform.entry.BPPendantUtil;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPFile;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;

/**
 * All the windows and their LayoutParams are built in the constructor, so removeWindow must be
 * called to take them off the screen and to unregister the screen receiver.
 */
public class BPFloatingPendantView extends LinearLayout {
	/**
	 * Preference keys for the ball's saved position; the constructor reads them with its own x and
	 * y arguments as defaults.
	 */
	public static final String BP_PENDANT_X = "pendant_x";
	public static final String BP_PENDANT_Y = "pendant_y";

    /** 菜单半径 */
	private int r = 100;
	/** 菜单个数 */
	private int n = 5;
	/**
	 * Menu item and switcher sizes start in dp and are converted to pixels once in initCoord,
	 * which must run before any layout uses them.
	 */
	private int menuWidth = 64;
	private int menuHeight = 64;
	private int switcherWidth = 60;
	private int switcherHeight = 60;
	/** 小球放大比例 */
	private float spreadScale = 1.2f;
	/**
	 * View id of the centre switcher; every menu item is placed ABOVE and LEFT_OF this id, so it
	 * must stay unique inside mMiddleMenuWrapper.
	 */
	private int mSwitcherId = 1001;
	/** 消息提示大小 */
	private int mNewsSize = 10;

	/** 悬浮窗口的宽高 */
	private int floatWidth;
	private int floatHeight;

	
	private Context mContext;

	private GestureDetector mGestureDetector;

	/** 悬浮窗管理员 */
	private WindowManager mWindowManager;
	/** 小图标点击移动布局 */
	private WindowManager.LayoutParams mTopSwitcherParams;

	/** 圆环布局 */
	private RelativeLayout mMiddleMenuLay;
	/** 外层menu容器 */
	private RelativeLayout mMiddleMenuWrapper;
	private WindowManager.LayoutParams mMiddleMenuParams;

	/** 屏幕长宽 */
	private int mScrWidth;
	private int mScrHeight;

	/**
	 * The order of this array sets each item's angle on the ring (index i sits at angle i * 2π/n),
	 * and click dispatch compares these ids to decide the action, so reordering moves items but
	 * keeps their actions.
	 */
	private int[] mChildMenuRes = {
			MResource.findDrawable(BPApplication.getInstance(), "bp_pendant_01_selector"), // 个人账号
			MResource.findDrawable(BPApplication.getInstance(), "bp_pendant_05_selector"), // 联系客服
			MResource.findDrawable(BPApplication.getInstance(), "bp_pendant_02_selector"), // 最新攻略
			MResource.findDrawable(BPApplication.getInstance(), "bp_pendant_04_selector"), // 消息
			MResource.findDrawable(BPApplication.getInstance(), "bp_pendant_03_selector") }; // 论坛
	private int mSwitcherRes = MResource.findDrawable(BPApplication.getInstance(), "bp_pendant_switcher_selector"); // 小球
	
	/**
	 * mTopMenuLay is the content of the ball window; mTopSwitcher is the ball drawn inside it.
	 */
	private RelativeLayout mTopSwitcher;
	private RelativeLayout mTopMenuLay;

	/**
	 * Centre switcher of the ring; it is child 0 of mMiddleMenuWrapper, so the menu items are
	 * children 1 to n.
	 */
	private RelativeLayout mMiddleSwitcher;

	private ImageView mTopImage, mNewsImage, mBottomImage, mMiddleImage;
	private ImageView mMiddlecircle;

	/**
	 * Full-screen layer whose mBottomSwitcher copy of the ball is animated while the real ball
	 * window is hidden and moved in one step.
	 */
	private RelativeLayout mBottomWholeLay;
	private RelativeLayout mBottomSwitcher;
	private WindowManager.LayoutParams mBottomWholeParams;

	/**
	 * Read by hideWindow, showNewMsg and the broadcast receivers to decide whether the ring must
	 * be collapsed first.
	 */
	private boolean mIsMenuShowing = false;
	/** 是否有新消息 */
	private boolean mHasNewMsg = false;
	/** 是否会隐藏 */
	private boolean mWillHide = false;

	/**
	 * Angle between neighbouring menu items in radians: with n = 5 this is 2π/5, about 72°.
	 */
	private double angle;
	
	/**
	 * Time in milliseconds of the last accepted menu click, used by the 500 ms debounce in
	 * childMenuClickEvent.
	 */
	private long time = 0;
	
	/**
	 * Ball window position saved by moveToCenter so that hideChildMenus and hideToLastBoundary can
	 * send the ball back there.
	 */
	private int oldParamX = 0;
	private int oldParamY = 0;

	/**
	 * Runs on the main looper and counts animation-end messages from the menu items, because each
	 * item animates on its own and finishes separately.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		private int spreadNum = 0;
		
		private int shrinkNum = 0;
		

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SPREAD_DOWN:
				// Child 0 is the switcher, so with 5 items childCount - 1 is 5 and the menus are
				// enabled and the dimmed backdrop set only when the fifth item has ended; the
				// counter then resets for the next spread.
				if (++spreadNum == mMiddleMenuWrapper.getChildCount() - 1) {
					setMenusClick();
					mMiddleMenuLay.setEnabled(true);
					mBottomWholeLay.setEnabled(true);
					
					mBottomSwitcher.setVisibility(View.GONE);
					mBottomWholeLay.setBackgroundColor(Color.argb(122, 0, 0, 0));
					spreadNum = 0;
				}
				break;

			case MSG_SHRINK_DOWN:
				
				// Counts shrink messages the same way and only resets the counter when all items
				// have reported.
				if (++shrinkNum == mMiddleMenuWrapper.getChildCount() - 1) {
					shrinkNum = 0;
				}
				
				break;

			default:
				break;
			}
		};
	};

	private static final int MSG_SPREAD_DOWN = 1;
	private static final int MSG_SHRINK_DOWN = 2;

	private float mCurX;
	private float mCurY;
	private float mStartX;
	private float mStartY;
	private int mOldX;
	private int mOldY;

	/** 是否进行过拖动 */
	private boolean mHasScrolled = false;

	private HomeKeyEventBroadCastReceiver mHomeKayReceiver;

	/**
	 * Saved coordinates take precedence over the caller's x and y, and those coordinates are in
	 * screen pixels from the top-left corner, not window offsets.
	 */
	public BPFloatingPendantView(Context context, int x, int y) {
		super(context);
		this.mContext = context;

		int x0 = BPPendantPrefUtil.getInstance(context).getIntPref(BP_PENDANT_X, x);
		int y0 = BPPendantPrefUtil.getInstance(context).getIntPref(BP_PENDANT_Y, y);

		// The flag is stored per user id. Any value other than "no_msg", including the empty
		// default when the key is missing, turns the news dot on.
		String newMsg = BPPendantPrefUtil.getInstance(context).getStringPref("new_msg" + BPUserInfo.getInstance().getUid(), "");
		if ("no_msg".equals(newMsg)) {
			mHasNewMsg = false;
		} else {
			this.mHasNewMsg = true;
		}

		init(x0, y0);
		Log.i("111", "getGameId=" + BPUserInfo.getInstance().getGameId());
	}

	/**
	 * Order matters: initCoord converts sizes to pixels before initWindowManager and initView use
	 * them, and showNewMsg needs the dot images that initView creates.
	 */
	private void init(int x, int y) {
		initCoord();

		initWindowManager(x, y);

		initView();

		registReceivers();

		showNewMsg();
	}

	/**
	 * Phones use a 44 dp ball and tablets keep 60 dp. The sizes are changed before the dp-to-pixel
	 * conversion so that both paths convert once.
	 */
	private void initCoord() {
		if (!ScreenUtil.isTabletDevice(mContext)) {
			// not pad
			switcherWidth = 44;
			switcherHeight = 44;
			Log.i("111", "not pad");
		}

		// 分成n个区域
		angle = Math.PI * 2 / n;

		// These ring sizes are replaced by the screen size below, so the ring window ends up
		// full-screen.
		floatWidth = r * 2 + menuWidth * 2;
		floatHeight = r * 2 + menuHeight * 2;

		mScrWidth = ScreenUtil.getScreenWidth(mContext);
		mScrHeight = ScreenUtil.getScreenHeight(mContext);
		// Without full screen the status bar height is subtracted so that edge snapping uses the
		// usable height.
		if (!ScreenUtil.isFullScreen(mContext)) {
			mScrHeight -= ScreenUtil.getStatusBarHeight(mContext);
			Log.i("111", "not full screen getStatusBarHeight=" + ScreenUtil.getStatusBarHeight(mContext));
		}

		menuWidth = BPCommonUtil.dip2px(mContext, menuWidth);
		menuHeight = BPCommonUtil.dip2px(mContext, menuHeight);
		switcherWidth = BPCommonUtil.dip2px(mContext, switcherWidth);
		switcherHeight = BPCommonUtil.dip2px(mContext, switcherHeight);
		
		floatWidth = mScrWidth;
		floatHeight = mScrHeight;
		
		// r becomes pixels here; getX and getY rely on it already being converted when the menu
		// items are laid out.
		r = BPCommonUtil.dip2px(mContext, r);
		mNewsSize = BPCommonUtil.dip2px(mContext, mNewsSize);

		Log.i("111", "mScrWidth=" + mScrWidth + " mScrHeight=" + mScrHeight);
	}

	/**
	 * Builds the LayoutParams for the three windows. No gravity is set, so x and y are treated as
	 * offsets from the screen centre, and the code converts the top-left coordinates to that form
	 * by subtracting half the screen size.
	 */
	private void initWindowManager(int x, int y) {
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		// 设置最小悬浮球的管理员
		mTopSwitcherParams = new WindowManager.LayoutParams();
		mTopSwitcherParams.format = PixelFormat.RGBA_8888;
		mTopSwitcherParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mTopSwitcherParams.width = switcherWidth;
		mTopSwitcherParams.height = switcherHeight;

		// Distances from the ball to each edge pick the edge to snap to. For example, with a
		// 1080-pixel-wide screen, a 132-pixel ball and x = 100: left = 100 and right = 1080 - 100
		// - 66 = 914, so if left is the smallest, x becomes -540 + 66 = -474, the ball's
		// half-width in from the left edge.
		int left = x;
		int right = mScrWidth - x - switcherWidth / 2;
		int top = y;
		int bottom = mScrHeight - y - switcherHeight / 2;
		int closest = Math.min(Math.min(left, right), Math.min(top, bottom));
		mTopSwitcherParams.x = x - mScrWidth / 2;
		mTopSwitcherParams.y = y - mScrHeight / 2;
		if (closest == left) {
			mTopSwitcherParams.x = -mScrWidth / 2 + switcherWidth / 2;
		} else if (closest == right) {
			mTopSwitcherParams.x = mScrWidth / 2 - switcherWidth / 2;
		} else if (closest == top) {
			mTopSwitcherParams.y = -mScrHeight / 2 + switcherHeight / 2;
		} else if (closest == bottom) {
			mTopSwitcherParams.y = mScrHeight / 2 - switcherHeight / 2;
		}

		// The clamps keep the whole ball on screen even when the saved coordinates came from a
		// larger screen or an older orientation.
		if (mTopSwitcherParams.x < -mScrWidth / 2 + switcherWidth / 2) {
			mTopSwitcherParams.x = -mScrWidth / 2 + switcherWidth / 2;
		}
		if (mTopSwitcherParams.x > mScrWidth / 2 - switcherWidth / 2) {
			mTopSwitcherParams.x = mScrWidth / 2 - switcherWidth / 2;
		}
		if (mTopSwitcherParams.y < -mScrHeight / 2 + switcherHeight / 2) {
			mTopSwitcherParams.y = -mScrHeight / 2 + switcherHeight / 2;
		}
		if (mTopSwitcherParams.y > mScrHeight / 2 - switcherHeight / 2) {
			mTopSwitcherParams.y = mScrHeight / 2 - switcherHeight / 2;
		}

		Log.i("111", "mTopSwitcherParams.x=" + mTopSwitcherParams.x + " mTopSwitcherParams.y=" + mTopSwitcherParams.y);

		// 设置外圈的管理员
		mMiddleMenuParams = new WindowManager.LayoutParams();
		mMiddleMenuParams.format = PixelFormat.RGBA_8888;
		mMiddleMenuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mMiddleMenuParams.width = floatWidth;
		mMiddleMenuParams.height = floatHeight;

		// 悬浮球所在的位置
		mMiddleMenuParams.x = 0;
		mMiddleMenuParams.y = 0;

		mBottomWholeParams = new WindowManager.LayoutParams();
		mBottomWholeParams.format = PixelFormat.RGBA_8888;
		mBottomWholeParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mBottomWholeParams.width = mScrWidth;
		mBottomWholeParams.height = mScrHeight;

		// 悬浮球所在的位置
		mBottomWholeParams.x = 0;
		mBottomWholeParams.y = 0;

	}

	/**
	 * Ring position of item i relative to the centre, starting at π/2. With r = 100 px, item 0 is
	 * at (0, 100) and item 1 is at (cos 162°, sin 162°) × 100, about (-95, 30).
	 */
	private int getX(int i) {
		return (int) (r * Math.cos(angle * i + Math.PI / 2));
	}

	private int getY(int i) {
		return (int) (r * Math.sin(angle * i + Math.PI / 2));
	}

	/**
	 * Windows are added bottom first, so later windows stack above earlier ones and the ball stays
	 * on top; the two large layers are then hidden until needed.
	 */
	private void initView() {
		initTopSwitcher();

		initMenuWrapper();

		initBottomWholeLay();

		mWindowManager.addView(mBottomWholeLay, mBottomWholeParams);
		mWindowManager.addView(mMiddleMenuLay, mMiddleMenuParams);
		mWindowManager.addView(mTopMenuLay, mTopSwitcherParams);

		mBottomWholeLay.setVisibility(View.GONE);
		mMiddleMenuLay.setVisibility(View.GONE);
	}

	/**
	 * The ball is wrapped in mTopMenuLay so the window content can keep the ball centred while the
	 * window's size changes.
	 */
	private void initTopSwitcher() {
		mTopSwitcher = new RelativeLayout(mContext);
		mTopSwitcher.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_switcher_unsel"));
		mTopImage = new ImageView(mContext);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mNewsSize, mNewsSize);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mTopSwitcher.addView(mTopImage, param);

		mTopMenuLay = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(switcherWidth, switcherHeight);
		par.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTopMenuLay.addView(mTopSwitcher, par);

		mGestureDetector = new GestureDetector(mContext, new FloatingGestureListener());
		// Long press is off so a slow drag still reaches onScroll instead of being taken as a long
		// press.
		mGestureDetector.setIsLongpressEnabled(false);

		mTopMenuLay.setLongClickable(true);
		mTopMenuLay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_UP is handled here and never passed to the detector, so onSingleTapUp
				// does not see it. A drag snaps to the edge, a tap opens the account manager, and
				// the selected background is undone in both cases.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mTopSwitcher.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_switcher_unsel"));
					if (mHasScrolled) {
						Log.i("111", "拖动后up");
						moveToBoundary();
					} else {
						Log.i("111", "单击事件");
						showMenus();
					}
					mHasScrolled = false;
					return true;
				}
				// Every other event goes to the detector, whose onDown records the start point and
				// onScroll moves the window.
				return mGestureDetector.onTouchEvent(event);
			}
		});

	}

	/**
	 * Builds the ring: the centre switcher collapses the menu when clicked, and the menu items are
	 * added around it by initChildMenu.
	 */
	private void initMenuWrapper() {
		mMiddleSwitcher = new RelativeLayout(mContext);
		mMiddleSwitcher.setBackgroundResource(mSwitcherRes);
		mMiddleSwitcher.setId(mSwitcherId);
		mMiddleImage = new ImageView(mContext);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mNewsSize, mNewsSize);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mMiddleSwitcher.addView(mMiddleImage, param);

		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(switcherWidth, switcherHeight);
		par.addRule(RelativeLayout.CENTER_IN_PARENT);
		mMiddleSwitcher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Log.i("111", "onclick mMiddleSwitcher 隐藏菜单");
				sprinkMenus();
			}
		});

		mMiddleMenuWrapper = new RelativeLayout(mContext);
		mMiddleMenuWrapper.addView(mMiddleSwitcher, par);

		initChildMenu();

		mMiddleMenuLay = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rootPar = new RelativeLayout.LayoutParams(floatWidth, floatHeight);
		rootPar.addRule(RelativeLayout.CENTER_IN_PARENT);

		mMiddlecircle = new ImageView(mContext);
		// The backdrop circle is 10 dp wider in radius than the ring, so the items at radius r sit
		// inside it.
		RelativeLayout.LayoutParams circlePar = new RelativeLayout.LayoutParams(2 * (r + BPCommonUtil.dip2px(mContext, 10.0f)), 2 * (r + BPCommonUtil.dip2px(mContext, 10.0f)));
		circlePar.addRule(RelativeLayout.CENTER_IN_PARENT);

		mMiddleMenuLay.addView(mMiddlecircle, circlePar);
		mMiddleMenuLay.addView(mMiddleMenuWrapper, rootPar);
		// A click anywhere on the ring layer outside an item also collapses the menu.
		mMiddleMenuLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Log.i("111", "onclick mMiddleMenuLay 隐藏菜单");
				sprinkMenus();
			}
		});

	}

	/**
	 * Each item is placed relative to the switcher so that its centre starts on the switcher's
	 * centre, then is pushed out by (getX(i), getY(i)).
	 */
	private void initChildMenu() {
		for (int i = 0; i < n; i++) {
			View menu;
			// Only the message item is a RelativeLayout, because it must host the news dot in its
			// top-right corner; every other item is a plain ImageView.
			if (mChildMenuRes[i] != MResource.findDrawable(mContext, "bp_pendant_04_selector")) {
				menu = new ImageView(mContext);
			} else {
				menu = new RelativeLayout(mContext);

				mNewsImage = new ImageView(mContext);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mNewsSize, mNewsSize);
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				((RelativeLayout) menu).addView(mNewsImage, param);
			}

			menu.setBackgroundResource(mChildMenuRes[i]);

			RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(menuWidth, menuHeight);

			// 以中间小球为参照定位
			par.addRule(RelativeLayout.ABOVE, mSwitcherId);
			par.addRule(RelativeLayout.LEFT_OF, mSwitcherId);

			// 一会显示时的坐标 便于移动时采用动画
			par.bottomMargin = -switcherHeight / 2 - menuHeight / 2 + getY(i);
			par.rightMargin = -switcherWidth / 2 - menuWidth / 2 + getX(i);

			mMiddleMenuWrapper.addView(menu, par);

			// A final copy of i is needed for the anonymous listener; it indexes mChildMenuRes
			// when clicked.
			final int index = i;

			menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					childMenuOnclick(view, index);
				}

			});

		}
	}

	/**
	 * The bottom copy of the ball has no position rules, so it sits at the top-left of the
	 * full-screen layer, and the translate animations move it by absolute screen pixels.
	 */
	private void initBottomWholeLay() {
		mBottomSwitcher = new RelativeLayout(mContext);
		mBottomSwitcher.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_switcher_unsel"));
		mBottomImage = new ImageView(mContext);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mNewsSize, mNewsSize);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mBottomSwitcher.addView(mBottomImage, param);

		mBottomWholeLay = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(switcherWidth, switcherHeight);
		mBottomWholeLay.addView(mBottomSwitcher, par);

		mBottomWholeLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Log.i("111", "mBottomWholeLay 隐藏菜单");
			}
		});
	}

	private void childMenuOnclick(View view, int index) {
		childMenuClickEvent(index);
	}

	/**
	 * Clicks less than 500 ms after the last accepted one are dropped without updating time. For
	 * example, clicks at 1000, 1300 and 1600 ms: the one at 1300 is ignored and the one at 1600 is
	 * accepted.
	 */
	private void childMenuClickEvent(int index) {
		long ct = System.currentTimeMillis();
		if (ct - time < 500) {
			return;
		}
		time = ct;
		// The action is chosen by comparing the item's drawable id, not its index, so each action
		// follows its drawable if the array order changes.
		int src = mChildMenuRes[index];
		if (src == MResource.findDrawable(mContext, "bp_pendant_01_selector")) {
			if(checkNav("nav_me")) {
				BPPlatformEntry.getInstance().BPAccessAccountManager(mContext);
			}
		} else if (src == MResource.findDrawable(mContext, "bp_pendant_02_selector")) {
			if(checkNav("nav_raiders")) {
				BPPlatformEntry.getInstance().BPAccessStrategy(mContext);
			}
		} else if (src == MResource.findDrawable(mContext, "bp_pendant_03_selector")) {
			if(checkNav("nav_bbs")) {
				Toast.makeText(mContext, "该功能暂未开放,谢谢关注！", Toast.LENGTH_SHORT).show();
			}
		} else if (src == MResource.findDrawable(mContext, "bp_pendant_04_selector")) {
			if(checkNav("nav_msg")) {
				Toast.makeText(mContext, "该功能暂未开放,谢谢关注！", Toast.LENGTH_SHORT).show();
			}
		} else if (src == MResource.findDrawable(mContext, "bp_pendant_05_selector")) {
			// 客服
			if(checkNav("nav_customer_service")) {
				BPPlatformEntry.getInstance().BPAccessMsg(mContext);
			}
		}
		// Runs after every accepted click, even when checkNav refused the item, so the menu always
		// collapses.
		clickToSprink();
	}

	/**
	 * Collapses without animation: it resets the flags and layers, restores the ball size, and
	 * then recreates the pendant through BPPendantUtil with BPFile's flag set to 1 around the
	 * re-show and back to 0 after it.
	 */
	private void clickToSprink() {
		mIsMenuShowing = false;
		mBottomWholeLay.setBackgroundColor(Color.TRANSPARENT);
		mBottomWholeLay.setVisibility(View.GONE);
		mBottomSwitcher.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_switcher_unsel"));

		mMiddleMenuLay.setVisibility(View.GONE);
		mTopMenuLay.setVisibility(View.VISIBLE);

		mTopSwitcherParams.width = switcherWidth;
		mTopSwitcherParams.height = switcherHeight;

		// 重新创建悬浮窗
		BPPendantUtil.getInstance().BPRemovePendant(mContext); 
		BPFile.updateFlag(mContext, 1);
		BPPendantUtil.getInstance().BPShowPendantWindow(mContext); 
		BPFile.updateFlag(mContext, 0);
	}

	/**
	 * Returns false and shows a toast when the nav key is switched off in PrefUtil, which stops
	 * the caller's action.
	 */
	private boolean checkNav(String string) {
		if (!PrefUtil.getNavIsOpen(mContext, string)) {
			Toast.makeText(mContext, MResource.findString(mContext, "bp_public_not_open"), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void showMenus() {
		BPPlatformEntry.getInstance().BPAccessAccountManager(mContext); 
	}

	/**
	 * Animates the bottom copy from the ball's screen position to the centre, then shows the ring.
	 * The start values convert centre offsets back to top-left pixels: x = -474 on a 1080-pixel
	 * screen with a 132-pixel ball gives -474 + 540 - 66 = 0.
	 */
	private void moveToCenter() {
		// 记录最小悬浮球的位置
		int x = mTopSwitcherParams.x;
		int y = mTopSwitcherParams.y;

		oldParamX = x;
		oldParamY = y;
		
		int left = x + mScrWidth / 2 - switcherWidth / 2;
		// This variable holds the vertical start position even though it is named right.
		int right = y + mScrHeight / 2 - switcherHeight / 2;
		TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, left, Animation.ABSOLUTE, mScrWidth / 2 - switcherWidth / 2, Animation.ABSOLUTE, right, Animation.ABSOLUTE, mScrHeight / 2 - switcherHeight / 2);
		translate.setInterpolator(new AnticipateOvershootInterpolator(0.9f));
		translate.setDuration(400);

		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mTopMenuLay.setVisibility(View.GONE);

				// The ball window is enlarged to 1.2 + 0.2 = 1.4 times, 184 pixels for a 132-pixel
				// ball, and centred while hidden, so it is ready when the ring closes.
				mTopSwitcherParams.width = (int) ((spreadScale + 0.2) * switcherWidth);
				mTopSwitcherParams.height = (int) ((spreadScale + 0.2) * switcherHeight);

				updatePosition(mTopMenuLay, mTopSwitcherParams, 0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mMiddlecircle.setBackgroundColor(Color.TRANSPARENT);

				mMiddleMenuLay.setVisibility(View.VISIBLE);

				mMiddleMenuLay.setEnabled(false);
				
				// The bottom copy's background is cleared 50 ms after the ring appears.
				mBottomSwitcher.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mBottomSwitcher.setBackgroundColor(Color.TRANSPARENT);
					}
				}, 50);


				spreadChildMenus();

				enlargeSwitcher();
			}
		});

		// The bottom layer is shown but disabled so it blocks touches while the animation runs;
		// the handler enables it after the last item finishes spreading.
		mBottomWholeLay.setVisibility(View.VISIBLE);
		mBottomWholeLay.setEnabled(false);

		// Fill-after keeps the copy at the centre after the animation ends, because a view
		// animation does not move the view itself.
		translate.setFillAfter(true);
		mBottomSwitcher.setVisibility(View.VISIBLE);
		mBottomSwitcher.startAnimation(translate);
	}

	/**
	 * Starts from 1 to skip the switcher at index 0, so item i - 1 animates from a start offset of
	 * (getX(i - 1), getY(i - 1)), which cancels its ring margin and places it over the switcher.
	 */
	private void spreadChildMenus() {
		for (int i = 1; i < mMiddleMenuWrapper.getChildCount(); i++) {
			final View menu = mMiddleMenuWrapper.getChildAt(i);
			AnimationSet set = new AnimationSet(false);

			TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, getX(i - 1), Animation.RELATIVE_TO_SELF, 0F, Animation.ABSOLUTE, getY(i - 1), Animation.RELATIVE_TO_SELF, 0F);
			// Staggers the starts evenly over 100 ms: with 6 children the divisor is 4, giving 0,
			// 25, 50, 75 and 100 ms.
			translate.setStartOffset((i - 1) * 100 / (mMiddleMenuWrapper.getChildCount() - 2));
			translate.setInterpolator(new OvershootInterpolator(4.0f));
			translate.setDuration(400);

			ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			scale.setDuration(400);

			set.addAnimation(translate);
			set.addAnimation(scale);

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mHandler.sendEmptyMessage(MSG_SPREAD_DOWN);
				}
			});

			menu.startAnimation(set);
		}

	}

	/**
	 * Both loops include the switcher at index 0, so it is locked and unlocked together with the
	 * items.
	 */
	private void setMenusUnclick() {
		for (int i = 0; i < mMiddleMenuWrapper.getChildCount(); i++) {
			final View menu = mMiddleMenuWrapper.getChildAt(i);
			menu.setEnabled(false);
		}
	}

	private void setMenusClick() {
		for (int i = 0; i < mMiddleMenuWrapper.getChildCount(); i++) {
			final View menu = mMiddleMenuWrapper.getChildAt(i);
			menu.setEnabled(true);
		}
	}

	/**
	 * Fill-after keeps the switcher at 1.2 times its size while the ring is open.
	 */
	private void enlargeSwitcher() {
		ScaleAnimation scale = new ScaleAnimation(1, spreadScale, 1, spreadScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(200);
		scale.setFillAfter(true);
		mMiddleSwitcher.startAnimation(scale);
	}

	/**
	 * The ball window is shown but disabled while its ball scales back from 1.2 to 1 over 150 ms.
	 */
	private void shrinkSwitcher() {

		ScaleAnimation scale = new ScaleAnimation(spreadScale, 1, spreadScale, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(150);
		scale.setFillAfter(true);
		scale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				mMiddleSwitcher.setBackgroundColor(Color.TRANSPARENT);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		mTopMenuLay.setVisibility(View.VISIBLE);
		mTopMenuLay.setEnabled(false);
		mTopSwitcher.startAnimation(scale);
	}

	/**
	 * Collapses with animation: the ring shrinks, the bottom copy flies back to the saved
	 * position, and the pendant is recreated the same way as in clickToSprink.
	 */
	private void sprinkMenus() {
		mIsMenuShowing = false;

		showNewMsg();
		setMenusUnclick();

		mBottomWholeLay.setEnabled(false);
		mMiddleMenuLay.setEnabled(false);
		shrinkSwitcher();
		hideChildMenus();

		BPPendantUtil.getInstance().BPRemovePendant(mContext); 
		BPFile.updateFlag(mContext, 1);
		BPPendantUtil.getInstance().BPShowPendantWindow(mContext); 
		BPFile.updateFlag(mContext, 0);
	}

	/**
	 * The whole wrapper rotates by -270° and scales to 0. Scale runs 600 ms and rotation 400 ms,
	 * so the set ends after 600 ms.
	 */
	private void hideChildMenus() {
		AnimationSet set = new AnimationSet(false);

		RotateAnimation rotate = new RotateAnimation(0, -270, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotate.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
		rotate.setDuration(400);

		ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scale.setDuration(600);

		set.addAnimation(rotate);
		set.addAnimation(scale);

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mMiddleMenuLay.setVisibility(View.GONE);

				mMiddleSwitcher.setBackgroundResource(mSwitcherRes);

				// After 50 ms the hidden ball window gets its normal size back and returns to the
				// position saved in oldParamX and oldParamY, while hideToLastBoundary animates the
				// copy over it.
				mTopMenuLay.postDelayed(new Runnable() {

					@Override
					public void run() {
						mTopMenuLay.setVisibility(View.GONE);

						mTopSwitcherParams.width = switcherWidth;
						mTopSwitcherParams.height = switcherHeight;

						updatePosition(mTopMenuLay, mTopSwitcherParams, oldParamX, oldParamY);

					}

				}, 50);

				hideToLastBoundary();
			}
		});

		mMiddlecircle.setBackgroundColor(Color.TRANSPARENT);
		mBottomWholeLay.setBackgroundColor(Color.TRANSPARENT);
		mMiddleMenuWrapper.startAnimation(set);
	}

	/**
	 * Reverse of the centre move: the copy travels from the screen centre back to the saved
	 * offsets, converted to top-left pixels. Here right is again the vertical value.
	 */
	private void hideToLastBoundary() {
		int x = oldParamX;
		int y = oldParamY;
		int left = x + mScrWidth / 2 - switcherWidth / 2;
		int right = y + mScrHeight / 2 - switcherHeight / 2;
		TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, mScrWidth / 2 - switcherWidth / 2, Animation.ABSOLUTE, left, Animation.ABSOLUTE, mScrHeight / 2 - switcherHeight / 2, Animation.ABSOLUTE, right);
		translate.setInterpolator(new AnticipateOvershootInterpolator(0.9f));
		translate.setDuration(500);

		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTopMenuLay.setVisibility(View.VISIBLE);
				mBottomWholeLay.postDelayed(new Runnable() {

					@Override
					public void run() {
						mBottomWholeLay.setVisibility(View.GONE);

						mBottomWholeLay.setEnabled(true);
						mTopMenuLay.setEnabled(true);
					}
				}, 50);

				// When hideWindow was called while the ring was open, the ball is hidden 150 ms
				// after it reappears, which completes the hide that the collapse delayed.
				if (mWillHide) {
					mTopMenuLay.postDelayed(new Runnable() {

						@Override
						public void run() {
							mTopMenuLay.setVisibility(View.GONE);
						}
					}, 150);

				}
			}
		});
		translate.setFillAfter(true);
		mBottomSwitcher.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_switcher_unsel"));
		mBottomSwitcher.startAnimation(translate);

	}

	/**
	 * 悬浮球所在的边界
	 */
	private void moveToBoundary() {

		// Clamps the dragged offsets into the screen, converts them to distances from each edge,
		// and snaps to the closest edge; ties go to left, then right, then top.
		int x = mTopSwitcherParams.x;
		int y = mTopSwitcherParams.y;

		if (x < -mScrWidth / 2 + switcherWidth / 2) {
			x = -mScrWidth / 2 + switcherWidth / 2;
		} else if (x > mScrWidth / 2 - switcherWidth / 2) {
			x = mScrWidth / 2 - switcherWidth / 2;
		}

		if (y < -mScrHeight / 2 + switcherWidth / 2) {
			y = -mScrHeight / 2 + switcherWidth / 2;
		} else if (y > mScrHeight / 2 - switcherWidth / 2) {
			y = mScrHeight / 2 - switcherWidth / 2;
		}

		// left and top are the ball's top-left screen pixels, and right and bottom are the gaps to
		// the far edges; they are used both for choosing the edge and as animation start points.
		int left = x + mScrWidth / 2 - switcherWidth / 2;
		int right = mScrWidth / 2 - x - switcherWidth / 2;
		int top = y + mScrHeight / 2 - switcherHeight / 2;
		int bottom = mScrHeight / 2 - y - switcherHeight / 2;
		int closest = Math.min(Math.min(left, right), Math.min(top, bottom));
		Log.i("111", "x=" + x + " y=" + y + " left=" + left + " right=" + right + " top=" + top + " bottom=" + bottom);

		if (closest == left) {
			Log.i("111", "move left");
			BoundaryBackAnimation(left, 0, top, top, -mScrWidth / 2 + switcherWidth / 2, y);
		} else if (closest == right) {
			Log.i("111", "move right");
			BoundaryBackAnimation(left, mScrWidth - switcherWidth, top, top, mScrWidth / 2 - switcherWidth / 2, y);
		} else if (closest == top) {
			Log.i("111", "move top");
			BoundaryBackAnimation(left, left, top, 0, x, -mScrHeight / 2 + switcherHeight / 2);
		} else if (closest == bottom) {
			Log.i("111", "move bottom");
			// The bottom start value mScrHeight - bottom - switcherHeight works out to the same as
			// top, so the copy starts where the ball was.
			BoundaryBackAnimation(left, left, mScrHeight - bottom - switcherHeight, mScrHeight - switcherHeight, x, mScrHeight / 2 - switcherHeight / 2);
		}
	}

	/**
	 * 到达边界后的动画
	 */
	private void BoundaryBackAnimation(int fromDelatX, int toDeltaX, int fromDeltaY, int toDeltaY, final int paramX, final int paramY) {
		// Slides the bottom copy from one top-left pixel point to another over 500 ms. When the
		// animation starts, the real window is hidden and moved to its final centre offsets
		// (paramX, paramY), so the jump is never visible.
		TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, fromDelatX, Animation.ABSOLUTE, toDeltaX, Animation.ABSOLUTE, fromDeltaY, Animation.ABSOLUTE, toDeltaY);
		translate.setInterpolator(new AnticipateOvershootInterpolator(0.9f));
		translate.setDuration(500);

		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mTopMenuLay.setVisibility(View.GONE);
				updatePosition(mTopMenuLay, mTopSwitcherParams, paramX, paramY);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("111", "onAnimationEnd");
				mTopMenuLay.setVisibility(View.VISIBLE);
				// The copy is hidden 50 ms after the real ball reappears, so there is no frame
				// where neither is on screen.
				mBottomWholeLay.postDelayed(new Runnable() {

					@Override
					public void run() {
						mBottomWholeLay.setVisibility(View.GONE);
						mBottomWholeLay.setEnabled(true);
					}
				}, 50);

			}
		});
		translate.setFillAfter(true);
		mBottomWholeLay.setVisibility(View.VISIBLE);
		mBottomWholeLay.setEnabled(false);
		mBottomSwitcher.startAnimation(translate);
	}

	/**
	 * Writes the offsets into the shared params and applies them, so the params always hold the
	 * window's last applied position.
	 */
	private void updatePosition(View view, WindowManager.LayoutParams par, int x1, int y1) {
		par.x = x1;
		par.y = y1;
		mWindowManager.updateViewLayout(view, par);
	}

	/**
	 * 隐藏悬浮球，菜单展开时先收起菜单
	 */
	public void hideWindow() {
		// mWillHide is set first so that the collapse path, if the ring is open, can hide the ball
		// once its animation ends.
		mWillHide = true;
		if (mIsMenuShowing) {
			sprinkMenus();
		} else {
			mTopMenuLay.setVisibility(View.GONE);
		}
	}	

	/**
	 * Clears mWillHide so a collapse that is still running does not hide the ball again.
	 */
	public void showWindow() {
		mWillHide = false;
		mTopMenuLay.setVisibility(View.VISIBLE);
	}

	/**
	 * Removes all three windows added by initView and unregisters the screen receiver added by
	 * registReceivers.
	 */
	public void removeWindow() {
		unRegistReceivers();

		mWindowManager.removeView(mTopMenuLay);
		mWindowManager.removeView(mMiddleMenuLay);
		mWindowManager.removeView(mBottomWholeLay);

	}

	/**
	 * Does nothing while mHasNewMsg is false. When the ring is open the dot moves to the message
	 * item and the three ball copies are cleared; otherwise all three ball copies show it.
	 */
	public void showNewMsg() {
		Log.i("111", "showNewMsg");

		if (!mHasNewMsg) {
			return;
		}

		if (mIsMenuShowing) {
			mNewsImage.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_news"));
			mTopImage.setBackgroundColor(Color.TRANSPARENT);
			mMiddleImage.setBackgroundColor(Color.TRANSPARENT);
			mBottomImage.setBackgroundColor(Color.TRANSPARENT);
		} else {
			mTopImage.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_news"));
			mMiddleImage.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_news"));
			mBottomImage.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_news"));
		}
	}
	
	/**
	 * Clears the flag and every dot, including the message item's dot, so it works whichever way
	 * the menu is shown.
	 */
	public void destroyNewMsg() {
		mHasNewMsg = false;
		mTopImage.setBackgroundColor(Color.TRANSPARENT);
		mMiddleImage.setBackgroundColor(Color.TRANSPARENT);
		mBottomImage.setBackgroundColor(Color.TRANSPARENT);
		mNewsImage.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Only sets the flag; showNewMsg must be called afterwards to update the dots.
	 */
	public void setHasNewMsg(boolean hasNewMsg) {
		Log.i("111", "setHasNewMsg");
		this.mHasNewMsg = hasNewMsg;

	}

	/**
	 * The drag moves the window by the finger's raw screen delta since onDown, added to the
	 * offsets saved at onDown, so the ball follows the finger without drifting.
	 */
	class FloatingGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Raw coordinates are used because the window itself moves, which would change
			// view-relative coordinates during the drag.
			mStartX = e.getRawX();
			mStartY = e.getRawY();

			mOldX = mTopSwitcherParams.x;
			mOldY = mTopSwitcherParams.y;

			mTopSwitcher.setBackgroundResource(MResource.findDrawable(mContext, "bp_pendant_switcher_sel"));
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.i("111", "MyGesture onSingleTapUp");
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.i("111", "MyGesture onSingleTapConfirmed");
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			mCurX = e2.getRawX();
			mCurY = e2.getRawY();

			int deltaX = (int) (mCurX - mStartX);
			int deltaY = (int) (mCurY - mStartY);

			// For example, a window at offset -474 dragged 30 pixels right gets -444; the snap on
			// ACTION_UP later clamps any value that goes off screen.
			int paramX = mOldX + deltaX;
			int paramY = mOldY + deltaY;

			updatePosition(mTopMenuLay, mTopSwitcherParams, paramX, paramY);
			mHasScrolled = true;
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Log.i("111", "MyGesture onFling");
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			Log.i("111", "MyGesture onLongPress");
			super.onLongPress(e);
		}

	}

	private void registReceivers() {

		registScreenBroad();
	}

	private void unRegistReceivers() {
		unregistScreenBroad();
	}

	/**
	 * Registered in init through registReceivers and removed in removeWindow; ACTION_SCREEN_ON is
	 * in the filter but the receiver acts only on ACTION_SCREEN_OFF.
	 */
	private void registScreenBroad() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		mContext.registerReceiver(mBatInfoReceiver, filter);
	}

	private void unregistScreenBroad() {
		mContext.unregisterReceiver(mBatInfoReceiver);
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 屏幕关闭时收起菜单
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// Collapses an open ring when the screen turns off.
				if (mIsMenuShowing) {
					sprinkMenus();
				}
			}
		}
	};

	/**
	 * Home key 监听
	 * 
	 */
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
		static final String SYSTEM_REASON = "reason";
		static final String SYSTEM_HOME_KEY = "homekey";
		static final String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra; "homekey" collapses an open ring
			// and "recentapps" is only logged.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						// 短按Home键
						if (mIsMenuShowing) {
							sprinkMenus();
						}

						Log.i("111", "press home...");
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
						// 长按home key或者activity切换键
						Log.i("111", "press long home...");
					}
				}
			}
		}
	};

	/** 注册广播 */
	private void registHomeBroad() {
		// Listens for ACTION_CLOSE_SYSTEM_DIALOGS so that pressing Home can collapse the ring.
		mHomeKayReceiver = new HomeKeyEventBroadCastReceiver();
		mContext.registerReceiver(mHomeKayReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	/** 卸载广播 */
	private void unregistHomeBroad() {
		// The null check means unregistering does nothing when registHomeBroad was never called.
		if (mHomeKayReceiver != null) {
			mContext.unregisterReceiver(mHomeKayReceiver);
			Log.i("111", "unregistHomeBroad");
		}

	}

}
