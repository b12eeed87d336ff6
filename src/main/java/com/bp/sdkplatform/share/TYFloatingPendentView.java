/*
 * Shows a draggable floating logo and a slide-out button menu as two separate windows added
 * through the WindowManager. Touches on the logo image drag it. A release posts messages to
 * mTimerHandler that step the logo to the nearest side edge. A repeating timer task then
 * half-tucks it against that edge after a pause. The logo click toggles the menu with
 * side-specific animations. The menu items open activities, the chat screen or a logout
 * confirmation. mLogoWmParams, mMenuWmParams and the flags mIsRight, isMenuShow, mCanHide and
 * mDraging are shared by the touch code, the handler and the timer tasks. destroy() removes both
 * windows and stops the timer, callbacks and handler.
 */
package com.bp.sdkplatform.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.activity.TYGiftCodeActivity;
import com.bp.sdkplatform.chat.BPChatParams;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.ScreenShotTools;
import com.bp.sdkplatform.view.BPViewHelper;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * init adds two windows, logoWindow and menuWindow, to the WindowManager rather than this layout
 * itself. The instance serves as the logo image's touch listener and owns the timer and handler
 * that drive snapping and hiding.
 */
public class TYFloatingPendentView extends RelativeLayout implements View.OnTouchListener{
	
	private final static String TAG = "FloatingWindow";
	/**
	 * Preference keys for the logo position. removelogoWindow writes them and the three-argument
	 * constructor reads them back.
	 */
	public static final String BP_PENDANT_X = "pendant_x";
	public static final String BP_PENDANT_Y = "pendant_y";
	/**
	 * Static cache shared by every instance, where 0 means not yet resolved. If the reflective
	 * lookup fails it stays 0, so the lookup is retried on each later call.
	 */
	private static int statusBarHeight = 0;
	ImageView mTvAccount;
	ImageView mTvPackage;
	ImageView mTvCommunity;
	ImageView mTvStrategy;
	ImageView mTvFeedback;
	ImageView mTvExit;
	/**悬浮标图片 	 */
	ImageView logoIv ;
	/**滑动区域窗口的整体布局*/
	private LinearLayout menuLayout;
	/**悬浮标标的View*/
	private View logoWindow;
	/**悬浮菜单的View*/
	private LinearLayout menuWindow;
	/**悬浮窗的布局参数*/
	private WindowManager.LayoutParams mLogoWmParams;
    private WindowManager.LayoutParams mMenuWmParams;
    
    /**
     * Menu width in dp, converted with dip2px wherever it is used. initConfig sets it to 285 when
     * the community item is shown and to 235 otherwise.
     */
    public int menuWidth; //列表宽
    //隐藏浮标
 	private final int HANDLER_TYPE_HIDE_LOGO = 100;
    /**
     * Message codes handled by mTimerHandler: hide means tuck the logo against its edge, and
     * update means one step of the snap to an edge after release.
     */
    private final int HANDLER_TYPE_UPDATE_LOGO = 200;
    private final int HANDLER_TYPE_ANMI_MENU_OUT = 300;
    private final int HANDLER_TYPE_ANMI_MENU_IN = 400;
    
    /**
     * Logo size in dp; the window is dip2px of this, for example 60dp at density 3 gives 180px.
     */
    private int logoWidth = 60;
    public int logoHeight = 60;
    public int menuHeight = 60;//菜单列表高度
    
    private int mScreenWidth,mScreenHeight;
    boolean isShownCommunity = false;
    
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set true by timerForHide and false by removeTimerTask. The hide message only acts while it
     * is true and the menu is not shown, and it clears the flag again.
     */
    private boolean mCanHide = false;
    /**
     * Side the logo is docked to. It is chosen in init from the start x and updated by each snap
     * step.
     */
    private boolean mIsRight = false;
    /**
     * Current pixel width used by the stepwise menu width messages.
     */
    private int menuLength = 0;
    private int logo_r;
    /**
     * Becomes true only when the out animation ends and false only when the in animation ends.
     * While true it blocks auto-hide and stops drags from moving the logo.
     */
    private boolean isMenuShow = false;
    
    /*获取屏幕引用 */
	private WindowManager mWindowManager;
	private Context mContext;
	private ComponentCallbacks mConfigCallbacks;
	Display currentDisplay;
	/**
	 * Starts at the left edge, halfway down the screen. initConfig must run first because it sets
	 * mScreenHeight.
	 */
	public TYFloatingPendentView(Context context) {
		super(context);
		mContext = context;
		initConfig();
		init(0, mScreenHeight/2);
	}
	
	public TYFloatingPendentView(Context context, int x, int y) {
		
		super(context);
		mContext = context;
		initConfig();
		// Stored coordinates from removelogoWindow take precedence over the passed ones.
		x = BPPendantPrefUtil.getInstance(context).getIntPref(BP_PENDANT_X, x);
		y = BPPendantPrefUtil.getInstance(context).getIntPref(BP_PENDANT_Y, y);
		System.out.println("getIntPref(BP_PENDANT_X)="+x+"");
		System.out.println("getIntPref(BP_PENDANT_Y)="+y+"");
		init(x, y);
	}
	
	/**
	 * Caches the WindowManager and screen size, and sizes the menu by whether a community URL is
	 * stored. A null or empty URL hides the community item and gives the narrower 235dp menu.
	 */
	private void initConfig(){
		
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		System.out.println("===初始化===屏幕的宽为："+mScreenWidth+"屏幕的高为："+mScreenHeight);
		String storageCommunity = PrefUtil.getCommunityUrl(mContext);
		if(storageCommunity != null && !"".equals(storageCommunity)){
			isShownCommunity = true;
			menuWidth = 285;
		}else{
			isShownCommunity = false;
			menuWidth = 235;
		}
	}
	
	/**
	 * Builds both layout params, creates the views, adds both windows, registers for configuration
	 * changes and leaves everything hidden. The given x only picks a side. For example, with a
	 * 1080px width and a 180px logo, x=600 is at least 540, so the logo goes to 900 and mIsRight
	 * is set, while y is used unchanged.
	 */
	private void init(int x, int y){
		
		mLogoWmParams = new WindowManager.LayoutParams();
        mLogoWmParams.format = PixelFormat.RGBA_8888;
        mLogoWmParams.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLogoWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mLogoWmParams.width = dip2px(mContext, logoWidth);
        mLogoWmParams.height = dip2px(mContext, logoHeight);
        logo_r = dip2px(mContext, logoWidth)/2;
        if(x < mScreenWidth/2){
        	mLogoWmParams.x = 0;
        }else{
            mLogoWmParams.x = mScreenWidth-mLogoWmParams.width;
            mIsRight = true;
        }
        mLogoWmParams.y = y;
        logoWindow = createLogoView(mContext); 
		
		mMenuWmParams = new WindowManager.LayoutParams();
		// The menu starts under the logo's centre: at density 3, dip2px(58) is 174, and half of
		// that is 87px right of the logo.
		mMenuWmParams.x = mLogoWmParams.x + dip2px(mContext, logoWidth-2)/2;
		mMenuWmParams.y = mLogoWmParams.y;
		mMenuWmParams.format = PixelFormat.RGBA_8888;
		mMenuWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mMenuWmParams.gravity = Gravity.LEFT | Gravity.TOP;
		mMenuWmParams.width = LayoutParams.WRAP_CONTENT;
		mMenuWmParams.height = LayoutParams.WRAP_CONTENT;
		
		menu_h = dip2px(mContext,60);
		createMenuView(mContext);
		
		// Both windows are added at once with the menu left GONE. This keeps menuWindow attached
		// for the updateViewLayout calls in refreshFloatMenu and the animations.
		mWindowManager.addView(menuWindow, mMenuWmParams);
		mWindowManager.addView(logoWindow, mLogoWmParams);
		menuWindow.setVisibility(View.GONE);
		mTimer = new Timer();
		// Registered on the application context so rotations reach this view, which sits in no
		// activity hierarchy. Changes are forwarded only while logoWindow exists, because
		// removelogoWindow nulls it.
		mConfigCallbacks = new ComponentCallbacks() {
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				if (logoWindow != null) {
					TYFloatingPendentView.this.onConfigurationChanged(newConfig);
				}
			}

			@Override
			public void onLowMemory() {
			}
		};
		mContext.getApplicationContext().registerComponentCallbacks(mConfigCallbacks);
        // Callers must call show() to display the logo. The hide message posted here does nothing
        // because mCanHide starts false.
        hide();
	}
	
	/**
     * 创建滑动按钮菜单窗口
     */
    public void createMenuWindow(Context context){
    	mWindowManager.getDefaultDisplay().getWidth();
    	mWindowManager.getDefaultDisplay().getHeight();
      if (menuWindow == null){
        if (mMenuWmParams == null) {
          mMenuWmParams = new WindowManager.LayoutParams();
          mMenuWmParams.x = mLogoWmParams.x + dip2px(mContext, logoWidth);
          mMenuWmParams.y = mLogoWmParams.y;
          mMenuWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
          mMenuWmParams.format = 1;
          mMenuWmParams.gravity = Gravity.LEFT | Gravity.TOP;
          mMenuWmParams.width = dip2px(mContext,menuWidth);
          mMenuWmParams.height = menuHeight;

          addView(menuWindow);
        }
        this.mWindowManager.addView(this, mMenuWmParams);
      }
    }
	
    /**
     * 创建logo标志的View对象
     * @param context
     * @return 悬浮标的View
     */
    private View createLogoView(Context context) {
    	LayoutInflater inflater = LayoutInflater.from(context);
    	View logoView = inflater.inflate(MResource.findLayout(context, "logo_layout"), null);
        
    	logoIv = (ImageView) logoView.findViewById(R.id.logo_view_imageView);
    	FrameLayout.LayoutParams lP = (FrameLayout.LayoutParams)logoIv.getLayoutParams();
    	lP.gravity = Gravity.CENTER;
    	logoIv.setLayoutParams(lP);
    	logoIv.setOnTouchListener(this);
    	logoIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// onTouch returns false, so a click still arrives after a drag; mDraging, set by
				// the move and cleared on the next press, keeps a drag from toggling the menu.
				if( !mDraging){
					if( !isMenuShow){
						menuLeftOutAnim(mIsRight);
						logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_press"));
						removeTimerTask();
					}else{
						menuInAnim(mIsRight);
						//隐藏菜单
						mTimer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								// The delay runs on the Timer thread, so the work is posted to
								// mTimerHandler before timerForHide runs.
								mTimerHandler.post(new Runnable() {
									@Override
									public void run() {
										timerForHide();
									}
								});
							}
						}, 500);
					}
				}
			}
		});
    	
        return logoView;
    }
    /**
     * Loads the left or right out animation by side and makes the menu window visible. isMenuShow
     * turns true only at the animation's end, so a tap during the animation still sees the menu as
     * hidden. Exceptions, such as a loaded animation that is not an AnimationSet, are printed and
     * swallowed.
     */
    private void menuLeftOutAnim(boolean isRight){
    	try{
    	AnimationSet outAnim ;
    	if( !isRight){
			outAnim = (AnimationSet) AnimationUtils.loadAnimation(
					mContext,
					R.anim.menu_left_out);
		}else{
			outAnim = (AnimationSet) AnimationUtils.loadAnimation(
					mContext,
					R.anim.menu_right_out);
		}
    	outAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isMenuShow = true;
			}
		});
    	menuLayout.startAnimation(outAnim);
    	menuWindow.setVisibility(View.VISIBLE);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Plays the side-specific collapse. At its end it sets the window GONE, clears isMenuShow and
     * restores the normal logo image. hideMenuWindow calls it on every drag move, so each call
     * restarts the animation.
     */
    private void menuInAnim(boolean isRight){
    	AnimationSet inAnim;
    	if( !isRight){
			inAnim = (AnimationSet) AnimationUtils.loadAnimation(
					mContext,
					R.anim.menu_left_in);
		}else{
			inAnim = (AnimationSet) AnimationUtils.loadAnimation(
					mContext,
					R.anim.menu_right_in);
		}
    	inAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				menuWindow.setVisibility(View.GONE);
				isMenuShow = false;
				logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
			}
		});
    	menuLayout.startAnimation(inAnim);

    }
    
    /**
     * 创建滑动按钮菜单View
     */
    private void createMenuView(Context context){
		menuWindow = new LinearLayout(mContext); // 创建整体布局
		LinearLayout.LayoutParams menuLayParams = new LinearLayout.LayoutParams(dip2px(mContext,menuWidth),
				LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(context);
		View menuView = inflater.inflate(MResource.findLayout(context, "menu_layout"), null);
		menuLayout = (LinearLayout) menuView.findViewById(R.id.ll_floating_menu);
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(dip2px(mContext,menuWidth),
				dip2px(mContext,menuHeight)));
		mTvAccount = (ImageView) menuView.findViewById(R.id.menu_account);
		mTvPackage = (ImageView) menuView.findViewById(R.id.menu_giftpackage);
		mTvCommunity = (ImageView) menuView.findViewById(R.id.menu_community);
		if( isShownCommunity){
			mTvCommunity.setVisibility(View.VISIBLE);
		}else{
			mTvCommunity.setVisibility(View.GONE);
		}
		mTvStrategy = (ImageView) menuView.findViewById(R.id.menu_stragety);
		mTvFeedback = (ImageView) menuView.findViewById(R.id.menu_feedback);
		mTvExit = (ImageView) menuView.findViewById(R.id.menu_exit);
		// The account item resets the logo, collapses the menu and re-arms hiding itself before
		// openUserCenter. The other items leave these steps to their open methods.
		mTvAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
				hideMenuWindow();
				mTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						timerForHide();
					}
				}, 500);
				openUserCenter();
			}
		});
		mTvPackage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openGiftPackage();
			}
		});
		mTvCommunity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCommunity();
			}
		});
		mTvStrategy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openStrategy();
			}
		});
		mTvFeedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openFeedback();
			}
		});
		mTvExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exit();
			}
		});
		menuView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		menuWindow.addView(menuLayout, menuLayParams);
	}
    
    /**
     * Re-reads the screen size so later edge checks use the rotated dimensions. A left-docked logo
     * keeps its x and y. A right-docked one gets x set to the new width, and y is kept in both
     * orientations. Only the logo window is updated here; the menu moves on the next
     * refreshFloatMenu.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	DisplayMetrics dm = new DisplayMetrics();
    	
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		int oldX = mLogoWmParams.x;
		int oldY = mLogoWmParams.y;
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			// 横屏
			if (mIsRight) {
				mLogoWmParams.x = mScreenWidth;
				mLogoWmParams.y = oldY;
			} else {
				mLogoWmParams.x = oldX;
				mLogoWmParams.y = oldY;
			}
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			if (mIsRight) {
				mLogoWmParams.x = mScreenWidth;
				mLogoWmParams.y = oldY;
			} else {
				mLogoWmParams.x = oldX;
				mLogoWmParams.y = oldY;
			}
			break;
		default:
			break;
		}
		mWindowManager.updateViewLayout(logoWindow, mLogoWmParams);
	}
    private float xInView; // 触摸点在窗口中的x 坐标
 	private float yInView; // 触摸点在窗口中的y 坐标
 	private float xDownInScreen; // 在屏幕中按下时的x坐标
 	private float yDownInScreen; // 在屏幕中按下时的y坐标
  private float xInScreen; // 当前在屏幕中的x坐标
  private float yInScreen; // 当前在屏幕中的y坐标
 	/**
 	 * Set on the first move past the drag threshold and cleared on each press. The click listener
 	 * and the release handling read it.
 	 */
 	private boolean mDraging;
	private long startTime;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		removeTimerTask(); //移除隐藏任务
		int rawX = (int) event.getRawX();
    int rawY = (int) event.getRawY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      	//画面按下效果
        xInView = event.getX();
        yInView = event.getY();
        xDownInScreen = event.getRawX();
        yDownInScreen = event.getRawY() - getStatusBarHeight();
        xInScreen = event.getRawX();
        yInScreen = event.getRawY() - getStatusBarHeight();
        // Undoes the tucked state the hide message leaves behind: centred image, full opacity and
        // full width.
        FrameLayout.LayoutParams lP = (FrameLayout.LayoutParams)logoIv.getLayoutParams();
    		lP.gravity = Gravity.CENTER;
    		logoIv.setLayoutParams(lP);
        logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_press"));
        mLogoWmParams.alpha = 1.0f;
        mLogoWmParams.width = dip2px(mContext,logoWidth);
        mWindowManager.updateViewLayout(logoWindow, mLogoWmParams);
        mDraging  = false;
        break;
      case MotionEvent.ACTION_MOVE:
      	// 手指移动的时候更新小悬浮窗的位置
        // A move counts as a drag once either axis has moved more than 3dp from the press point.
        // At density 3 that is 9px (0.5 + 9.0, truncated); after that every move is followed.
        if (!mDraging && Math.abs(event.getRawX() - xDownInScreen) <= dip2px(mContext, 3.0f) && Math.abs(event.getRawY() - getStatusBarHeight() - yDownInScreen) <= dip2px(mContext, 3.0f)) {
          return false;
        }
        
        xInScreen = event.getRawX();
        yInScreen = event.getRawY() - getStatusBarHeight();
        // Starting a drag collapses the menu.
        hideMenuWindow();
        mDraging = true;
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)logoIv.getLayoutParams();
    		lParams.gravity = Gravity.CENTER;
    		logoIv.setLayoutParams(lParams);
        // Because isMenuShow clears only when the collapse animation ends, the logo stays still
        // until the menu has fully closed.
        if( !isMenuShow && mDraging){
              updateViewPosition();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Release or cancel starts the edge snap 10 ms later. The case then falls into the empty
        // default.
        mTimerHandler.sendEmptyMessageDelayed(HANDLER_TYPE_UPDATE_LOGO,10);
      default:
        break;
    }
		// Returning false lets the view's own click handling still see the gesture.
		return false;
	}
	/**
	 * Runs the hide, snap and menu width messages.
	 */
	final Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Tucking moves the right-side logo to the screen width minus half the logo width, and
			// the left-side one to x 0. It narrows the window to half the logo width at 0.7 alpha
			// with the edge-facing image. Clearing mCanHide makes later firings of the repeating
			// task do nothing until timerForHide re-arms it.
			if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
				if (mCanHide && !isMenuShow) {
					mCanHide = false;
					if (mIsRight) {
						FrameLayout.LayoutParams lP = (FrameLayout.LayoutParams)logoIv.getLayoutParams();
				    	lP.gravity = Gravity.RIGHT;
				    	logoIv.setLayoutParams(lP);
				    	logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_logo_hide_right"));
						mLogoWmParams.x = mScreenWidth - dip2px(mContext,logoWidth)/2;
					} else {
						FrameLayout.LayoutParams lP = (FrameLayout.LayoutParams) logoIv.getLayoutParams();
				    	lP.gravity = Gravity.LEFT;
				    	logoIv.setLayoutParams(lP);
				    	logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_logo_hide_left"));
						mLogoWmParams.x = 0;
					}
					mLogoWmParams.alpha = 0.7f;
					mLogoWmParams.width = dip2px(mContext,logoWidth)/2;
					mWindowManager.updateViewLayout(logoWindow, mLogoWmParams);
					refreshFloatMenu(mIsRight); //刷新菜单坐标
				}
			} else if (HANDLER_TYPE_UPDATE_LOGO == msg.what) {
				if (null != logoWindow) {
					if (mLogoWmParams.x >= mScreenWidth / 2) { // 移到右边界
						mIsRight = true;
						if (mLogoWmParams.x < mScreenWidth - dip2px(mContext, logoWidth)) {
							mLogoWmParams.x += 70;//每次右移70像素
							System.out.println("释放悬浮标后x的坐标为："+mLogoWmParams.x);
							mWindowManager.updateViewLayout(logoWindow, mLogoWmParams);
							mTimerHandler.sendEmptyMessageDelayed(HANDLER_TYPE_UPDATE_LOGO, 20);
						} else { //走到右边界
							 mLogoWmParams.x = mScreenWidth - dip2px(mContext, logoWidth);
							mTimerHandler.removeMessages(HANDLER_TYPE_UPDATE_LOGO);
						}
					} else {
						if (mLogoWmParams.x < mScreenWidth / 2) { // 移到左边界
							mIsRight = false;
							if (mLogoWmParams.x > 0) {
								mLogoWmParams.x -= 70;
								System.out.println("释放悬浮标后x的坐标为："+mLogoWmParams.x);
								mWindowManager.updateViewLayout(logoWindow, mLogoWmParams);
								mTimerHandler.sendEmptyMessageDelayed(
										HANDLER_TYPE_UPDATE_LOGO, 20);
							} else {
								mLogoWmParams.x = 0;
								mTimerHandler.removeMessages(HANDLER_TYPE_UPDATE_LOGO);
							}
						}
					}
                      // After a drag the normal image returns; a plain tap keeps whatever image
                      // the click listener set.
                      if( mDraging){
                      logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
                      }// 恢复图片
                    refreshFloatMenu(mIsRight); //刷新菜单坐标
					timerForHide();
					// Clears the touch offset from the last press.
					xInView = yInView = 0;
				}
			}else if (HANDLER_TYPE_ANMI_MENU_OUT == msg.what) {
				menuWindow.setVisibility(View.VISIBLE);
				isMenuShow = true;
				int step = dip2px( mContext,  menuWidth ) / 115;
				if (null != menuWindow && !mIsRight) {
					if (mMenuWmParams.width < dip2px( mContext,  menuWidth) - 115) {
						menuLength = menuLength + 115;
						mMenuWmParams.width = menuLength;
						mMenuWmParams.alpha  += 1.0/step;
						mWindowManager.updateViewLayout(menuWindow,mMenuWmParams);
						mTimerHandler.sendEmptyMessageDelayed(HANDLER_TYPE_ANMI_MENU_OUT, 5);
					}else{
						mCanHide  =false;
						
						menuLength = dip2px( mContext,  menuWidth);
						mMenuWmParams.width = dip2px( mContext,  menuWidth);
						mMenuWmParams.alpha = 1;
						mWindowManager.updateViewLayout(menuWindow,mMenuWmParams);
					}
				}
			} else if(HANDLER_TYPE_ANMI_MENU_IN == msg.what ){
					int step = dip2px( mContext,  menuWidth ) / 115;
				if (null != menuWindow && !mIsRight) {
					if (mMenuWmParams.width > 115) {
						menuLength = menuLength - 115;
						mMenuWmParams.width = menuLength;
						mMenuWmParams.alpha  -= 1.0/step;
						mWindowManager.updateViewLayout(menuWindow,mMenuWmParams);
						mTimerHandler.sendEmptyMessageDelayed(HANDLER_TYPE_ANMI_MENU_IN, 5);
					}else{
						menuLength = 0;
						mMenuWmParams.width = 0;
						mMenuWmParams.alpha = 0;
						isMenuShow = false;
						mCanHide  =true;
						menuWindow.setVisibility(View.GONE);
						mWindowManager.updateViewLayout(menuWindow,mMenuWmParams);
						logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_press"));
					}
				}
			}
			super.handleMessage(msg);
		};
	};
	private int menu_h;
	/**
     *  计时器自动隐藏悬浮窗
     */
    private void timerForHide() {  
    	mCanHide  =true;
        if (mTimerTask != null) {  
            try {
				mTimerTask.cancel();
				mTimerTask = null;  
			} catch (Exception e) {
				
			}
            
        }  
        mTimerTask = new TimerTask() {  
            @Override  
            public void run() {   
                Message message = mTimerHandler.obtainMessage();  
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message); 
            }   
        };  
        if(mCanHide && !isMenuShow){
        	mTimer.schedule(mTimerTask, 2000, 3000);
        }
    }  
    /**
     * 显示悬浮
     */
    public void show() {
        if (this.logoWindow.getVisibility() != View.VISIBLE) {
            this.logoWindow.setVisibility(View.VISIBLE);
            logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
            mLogoWmParams.alpha = 1;
            mLogoWmParams.width = dip2px(mContext,logoWidth);
      		mWindowManager.updateViewLayout(logoWindow, mLogoWmParams);

            mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                    	timerForHide();
                    }
                }, 1500);
        }
    }
    /**
     * Clamps the logo's y to at least 0 and places the menu by mIsRight. On the left the menu
     * starts at the logo's centre. On the right it ends there; at density 3 with width 1080 and
     * 285dp, x is 1080 - 90 - 855 = 135. The 40dp margin goes on the end next to the logo and 10dp
     * on the far end, with the background image matching the side.
     */
    private void refreshFloatMenu(boolean isRight) {
        if (this.mMenuWmParams == null) {
          this.mMenuWmParams = new WindowManager.LayoutParams();
        }
        if (mLogoWmParams.y < 0) {
          mLogoWmParams.y = 0;
        }
    	if (!mIsRight) {
    		LinearLayout.LayoutParams marginParams = 
    				(LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
    		marginParams.setMargins(dip2px(mContext,40), 0, 0, 0);
    		mTvAccount.setLayoutParams(marginParams);
    		
    		LinearLayout.LayoutParams marginParams2 = 
    				(LinearLayout.LayoutParams) mTvExit.getLayoutParams();
    		marginParams2.setMargins(0, 0, dip2px(mContext,10), 0);
    		mTvExit.setLayoutParams(marginParams2);
    		
    		mMenuWmParams.x = mLogoWmParams.x + dip2px(mContext, logoWidth)/2;
            mMenuWmParams.y = mLogoWmParams.y;
            menuLayout.setBackgroundResource(MResource.findDrawable(mContext, "ty_floating_menu_bg_left"));
		} else{
			mMenuWmParams.x = mScreenWidth
		              - dip2px(mContext,logoWidth)/ 2 - dip2px(mContext,menuWidth);
		      mMenuWmParams.y = mLogoWmParams.y;
		      
		      LinearLayout.LayoutParams marginParams = 
		    		  (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
		    marginParams.setMargins(dip2px(mContext,10), 0, 0, 0);
		    mTvAccount.setLayoutParams(marginParams);
		      
		    LinearLayout.LayoutParams marginParams2 = 
    				(LinearLayout.LayoutParams) mTvExit.getLayoutParams();
            marginParams2.setMargins(0, 0, dip2px(mContext,40), 0);
            mTvExit.setLayoutParams(marginParams2);
		      
		      menuLayout.setBackgroundResource(MResource.findDrawable(mContext, "ty_floating_menu_bg_right"));
            
		}
    	mWindowManager.updateViewLayout(menuWindow, mMenuWmParams);
	}
    /**
     * 隐藏悬浮
     */
    public void hide() {  
        logoWindow.setVisibility(View.GONE);
        menuWindow.setVisibility(View.GONE);
        Message message = mTimerHandler.obtainMessage();  
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message); 
        removeTimerTask();
    }   
    /**
     * 显示button menu
     */
    private void showMenuWindow() {
      if (this.menuWindow == null) {
        createMenuWindow(mContext);
      }
      this.menuWindow.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏button menu
     */
    private void hideMenuWindow() {
      menuInAnim(mIsRight);
    }
    /**
     * 获取状态栏高度
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {
      if (statusBarHeight == 0) {
        try {
          Class<?> c = Class.forName("com.android.internal.R$dimen");
          Object o = c.newInstance();
          Field field = c.getField("status_bar_height");
          int x = ((Integer)field.get(o)).intValue();
          statusBarHeight = getResources().getDimensionPixelSize(x);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      return statusBarHeight;
    }
    /**
     * 更新悬浮根点坐标
     */
    private void updateViewPosition() {
      mLogoWmParams.x = ((int)(this.xInScreen - this.xInView));
      mLogoWmParams.y = ((int)(this.yInScreen - this.yInView));
      if( !isMenuShow)
      this.mWindowManager.updateViewLayout(this.logoWindow, mLogoWmParams);
    }

    /**
     * 移除悬浮标
     */
    public void removelogoWindow() {
      if (this.logoWindow != null) {
        try {
          this.mWindowManager.removeViewImmediate(this.logoWindow);
          this.logoWindow = null;
          BPPendantPrefUtil.getInstance(mContext).setIntPref(BP_PENDANT_X, mLogoWmParams.x);
          BPPendantPrefUtil.getInstance(mContext).setIntPref(BP_PENDANT_Y, mLogoWmParams.y);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    /**
     * 移除滑动按钮菜单
     */
    public void removemenuWindow() {
      if (this.menuWindow != null) {
        try {
          this.mWindowManager.removeViewImmediate(this.menuWindow);
          this.menuWindow = null;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    public static void updateUsedPercent(Context context) {
    }

    /**
     * Tracks whether the window references exist, not whether they are visible. It stays true
     * after hide() until both windows are removed.
     */
    public boolean isWindowShowing() {
      return (this.logoWindow != null) || (this.menuWindow != null);
    }
    
    private WindowManager getWindowManager(Context context) {
      if (this.mWindowManager == null) {
        this.mWindowManager = ((WindowManager)context.getSystemService("window"));
      }
      return this.mWindowManager;
    }
    
    /**
     * Clearing mCanHide makes an already-queued hide message do nothing. The task is cancelled but
     * the Timer stays usable.
     */
    private void removeTimerTask(){
    	mCanHide = false;
    	if( mTimerTask != null){
    		mTimerTask.cancel();
    		mTimerTask = null;
    	}
    }
    
    private void openUserCenter(){	
    	BPPlatformEntry.getInstance().TYAccessAccountManager(mContext);
    }
    
    /**
     * Collapses the menu, re-arms hiding and opens the chat screen at its message centre entry,
     * using the application context.
     */
    private void openFeedback(){
    	logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
		hideMenuWindow();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timerForHide();
			}
		}, 500);
		BPChatParams params = new BPChatParams();
		params.setEnterFlag("msgCenter");
    	BPPlatformEntry.getInstance().startChat(mContext.getApplicationContext(),params);
    	
    }
    
    private void shotScreen(){
    	logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
		hideMenuWindow();
		timerForHide();
    	new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				ScreenShotTools.takeScreenShot((Activity)mContext);
				Looper.loop();
			}
		}).start();
    }
    /**
     * 显示注销警告对话框
     */
    private void showLogoutWarning()
    {
    	logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
		hideMenuWindow();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timerForHide();
			}
		}, 500);
    	new AlertDialog.Builder(mContext,
    			AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
        .setTitle("确认退出吗？")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setPositiveButton("确定",
            new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
        		BPPlatformEntry.getInstance().BPDestroyPendant(mContext);
        		BPViewHelper.cleanUp();
            	BPLoginUtil.accLogout( mContext,1);
            }}
        ).setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
        .show();
    }
    
    /**
     * Collapses the menu, re-arms hiding and starts the gift code screen from mContext.
     */
    private void openGiftPackage(){
    	logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
		hideMenuWindow();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timerForHide();
			}
		}, 500);
    	Intent intent = new Intent(mContext,TYGiftCodeActivity.class);
    	mContext.startActivity(intent);
    }
    
    /**
     * Opens the shared public screen with tag 21; openStrategy uses the same screen with tag 19.
     */
    private void openCommunity(){
    	logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
		hideMenuWindow();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timerForHide();
			}
		}, 500);
    	Intent intent = new Intent(mContext, BPPublicActivity.class);
		intent.putExtra("tag", 21);
		mContext.startActivity(intent);
    }
    
    private void openStrategy(){
    	logoIv.setImageResource(MResource.findDrawable(mContext, "ty_floating_pendent_logo_normal"));
		hideMenuWindow();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timerForHide();
			}
		}, 500);
    	Intent intent = new Intent(mContext, BPPublicActivity.class);
		intent.putExtra("tag", 19);
		mContext.startActivity(intent);
    }
    
    /**
     * The exit item only shows the logout confirmation.
     */
    private void exit(){
    	showLogoutWarning();
    }
    
    /**
     * 销毁
     */
    public void destroy() {
      removemenuWindow();
      removelogoWindow();
      removeTimerTask();
      if( mTimer != null){
    	  mTimer.cancel(); 
    	  mTimer = null;
      }
      if (mConfigCallbacks != null) {
    	  mContext.getApplicationContext().unregisterComponentCallbacks(mConfigCallbacks);
    	  mConfigCallbacks = null;
      }
      try{
    	  mTimerHandler.removeCallbacksAndMessages(null); 
      }catch(Exception e ){
    	  
      }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 60dp at density
     * 1.5 gives 90.5, which becomes 90.
     */
    public int dip2px(Context context, float dpValue) {
      float f = context.getResources().getDisplayMetrics().density;
      return (int)(0.5F + dpValue * f);
    }
}
