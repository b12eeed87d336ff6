/*
 * Shows an animated loading screen while it registers a new account through one network call, then
 * stores the returned user and logs them in. Constructing the view inflates the layout and starts
 * a 600 ms timer that cycles four circle images; the caller must then call submit, which checks
 * connectivity and hands mHandler to BPHttpAction.autoRegister. Timer ticks, the registration
 * reply and the post-save signal all arrive as messages on a main-looper handler, so view updates
 * run on the UI thread. After the account is saved, a 1 s text timer shows three captions, then
 * stops both timers and completes login through doEnd.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速进入游戏界面
 */
public class BPFastEnterView extends RelativeLayout
{
	/** 上下文 */
	private Context mContext;
	/**
	 * Holds the layout that setup inflates into this view; the caption and circle views are looked
	 * up from it.
	 */
	private RelativeLayout mView;
	/** loading框 */
	private ImageView mCircle_1, mCircle_2, mCircle_3, mCircle_4;
	private TextView mTextView;

	/** loading框位置 */
	private int mCircleId = 0;

	/** 加载计时器 */
	private Timer mLoadTimer = null;
	/** 改变文字计时器 */
	private Timer mChangeTimer = null;

	/** 消息：loading */
	private static final int MSG_LOADING = 1;
	/** 消息：改变文字 */
	private static final int MSG_CHANGE_TEXT = 2;
	/** 消息：开始改变文字 */
	private static final int MSG_BEGIN_CHANGE_TEXT = 3;

	/** 用户名 */
	private String mUserName = "";
	/** 密码 */
	private String mPassword = "";
	/** 改变的文字Id */
	private int mTextId = 0;

	/**
	 * 构造方法
	 */
	public BPFastEnterView(Context context) {
		super(context);
		// mContext has to be assigned before setup, because setup inflates the layout and resolves
		// resources with it.
		mContext = context;

		// 初始化view
		setup();
	}

	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public BPFastEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// 初始化view
		setup();
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Bound to the main looper because the messages come from Timer threads and a worker
		// thread, and only the UI thread may touch the views.
		public void handleMessage(Message msg) {
			if(MSG_LOADING == msg.what) {	// loading
				handleCircle();
			} else if (MSG_CHANGE_TEXT == msg.what) { // 改变文字
				handleTextChange();
			} else if (MSG_BEGIN_CHANGE_TEXT == msg.what) { // 开始改变文字
				changeText();
			} else if (23 == msg.what) { // 请求失败
				BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_net_unuse"));
				stopLoading();
				BPLoginViewsHelper.showPrevious();
			} else if (27 == msg.what) { // 自动注册
				// The reply object is turned into a string and parsed as JSON holding an int
				// "result" and a "userInfo" object.
				String ret = msg.obj.toString();
				Log.d("dev", "fast enter ret length: " + ret.length());
				
				// If parsing throws, result stays 0 and userInfo stays null, so the success branch
				// fails on its first use of userInfo and its catch shows the register-failed
				// toast.
				int result = 0;
				JSONObject userInfo = null;
				try {
					JSONObject json = new JSONObject(ret);
					result = json.getInt("result");
					userInfo = json.getJSONObject("userInfo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if(result == 0) {  // 注册成功
					try {
						Log.d("dev", "guest info: uid " + userInfo.optString("uid"));
						String uid = userInfo.getString("uid");
						final String username = userInfo.getString("username");
						String token = userInfo.getString("token");
						// registerType and status come as strings; a non-numeric value throws and
						// falls into the same catch as a missing key.
						int registerType = Integer.parseInt(userInfo.getString("registerType"));
						int status = Integer.parseInt(userInfo.getString("status"));
						String createTime = userInfo.getString("createTime");
						String phone = userInfo.getString("phone");
						String isAuth = userInfo.getString("is_auth");
						int age = userInfo.getInt("age");

						BPUserInfo user = BPUserInfo.getInstance();
						user.setUid(uid);
						user.setUserName(username);
						user.setRegisterType(registerType);
						user.setToken(token);
						user.setStatus(status);
						user.setCreateTime(createTime);
						user.setLoginTime(userInfo.getString("time"));
						user.setIsHolidy(userInfo.optInt("isjiari"));
						user.setAuth("1".equals(isAuth) ? true : false);
						user.setAge(age);

						// A non-empty phone is DES-decrypted first; if decryption throws, no phone
						// is set on the user.
						if(!phone.equals("")) {
							try {
								phone = DES.decryptDES(phone);
								user.setPhone(phone);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							user.setPhone(phone);
						}
						// 状态2：游客
						if(status == 2) {
							user.setGuest(true);
						}
						// Saving runs off the UI thread, and MSG_BEGIN_CHANGE_TEXT is posted only
						// after all saves, so the captions and the final login start after the
						// account is stored.
						new Thread() {
							public void run() {
								try {
									// The username field is DES-encrypted: the decrypted form goes
									// to the default-account and guest-account stores, while
									// saveAccount receives the encrypted form. If decryption
									// throws, the fields keep their earlier values and are still
									// saved.
									mUserName = DES.decryptDES(username);
									mPassword = "hackme"; 
								} catch (Exception e) {
									e.printStackTrace();
								}
								BPPrivateFile.setDefalutAccount(mContext, mUserName);
								BPPrivateFile.setDefalutPassword(mContext, mPassword);
								BPAccountHelper.saveAccount(mContext,username, "hackme");
								PrefUtil.setGuestAccount(mContext,mUserName);

								mHandler.obtainMessage(MSG_BEGIN_CHANGE_TEXT).sendToTarget();
							};
						}.start();
						
					} catch (Exception e) {
						e.printStackTrace();		

						BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_register_result_failed"));
						stopLoading();
						BPLoginViewsHelper.showPrevious();
					}
				} else if(10001 == result) { // 参数不能为空
					BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_param_can_not_empty"));
					stopLoading();
					// 返回显示
					BPLoginViewsHelper.showPrevious();
					
				} else if(10006 == result) { // 参数值无效
					BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invaild_param_value"));
					stopLoading();
					// 返回显示
					BPLoginViewsHelper.showPrevious();
					
				} else if(10004 == result) { // 网络错误
					BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_network_error"));
					stopLoading();
					// 返回显示
					BPLoginViewsHelper.showPrevious();
					
				} else {
					BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_register_result_failed"));
					stopLoading();
					// 返回显示
					BPLoginViewsHelper.showPrevious();
				}
			}
		};
	};

	/**
	 * 初始化数据
	 */
	private void setup() {
		// Passing this as the root attaches the layout to this view, and inflate then returns this
		// view itself.
		mView = (RelativeLayout)LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "bp_view_fast_enter"), this); //在当前的View中添加一个子View
		mTextView = (TextView)mView.findViewById(MResource.findViewId(mContext, "tv"));
		mCircle_1 = (ImageView)mView.findViewById(MResource.findViewId(mContext, "iv_circle_1"));
		mCircle_2 = (ImageView)mView.findViewById(MResource.findViewId(mContext, "iv_circle_2"));
		mCircle_3 = (ImageView)mView.findViewById(MResource.findViewId(mContext, "iv_circle_3"));
		mCircle_4 = (ImageView)mView.findViewById(MResource.findViewId(mContext, "iv_circle_4"));

		// loading
		loading();
	}

	/**
	 * loading
	 */
	private void loading() {
		mLoadTimer = new Timer();
		// Delay 0 and period 600 ms: the first frame shows at once. The task runs on the timer
		// thread, so it only posts a message.
		mLoadTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.obtainMessage(MSG_LOADING).sendToTarget();
			}
		}, 0, 600);
	}

	/**
	 * 停止loading
	 */
	private void stopLoading() {
		// The null check lets stopLoading run more than once, as failure paths and
		// handleTextChange may both call it.
		if(null != mLoadTimer) {
			mLoadTimer.cancel();
			mLoadTimer = null;
		}
	}
	
	/**
	 * 改变文字
	 */
	private void changeText() {
		mChangeTimer = new Timer();
		// Ticks at 0, 1000, 2000 and 3000 ms; the fourth tick ends the sequence in
		// handleTextChange.
		mChangeTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.obtainMessage(MSG_CHANGE_TEXT).sendToTarget();
			}
		}, 0, 1000);
	}

	/**
	 * 自动注册
	 */
	public void submit() {
		// 网络不可用
		if(!HttpUtil.checkNetWorkStatus(mContext)) {
			// Without a network no request is made; the animation stops and the previous login
			// view returns.
			BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_net_unuse"));
			stopLoading();
			// 返回显示
			BPLoginViewsHelper.showPrevious();
			return;
		}

		// 注册新帐号
		BPHttpAction.autoRegister(mHandler);
	}

	/**
	 * loading处理
	 */
	private void handleCircle() {
		// 设定loading图片
		mCircle_1.setImageResource(MResource.findDrawable(mContext, "bp_loading_cir_02"));
		// Every circle is reset to the dim image, then only the one at mCircleId is set to the lit
		// image.
		mCircle_2.setImageResource(MResource.findDrawable(mContext, "bp_loading_cir_02"));
		mCircle_3.setImageResource(MResource.findDrawable(mContext,  "bp_loading_cir_02"));
		mCircle_4.setImageResource(MResource.findDrawable(mContext, "bp_loading_cir_02"));
		if(0 == mCircleId) {
			mCircle_1.setImageResource(MResource.findDrawable(mContext, "bp_loading_cir_01"));
		} else if (1 == mCircleId) {
			mCircle_2.setImageResource(MResource.findDrawable(mContext, "bp_loading_cir_01"));
		} else if (2 == mCircleId) {
			mCircle_3.setImageResource(MResource.findDrawable(mContext, "bp_loading_cir_01"));
		} else if (3 == mCircleId) {
			mCircle_4.setImageResource(MResource.findDrawable(mContext, "bp_loading_cir_01"));
		}
		
		// Example: with mCircleId 3 the fourth circle lights, the index becomes 4 and wraps to 0,
		// so one full cycle takes 4 × 600 = 2400 ms.
		mCircleId ++;
		if (mCircleId > 3) {
			mCircleId = 0;
		}
	}
	
	/**
	 * 处理文字改变
	 */
	private void handleTextChange() {
		// Trace: mTextId 0, 1 and 2 pick the three captions; on the fourth tick mTextId is 3, tmp
		// stays empty and the index becomes 4.
		String tmp = "";

		if (0 == mTextId) {
			tmp = mContext.getResources().getString(MResource.findString(mContext, "bp_public_fr_make_username"));
		} else if (1 == mTextId) {
			tmp = mContext.getResources().getString(MResource.findString(mContext, "bp_public_fr_login_guest"));
		} else if (2 == mTextId) {
			tmp = mContext.getResources().getString(MResource.findString(mContext, "bp_public_fr_bind_phone_warning"));
		}

		mTextId ++;
		if (mTextId > 3) {
			// 停止计时器
			stopLoading();
			// The caption timer is cancelled here since stopLoading only cancels the loading
			// timer; cancelling it first keeps doEnd from running again on a later tick.
			if (null != mChangeTimer) {
				mChangeTimer.cancel();
				mChangeTimer = null;
			}
			
			// 处理登录结束
			doEnd();
		}
	
		// On the final tick this runs after doEnd and clears the caption.
		mTextView.setText(tmp);
	}

	/**
	 * 处理登录结束
	 */
	private void doEnd() {
		// 非第三方登录
		PrefUtil.setIsLoginThird(mContext, false);
		// 登录方式：0
		BPUserInfo.getInstance().setLoginBy(0);
		// Marks the session as an automatic login and logged in before the dialog closes and the
		// success callback runs.
		PrefUtil.setAutoTrue(mContext);
		BPUserInfo.getInstance().setIsLogin(true);
		// 关闭登录框
		BPLoginUtil.dismissDiag();
		// 处理登录成功
		BPLoginUtil.doLoginSuccessed();
	}
}
