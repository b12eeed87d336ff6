/*
 * Runs the screen where a signed-in user confirms their current phone with an SMS code before
 * binding a new one. The get-code button hands off to mHandler, which DES-encrypts the number,
 * fills params and starts getVerifyCode on a worker thread; its raw reply returns as
 * BIND_REQUEST_CALLBACK and, on success, starts a 90-second TimeCount that blocks repeat requests.
 * The confirm button goes through okVerifyOldPhoneClick and verifyOldPhone to requestHttp, whose
 * success stores key and posts VERIFY_SUCCEDD so the next view receives it. Both requests share
 * the params map and the phone field, and the static count tracks wrong-password replies.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TYUpdatePhoneVerifyPwdView extends RelativeLayout {

	private static final String TAG = TYUpdatePhoneVerifyPwdView.class.getSimpleName();
	private ImageView mBack;
	private RelativeLayout mView;
	private EditText mUsernameEdtTxt;
	private EditText mVerifyCodeEdtTxt;
	private Button mGetVerifyCodeBtn;
	private Button mVerifyOldPhoneBtn;
	/**
	 * Message codes handled by mHandler; worker threads post them so UI work runs on the main
	 * looper.
	 */
	private static final int SEND_VERIFY_CODE = 0;
	private static final int BIND_REQUEST_CALLBACK = 1;
	private static final int VERIFY_SUCCEDD = 2;
	/**
	 * Countdown that throttles code requests; a new one is created after each successful send
	 * while none is running.
	 */
	private TimeCount time = null;
	/**
	 * Cleared and refilled before each request; BIND_REQUEST_CALLBACK reads its "operation" entry
	 * to tell which request the reply belongs to.
	 */
	private Map<String, String> params;
	private String username;
	private String phone;
	private String verifyCode;
	private boolean isHiden;
	/**
	 * True from a successful code send until TimeCount.onFinish; while true, the get-code button
	 * only shows a toast.
	 */
	private boolean mCountFlag;
	private TextView mForgetPwdTxtView;
	private Context mContext;
	/**
	 * Static, so it is shared by all instances; init resets it to 0 whenever any instance is
	 * built.
	 */
	private static int count = 0;
	/**
	 * Token from a successful checkOldPhone reply, handed to the view at index 4.
	 */
	private String key;

	public TYUpdatePhoneVerifyPwdView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TYUpdatePhoneVerifyPwdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TYUpdatePhoneVerifyPwdView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * params must exist before any listener can fire, and initView must run before initLisener
	 * because the listeners attach to the views it looks up.
	 */
	private void init() {
		params = new HashMap<String, String>();
		isHiden = true;
		count = 0;
		initView();
		initLisener();
	}

	private void initView() {
		// Inflating with this as root attaches the layout to this view and returns this, so mView
		// is this view itself.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext, "ty_view_updatephone_verify_pwd"), this);
		mUsernameEdtTxt = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_ty_updatephone_username"));
		mVerifyCodeEdtTxt = (EditText) mView.findViewById(MResource
				.findViewId(mContext, "et_verifyoldphone_verifycode_input"));
		mGetVerifyCodeBtn = (Button) mView.findViewById(MResource
				.findViewId(mContext, "btn_verifyoldphone_get_verifycode"));
		mVerifyOldPhoneBtn = (Button) mView.findViewById(MResource
				.findViewId(mContext, "btn_updatephone_verify_oldphone"));
		mForgetPwdTxtView = (TextView) mView.findViewById(MResource.findViewId(
				mContext, "tv_ty_updatephone_forgetpwd"));
		mBack = (ImageView) mView.findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));
	}
	/**
	 * Pre-fills the number field and focuses it.
	 */
	public void initUserNameEdtTxt(String username) {
		mUsernameEdtTxt.setText(username);
		mUsernameEdtTxt.requestFocus();
	}
	private void initLisener() {
		mGetVerifyCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mCountFlag) {
					// The number is trimmed here; an empty value prompts for input, and an invalid
					// one keeps focus on the field with a wrong-number toast.
					phone = mUsernameEdtTxt.getText().toString().trim();
					if (!"".equals(phone)) {
						if (!BPCommonUtil.VerifyPhone(phone)) {
							mUsernameEdtTxt.requestFocus();
							BPToast.makeText(
									mContext,
									MResource
											.findString(mContext,
													"bp_password_bind_phone_wrong_phone_number"));
							return;
						}
						// The handler re-checks the number, also requiring exactly 11 characters,
						// before building the send-code request.
						mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
					} else {
						mUsernameEdtTxt.requestFocus();
						BPToast.makeText(mContext, MResource.findString(mContext,
								"bp_password_bind_phone_input"));
					}
				} else {
					BPToast.makeText(
							mContext,
							MResource
									.findString(mContext,
											"password_bind_phone_layout_click_frequent"));
				}
			}
		});
		mVerifyOldPhoneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				okVerifyOldPhoneClick();
			}
		});
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBorad();
				TYAccManagerViewsHelper.showPrevious();
			}
		});
	}
	private void okVerifyOldPhoneClick() {
		// Neither value is trimmed here; the phone format is checked first, and only a valid
		// number with a non-empty code starts the request.
		verifyCode = mVerifyCodeEdtTxt.getText().toString();
		phone = mUsernameEdtTxt.getText().toString();
		if (BPCommonUtil.VerifyPhone(phone)) {
			if (!"".equals(verifyCode)) {
				verifyOldPhone();
			} else {
				mVerifyCodeEdtTxt.requestFocus();
				BPToast.makeText(
						mContext,
						MResource
								.findString(
										mContext,
										"password_bind_phone_layout_string_verify_code"));
			}
		} else {
			mVerifyCodeEdtTxt.requestFocus();
			BPToast
					.makeText(
							mContext,
							MResource
									.findString(mContext,
											"bp_password_bind_phone_wrong_phone_number"));
		}
	}
	/**
	 * The request carries uid and token from BPUserInfo plus the typed code; the phone number
	 * itself is not sent.
	 */
	private void verifyOldPhone() {
		showLoading();
		params.clear();
		params.put("action", "user");
		params.put("operation", "checkOldPhone");
		params.put("uid", BPUserInfo.getInstance().getUid());
		params.put("token", BPUserInfo.getInstance().getToken());
		params.put("vcode", verifyCode);
		requestHttp();
	}

	private void requestHttp() {
		// Without a network the request is skipped and the loading dialog opened by verifyOldPhone
		// is closed.
		if (!HttpUtil.checkNetWorkStatus(mContext)) {
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_public_net_unuse"));
			HideLoading();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// Prepares a Looper on the worker thread before toasts are created here; the
				// thread then blocks in Looper.loop after the request.
				Looper.prepare();
				try {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil
							.sendPostRequestMixed(BPConstant.BP_PATH_LOGIN,
									params, null);
					String ret = HttpUtil.read2String(conn.getInputStream())
							.toString();
					Log.d("updatephone", "ret = " + ret);
					// Stays -1 when the body is not JSON with an integer "result", which falls
					// through to the generic failure toast.
					int resultcode = -1;
					try {
						resultcode = new JSONObject(ret).getInt("result");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resultcode == 0) {
						// key is written before VERIFY_SUCCEDD is posted, so the handler reads the
						// new value.
						key = new JSONObject(ret).getString("key");
						mHandler.sendEmptyMessage(VERIFY_SUCCEDD);
					} else if (20002 == resultcode) {
						// The first two 20002 replies show the standard wrong-password text; from
						// the third (count 3) a fixed message points to the forgot-password
						// feature.
						count++;
						if (count < 3) {
							BPToast.makeText(mContext,
									MResource.findString(mContext,
											"bp_err_pwd_incorrect"));
						} else {

							BPToast.makeText(mContext,
									"密码错误，可通过忘记密码功能找回您的账号");
						}
					} else if (10002 == resultcode) {
						BPToast.makeText(
								mContext,
								MResource
										.findString(mContext,
												"bp_register_result_err_verifyCode"));
						mVerifyCodeEdtTxt.requestFocus();
					} else if (10006 == resultcode) {
						BPToast.makeText(
								mContext,
								MResource
										.findString(mContext,
												"bp_err_invaild_param_value"));
					} else if (10007 == resultcode) {
						BPToast.makeText(
								mContext,
								MResource.findString(mContext,
										"bp_err_unknown_error"));
					} else if (10008 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext,
										"bp_err_frequent_submit"));
					} else if (20003 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext,
										"bp_err_user_not_login"));
					} else if (20015 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext,
										"bp_err_invalid_password"));
					} else if (10004 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext,
										"bp_find_pwd_network_error"));
					} else if (10003 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext,
										"bp_err_mac_frozen"));
					} else if (20009 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext,
										"bp_err_not_exits"));
					} else {
						BPToast.makeText(mContext,
								"验证旧手机失败."
								);
					}
					// Every parsed reply, success or error, closes the loading dialog here.
					HideLoading();
				} catch (Exception e) {
					// A failed request or unreadable stream only logs and closes the dialog,
					// without a toast.
					try {
						e.printStackTrace();
						HideLoading();
					} catch (Exception e1) {
						e1.printStackTrace();
						HideLoading();
					}
				}
				Looper.loop();
			}
		}.start();
	}

	/***
	 * 
	 * 获取验证码
	 * 
	 */

	private void getVerifyCode() {
		// Posts the params built in SEND_VERIFY_CODE to the send-code endpoint and forwards the
		// raw reply string to mHandler instead of parsing it here.
		if (!HttpUtil.checkNetWorkStatus(mContext)) {
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_public_net_unuse"));
			HideLoading();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil
							.sendPostRequest(BPConstant.BP_PATH_SEND_CODE,
									params, null);
					String ret = HttpUtil.read2String(conn.getInputStream())
							.toString();
					Log.d("joe", "ret = " + ret);
					mHandler.obtainMessage(BIND_REQUEST_CALLBACK, ret)
							.sendToTarget();
					HideLoading();
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				// Looper.loop is never entered on this thread, so quitting lets the thread finish
				// once run returns.
				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 * Bound to the main looper, so messages from either worker thread are handled on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int result = msg.what;
			switch (result) {
			case SEND_VERIFY_CODE:
				if (phone.length() == 11 && BPCommonUtil.VerifyPhone(phone)) {
					try {
						// Replaces the phone field with its ciphertext; if encryption throws, the
						// plain number stays in phone and is sent as is.
						phone = DES.encryptDES(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
					params.clear();
					params.put("action", "user");
					params.put("operation", "sendVcode");
					params.put("type", "4");
					params.put("phone", phone);
					getVerifyCode();
				} else {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_password_bind_phone_wrong_phone_number"));
				}
				break;

			case BIND_REQUEST_CALLBACK:
				String ret = null;
				ret = msg.obj.toString();
				int resultcode = -1;
				try {
					resultcode = new JSONObject(ret).getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Chooses the reply handling by the operation last stored in params.
				String operation = params.get("operation");
				if (operation.equals("sendVcode")) {
					if (resultcode == 0) {
						// A countdown starts only when none is running, so a second success cannot
						// stack timers; 90000 ms total at 1000 ms ticks.
						if (!mCountFlag) {
							mCountFlag = true;
							time = null;
							time = new TimeCount(90000, 1000);
							time.start();
						}
						mVerifyCodeEdtTxt.requestFocus();
						BPToast
								.makeText(
										mContext,
										MResource
												.findString(mContext,
														"password_bind_phone_layout_click_frequent"));
					} else if (10001 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(
								mContext, "bp_err_param_can_not_empty"));
					} else if (10004 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(
								mContext, "bp_find_pwd_network_error"));
					} else if (20007 == resultcode) {
						mVerifyCodeEdtTxt.requestFocus();
						BPToast
								.makeText(
										mContext,
										MResource
												.findString(mContext,
														"bp_password_bind_phone_wrong_phone_number"));
					} else if (20005 == resultcode) {
						mVerifyCodeEdtTxt.requestFocus();
						BPToast.makeText(mContext, MResource.findString(
								mContext, "bp_password_bind_phone_been_bind"));
					} else if (10008 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(
								mContext, "bp_err_frequent_submit"));
					} else if (20016 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(
								mContext, "bp_err_invalid_phone"));
					} else if (20010 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(
								mContext, "bp_err_user_frozen"));
					} else if (10003 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(
								mContext, "bp_err_mac_frozen"));
					}
				} else {
					// Any operation other than sendVcode treats 0 as success and goes on to
					// VERIFY_SUCCEDD.
					if (resultcode == 0) {
						mHandler.sendEmptyMessage(VERIFY_SUCCEDD);
					} else if (10002 == resultcode) {
						BPToast
								.makeText(
										mContext,
										MResource
												.findString(mContext,
														"bp_password_bind_phone_verify_code_error"));
					} else {
						BPToast.makeText(mContext, MResource.findString(
								mContext, "bp_password_bind_phone_failed"));
					}
				}
				break;
			case VERIFY_SUCCEDD:
				// Assumes child 4 of TYAccManagerViewsHelper is a TYUpdatePhoneVerifyPhoneView;
				// the cast fails if another view sits at that index.
				TYAccManagerViewsHelper
						.setDisplayedChild(4,
								true);
				TYUpdatePhoneVerifyPhoneView view = (TYUpdatePhoneVerifyPhoneView) TYAccManagerViewsHelper
						.getView(4);
				view.initKey(key);
				BPToast.makeText(mContext,"验证成功，请绑定新手机");
				break;
			}
		}
	};
	/**
	 * Created lazily by showLoading and set back to null by HideLoading, so the next show builds a
	 * fresh dialog.
	 */
	private BPProgressDialog mProgressDialog = null;

	/**
	 * Drives the get-code button label during the wait and clears mCountFlag at the end so a new
	 * code can be requested.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mCountFlag = false;
			mGetVerifyCodeBtn.setText(MResource.findString(mContext,
					"password_bind_phone_layout_string_get_verify_code"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, e.g. 45300 ms left gives 45 followed by the "get again" resource
			// text.
			String tips = millisUntilFinished / 1000 + "";
			tips += mContext.getResources().getString(
					MResource
							.findString(mContext,
									"password_bind_phone_layout_string_get_verify_code_again"));
			mGetVerifyCodeBtn.setText(tips);
		}
	}

	public void showKeyBoard() {
		// Waits 600 ms on a Timer thread, then toggles the soft keyboard, showing it if hidden or
		// hiding it if shown.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 600);
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyBorad() {
		// Hides the keyboard for this view's window before the back button returns to the previous
		// screen.
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	private void showLoading() {
		// Reuses an open dialog; otherwise builds one with a fixed "verifying" message.
		if (mProgressDialog == null) {
			mProgressDialog = new BPProgressDialog(mContext).setMessage("验证中...");
		}
		mProgressDialog.show();
	}

	private void HideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
