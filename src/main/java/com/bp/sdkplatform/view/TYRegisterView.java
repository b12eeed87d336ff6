/*
 * Provides a registration screen with two tabs: phone number plus SMS code, or a plain account
 * name, each with its own password field. Tapping the code button validates and DES-encrypts the
 * number, then posts SEND_VERIFY_CODE to a main-thread handler. The handler builds the request
 * parameters and calls requestHttp, whose worker thread posts the server reply back as
 * BIND_REQUEST_CALLBACK. A successful reply starts a TimeCount countdown that locks the code
 * button for 90 seconds. The register button validates input, encrypts name and password into
 * mUserName and mPwd, and calls BPHttpAction.manualLogin with the handler, whose what-28 case
 * hands the reply to parseRegisterResult to store the user and finish login.
 */
package com.bp.sdkplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TYRegisterView extends RelativeLayout {
	/**
	 * Request parameters for the send-code call; the SEND_VERIFY_CODE case clears and refills it,
	 * and requestHttp copies it before the worker thread reads it.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private Context mContext;
	private RelativeLayout mView;

	private ImageView iv_back;// 返回上一级按钮
	private Button mGetVerifyCodeBtn;// 获取验证码
	private Button mRegisterOkByTel;// 手机号注册
	private Button mRegisterOkByAcc;// 帐号注册
	private EditText mAccountEditText;// 注册帐号
	private EditText mPhoneEditText;// 注册手机号
	private EditText mVerifyCodeEditText;// 手机收到验证码
	private EditText mPwdByTel;// 设置手机注册密码
	private EditText mPwdByAcc;// 设置帐号注册密码
	private ImageView mShowPwdIv;// 查看密码按钮
	private ImageView mShowAccPwdIv;// 查看帐号注册密码

	private TextView mRegisterByTel;// 手机号注册选项
	private TextView mRegisterByAccount;// 帐号注册选项
	private RelativeLayout mRegisterByTelLayout;// 手机号注册界面
	private RelativeLayout mRegisterByAccLayout;// 帐号注册界面
	private String ret;// 服务器返回的结果
	private int registerType = 3;// 3：电话号码 1：账号

	/**
	 * Countdown started after a successful send-code reply, kept here so cleanUp can cancel it.
	 */
	private TimeCount time = null;
	/**
	 * True while the phone-tab password is masked; flipped on each tap of mShowPwdIv.
	 */
	private boolean isHiden = true;
	/**
	 * Same role as isHiden, for the account-tab password and mShowAccPwdIv.
	 */
	private boolean isHiden2 = true;
	/**
	 * Set when the countdown starts, cleared by TimeCount.onFinish and cleanUp; while set, tapping
	 * the code button only shows a toast and sends nothing.
	 */
	private boolean mCountFlag = false;//获取验证码是否在倒计时
	/**
	 * Message codes handled by mHandler: SEND_VERIFY_CODE starts the request,
	 * BIND_REQUEST_CALLBACK carries the reply text from requestHttp's worker thread.
	 */
	private static final int SEND_VERIFY_CODE = 0;
	private static final int BIND_REQUEST_CALLBACK = 1;

	/**
	 * Bound to the main looper so replies posted from the worker thread update views on the UI
	 * thread; it also handles what 23, sent by requestHttp on failure, and what 28, a register
	 * reply.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 发起获取验证码请求码
			case SEND_VERIFY_CODE:
				// params is cleared first so keys from an earlier request don't linger; phone
				// already holds the DES-encrypted number set by the code button.
				params.clear();
				params.put("action", "user");
				params.put("operation", "sendVcode");
				params.put("type", "1");
				params.put("phone", phone);
				requestHttp();
				break;
			// 处理获取验证码请求返回的结果
			case BIND_REQUEST_CALLBACK:
				// Stays -1 when the reply isn't JSON or lacks an int result, and -1 matches no
				// branch below, so nothing is shown.
				int resultcode = -1;
				String ret = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(ret);
					resultcode = json.getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Result 0 means the code was sent; each other listed code focuses a field or
				// toasts its string resource, and unlisted codes show nothing.
				if (resultcode == 0) {
					// 发送验证码成功
					if (!mCountFlag) {
						mCountFlag = true;
						time = null;
						time = new TimeCount(90000, 1000);
						time.start();
					}
					BPToast.makeText(
							mContext,
							MResource
									.findString(mContext,
											"password_bind_phone_layout_click_frequent"));
				} else if (10004 == resultcode) {
					BPToast.makeText(
							mContext,
							MResource
									.findString(mContext,
											"bp_find_pwd_network_error"));

				} else if (20007 == resultcode) {
					mPhoneEditText.requestFocus();
					BPToast.makeText(
							mContext,
							MResource
									.findString(
											mContext,
											"bp_password_bind_phone_wrong_phone_number"));

				} else if (20005 == resultcode) {
					// phone holds the encrypted number sent earlier, so it is decrypted before
					// being handed to the view at index 8; the keyboard is hidden before switching
					// views, and a decrypt failure leaves the screen unchanged.
					try {
						String phonenum = DES.decryptDES(phone);
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getWindowToken(), 0); 
						BPLoginViewsHelper.setDisplayedChild(8,true);
						TYRegisterPhoneOccupiedWarningView view = (TYRegisterPhoneOccupiedWarningView)
						 BPLoginViewsHelper.getView(8);
						view.setPhone(phonenum);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (10001 == resultcode) {
					mPhoneEditText.requestFocus();
					BPToast.makeText(
							mContext,
							MResource
									.findString(mContext,
											"bp_err_param_can_not_empty"));

				} else if (10008 == resultcode) {
					BPToast.makeText(
							mContext,
							MResource
									.findString(mContext,
											"bp_err_frequent_submit"));

				} else if (20016 == resultcode) {
					mPhoneEditText.requestFocus();
					BPToast.makeText(
							mContext,
							MResource
									.findString(mContext, "bp_err_invalid_phone"));

				} else if (20010 == resultcode) {
					BPToast.makeText(
							mContext,
							MResource
									.findString(mContext, "bp_err_user_frozen"));

				} else if (10003 == resultcode) {
					BPToast.makeText(
							mContext,
							MResource
									.findString(mContext, "bp_err_mac_frozen"));
				
				}
				break;
			// Sent by requestHttp when the request throws: the progress dialog is closed and a
			// network error toast is shown.
			case 23:
				// 取消菊花，超时的提示
				HideLoading();
				BPToast.makeText(mContext.getApplicationContext(), "网络异常，请您稍后再试");
				break;
			// Register reply: closes the dialog opened by registerAccount before parsing msg.obj.
			case 28:
				HideLoading();
				parseRegisterResult(msg.obj.toString());
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		};
	};
	/**
	 * Username and password of the pending registration, replaced by their DES-encrypted form
	 * before the request; parseRegisterResult relies on them being encrypted and decrypts them
	 * again.
	 */
	private String mUserName;
	private String mPwd;
	/**
	 * Created lazily by showLoading and set back to null by HideLoading, so each new show builds a
	 * fresh dialog.
	 */
	private BPProgressDialog mProgressDialog = null;
	/**
	 * Plain number while being validated, then overwritten with its encrypted form before
	 * SEND_VERIFY_CODE is posted.
	 */
	private String phone;
	/**
	 * SMS code read by okRegisterClick on the phone tab and passed on to registerAccount.
	 */
	private String verifyCode;

	/**
	 * Each constructor stores the context before init, since init inflates the layout and looks up
	 * views through mContext.
	 */
	public TYRegisterView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TYRegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TYRegisterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Inflates the layout into this view, resolves each child by resource name through MResource
	 * and wires the click handlers; the view fields stay null until this runs.
	 */
	void init() {
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext, "ty_view_register"), this);
		iv_back = (ImageView) mView.findViewById(MResource.findViewId(
				mContext, "ty_iv_left_btn"));
		mShowPwdIv = (ImageView) mView.findViewById(MResource.findViewId(
				mContext, "iv_ty_register_pwd_show"));
		mShowAccPwdIv = (ImageView) mView.findViewById(MResource.findViewId(
				mContext, "iv_ty_register_pwd_show2"));
		mRegisterByTelLayout = (RelativeLayout) mView.findViewById(
				MResource.findViewId(mContext, "rl_ty_register_by_tel"));
		mRegisterByAccLayout = (RelativeLayout) mView.findViewById(
				MResource.findViewId(mContext, "rl_ty_register_by_account"));
		mRegisterByTel = (TextView) mView.findViewById(MResource.findViewId(
				mContext, "tv_ty_register_by_tel"));
		mRegisterByAccount = (TextView) mView.findViewById(MResource
				.findViewId(mContext, "tv_ty_register_by_account"));
		mPhoneEditText = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_ty_register_phone"));
		mVerifyCodeEditText = (EditText) mView
				.findViewById(MResource.findViewId(mContext,
						"et_ty_register_verifycode"));// 输入验证码文本框
		mGetVerifyCodeBtn = (Button) mView.findViewById(MResource.findViewId(
				mContext, "btn_ty_register_getcode"));
		mPwdByTel = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_ty_register_pwd_byphone"));
		mRegisterOkByTel = (Button) mView.findViewById(MResource.findViewId(
				mContext, "btn_ty_register_byphone"));
		mAccountEditText = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_ty_register_account"));
		mPwdByAcc = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_ty_register_byaccount_pwd"));
		mRegisterOkByAcc = (Button) mView.findViewById(MResource.findViewId(
				mContext, "btn_ty_register_byaccount"));
		// Phone tab: highlights it, shows the phone layout, clears the code and password and sets
		// registerType to 3; the typed phone number is kept.
		mRegisterByTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mRegisterByTel.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ty_btn_orange_l));
				mRegisterByAccount.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.ty_btn_grey_r));
				mRegisterByTelLayout.setVisibility(View.VISIBLE);
				mRegisterByAccLayout.setVisibility(View.GONE);
				mVerifyCodeEditText.setText("");
				mVerifyCodeEditText.setHint("验证码");
				mPwdByTel.setText("");
				registerType = 3;
			}
		});
		// Account tab: swaps the highlight, shows the account layout, clears only its password and
		// sets registerType to 1.
		mRegisterByAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mRegisterByTel.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ty_btn_grey_l));
				mRegisterByAccount.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.ty_btn_orangle_r));
				mRegisterByTelLayout.setVisibility(View.GONE);
				mRegisterByAccLayout.setVisibility(View.VISIBLE);
				mPwdByAcc.setText("");
				registerType = 1;
			}
		});
		// Hides the soft keyboard before BPLoginViewsHelper goes back one screen.
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindowToken(), 0); 
				BPLoginViewsHelper.showPrevious();
			}
		});
		mShowPwdIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isHiden true means masked: the tap reveals the text with
				// HideReturnsTransformationMethod; otherwise it masks it again with
				// PasswordTransformationMethod.
				if (isHiden) {
					mShowPwdIv.setImageResource(R.drawable.register_pwd_show);
					mPwdByTel
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					mShowPwdIv.setImageResource(R.drawable.register_pwd_not_show);
					mPwdByTel
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				isHiden = (!isHiden);
				mPwdByTel.postInvalidate();
				// Puts the cursor after the last character, when the text is Spannable, so typing
				// continues at the end after the switch.
				CharSequence charSequence = mPwdByTel.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		mShowAccPwdIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the phone-tab toggle, using isHiden2 for the account password field.
				if (isHiden2) {
					mShowAccPwdIv.setImageResource(R.drawable.register_pwd_show);
					mPwdByAcc
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					mShowAccPwdIv.setImageResource(R.drawable.register_pwd_not_show);
					mPwdByAcc
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				isHiden2 = (!isHiden2);
				mPwdByAcc.postInvalidate();
				CharSequence charSequence = mPwdByAcc.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		// 获取验证码按钮点击事件
		mGetVerifyCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only on the phone tab; on the account tab the tap does nothing.
				if (3 == registerType) {
					mVerifyCodeEditText.requestFocus(); 
					// While a countdown runs, a toast replaces the request; otherwise the trimmed
					// number must be non-empty and pass VerifyPhone before anything is sent.
					if (!mCountFlag) {
						phone = mPhoneEditText.getText().toString().trim();
						if ("".equals(phone)) {
							mPhoneEditText.requestFocus();
							BPToast.makeText(
									mContext,
									MResource
											.findString(
													mContext,
													"bp_password_bind_phone_input"));

						} else if (!BPCommonUtil.VerifyPhone(phone)) {
							mPhoneEditText.requestFocus();
							BPToast.makeText(
									mContext,
									MResource
											.findString(
													mContext,
													"bp_password_bind_phone_wrong_phone_number"));

						} else {
							// The number is encrypted before the message is posted; if encryption
							// throws, no request is sent.
							try {
								phone = DES.encryptDES(phone);
								mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						BPToast.makeText(
								mContext,
								MResource
										.findString(mContext,
												"password_bind_phone_layout_click_frequent"));

					}
				} else {
					return;
				}
			}
		});
		// 手机号注册按钮点击事件
		mRegisterOkByTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				okRegisterClick();
			}
		});
		// 帐号注册按钮点击事件
		mRegisterOkByAcc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account register button only shows a notice; it never calls okRegisterClick.
				BPToast.makeText(mContext,"暂未开放账号注册");
			}
		});
	}

	/**
	 * Validates the active tab and, when every check passes, encrypts the name and password into
	 * mUserName and mPwd and starts the request; each failed check focuses the field concerned and
	 * returns early.
	 */
	private void okRegisterClick() {
		// Phone tab: the untrimmed number is both the username and the VerifyPhone input, the code
		// must be non-empty, and checkPwd decides on the password.
		if (3 == registerType) {
			mUserName = mPhoneEditText.getText().toString();
			mPwd = mPwdByTel.getText().toString();
			verifyCode = mVerifyCodeEditText.getText().toString();
			if (!BPCommonUtil.VerifyPhone(mUserName)) {
				mPhoneEditText.requestFocus();
				BPToast.makeText(
						mContext,
						MResource.findString(mContext,
								"bp_password_bind_phone_wrong_phone_number"));
				return;
			}

			if("".equals(verifyCode)){
				mVerifyCodeEditText.requestFocus();
				BPToast.makeText(
						mContext,
						MResource.findString(mContext,
								"password_bind_phone_layout_string_verify_code"));
				return;
			}
			
			if (!BPCommonUtil.checkPwd(mContext,mPwd)) {
				mPwdByTel.requestFocus();
				return;
			}
			try {
				// The fields are overwritten with ciphertext here, and parseRegisterResult later
				// saves and decrypts these same values; registerType + "" sends the string "3".
				mUserName = DES.encryptDES(mUserName);
				mPwd = DES.encryptDES(mPwd);
				registerAccount(mUserName, mPwd, registerType + "", verifyCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (1 == registerType) {
			mUserName = mAccountEditText.getText().toString();
			mPwd = mPwdByAcc.getText().toString();
			if (mUserName.length() < 6) {
				mAccountEditText.requestFocus();
				BPToast.makeText(mContext,MResource.findString(mContext,"bp_public_account_illegal"));
				return;
			} else if (mUserName.length() > 18) {
				mAccountEditText.requestFocus();
				BPToast.makeText(mContext,MResource.findString(mContext,"bp_public_account_illegal"));
				return;
			}
			
			if (BPCommonUtil.isTYGuestAccount(mUserName)) {
				mPwdByAcc.requestFocus();
				BPToast.makeText(mContext,"非法用户名，注册账号不能以ty加数字结合！");
				return;
			}
			if (!BPCommonUtil.verifyAccount(mUserName)) {
				BPToast.makeText(mContext,MResource.findString(mContext,"bp_public_account_illegal_format"));
				mAccountEditText.requestFocus();
				return;
			}
			if (!BPCommonUtil.checkPwd(mContext, mPwd)) {
				mPwdByAcc.requestFocus();
				return;
			}
			try {
				mUserName = DES.encryptDES(mUserName);
				mPwd = DES.encryptDES(mPwd);
				registerAccount(mUserName, mPwd, registerType+"", verifyCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows the progress dialog, then passes the encrypted credentials, type and code to
	 * BPHttpAction.manualLogin together with mHandler, whose what-28 case closes the dialog and
	 * parses the reply.
	 */
	private void registerAccount(String username,String pwd,String type,String verifyCode) {
		showLoading();
        BPHttpAction.manualLogin(username, 
                pwd,
                type,
                verifyCode,
                mHandler);
	}

	/**
	 * Cancels any countdown and restores the code button to enabled with its default label, then
	 * empties the inputs; registerType and the visible tab are left as they are.
	 */
	public void cleanUp() {
		if (time != null) {
			time.cancel();
			time = null;
		}
		mCountFlag = false;
		mPhoneEditText.setText("");
		mAccountEditText.setText("");
		mVerifyCodeEditText.setText("");
		mGetVerifyCodeBtn.setEnabled(true);
		mGetVerifyCodeBtn.setText(MResource
				.findString(mContext,
						"password_bind_phone_layout_string_get_verify_code"));

		mPwdByTel.setText("");
		mPwdByAcc.setText("");
	}

	/**
	 * Checks connectivity first; without a network it shows a toast, closes any progress dialog
	 * and sends nothing.
	 */
	private void requestHttp() {
		if (!HttpUtil
				.checkNetWorkStatus(mContext)) {
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext,"bp_public_net_unuse"));
			HideLoading();
			return;
		}
		// Copy of params taken on the calling thread, so the worker reads a fixed snapshot even if
		// params is cleared again.
		final Map<String, String> reqParams = new HashMap<String, String>(params);
		new Thread() {
			@Override
			public void run() {
				// Gives the worker thread its own Looper, which is quit at the end of run.
				Looper.prepare();
				try {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil
							.sendPostRequest(
									BPConstant.BP_PATH_SEND_CODE,
									reqParams, null);
					String ret = HttpUtil.read2String(
							conn.getInputStream()).toString();
					Log.d("joe", "ret = " + ret);
					// The reply text goes back to the main thread as BIND_REQUEST_CALLBACK; any
					// exception in the request or the read leads to message 23 instead.
					mHandler.obtainMessage(BIND_REQUEST_CALLBACK, ret).sendToTarget();
					HideLoading();
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					mHandler.sendEmptyMessage(23);
				}
				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 * 处理注册请求返回的结果
	 * 
	 * @param res
	 */
	private void parseRegisterResult(String res) {
		// Stays -1 if the body isn't JSON or has no int result, which falls through to the generic
		// failure toast.
		int resultkey = -1;
		
		JSONObject json = null;
		try {
			 json = new JSONObject(res);
			resultkey = json.getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (resultkey == 0) {
			// Any missing or mistyped userInfo field throws into the outer catch and skips the
			// rest of the user setup, while the login-success steps after this block still run.
			try {
					JSONObject userJson = json.getJSONObject("userInfo");
					String uid = userJson.getString("uid");
					String token = userJson.getString("token");
					userJson.getString("username");
					String registerType = userJson.getString("registerType");
					String createTime = userJson.getString("createTime");
					int status = userJson.getInt("status");
					String phone = userJson.getString("phone");
					String is_auth = userJson.getString("is_auth");
					int age = userJson.getInt("age");
					
					// mUserName and mPwd are still DES-encrypted here, so saveAccount and
					// setUserName receive the encrypted values.
					BPAccountHelper.saveAccount(mContext, mUserName, mPwd);
					BPUserInfo userinfos = BPUserInfo.getInstance();
					userinfos.setUserName(mUserName);
					userinfos.setUid(uid);
					userinfos.setToken(token);
					// registerType arrives as a string and is parsed to int; a non-numeric value
					// throws into the outer catch.
					userinfos.setRegisterType(Integer.parseInt(registerType));
					userinfos.setAuth("1".equals(is_auth));
					userinfos.setAge(age);
					try {
						// An empty phone is stored as is; any other value is decrypted first, and
						// a decrypt failure leaves the phone unset.
						if (phone.equals("")) {
							userinfos.setPhone(phone);
						} else {
							phone = DES.decryptDES(phone);
							userinfos.setPhone(phone);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					userinfos.setStatus(status);
					userinfos.setCreateTime(createTime);
					userinfos.setLoginTime(userJson.getString("time"));
					userinfos.setIsHolidy(userJson.optInt("isjiari"));
					userinfos.setGuest(false);
					
					// Decrypted copies go to BPPrivateFile; if decryption throws, any value not
					// yet decrypted is stored in its encrypted form.
					String tuser = mUserName;
					String tpwd = mPwd;
					try {
						tuser = DES.decryptDES(tuser);
						tpwd = DES.decryptDES(tpwd);
					} catch (Exception e) {
						e.printStackTrace();
					}
					BPPrivateFile.setDefalutAccount(mContext,tuser);
					BPPrivateFile.setDefalutPassword(mContext,tpwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Turns on auto-login, marks the login as not third-party, flags the session as logged
			// in, closes the login dialog and reports success.
			PrefUtil.setAutoTrue(mContext);
			PrefUtil.setIsLoginThird(mContext,false);
			BPUserInfo.getInstance().setLoginBy(0);
			BPUserInfo.getInstance().setIsLogin(true);
			BPLoginUtil.dismissDiag();
			BPLoginUtil.doLoginSuccessed();
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource
							.findString(mContext,"bp_register_result_successed"));
		} else if (10001 == resultkey) {
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource
							.findString(mContext,"bp_register_result_have_blank"));
		} else if (20001 == resultkey) {
			// Focuses the phone field if it is visible, otherwise the account field, to point at
			// the name that is taken.
			if (mPhoneEditText.getVisibility() == View.VISIBLE) {
				mPhoneEditText.requestFocus();
			} else {
				mAccountEditText.requestFocus();
			}
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext,"bp_register_result_existed"));
		} else if (10002 == resultkey) {
			mVerifyCodeEditText.requestFocus();
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource
							.findString(mContext,"bp_register_result_err_verifyCode"));
		} else if (20005 == resultkey) {
			mPhoneEditText.requestFocus();
			BPToast.makeText(
					mContext.getApplicationContext(),MResource
					.findString(mContext,"bp_register_result_phone_existed"));
		} else if (10006 == resultkey) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_err_invaild_param_value"));
		} else if (10007 == resultkey) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext, "bp_err_unknown_error"));
		} else if (10008 == resultkey) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_err_frequent_submit"));
		} else if (20014 == resultkey) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_err_invalid_username"));
		} else if (20015 == resultkey) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_err_invalid_password"));
		} else if (10004 == resultkey) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_err_register_limited_per_day"));
		} else if (10003 == resultkey) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_err_mac_frozen"));
		} else {
			// Any code not listed, including -1 from an unparsable body, gets the generic failure
			// text.
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext,"bp_register_result_failed"));
		}
	}

	/**
	 * 显示跳转登录界面对话框
	 * 
	 * @param context
	 * @param title
	 * @param phoneNum
	 */
	public static void showJump2LoginDialog(Context context, String title,
			final String phoneNum) {
		// Static helper: the dialog is shown first, then its window content is replaced with
		// bp_public_dialog, whose message embeds phoneNum.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.bp_public_dialog);
		TextView content = (TextView) window.findViewById(R.id.bp_dialog_content);
		TextView sureTv = (TextView) window.findViewById(R.id.bp_dialog_ensure);
		TextView cancelTv = (TextView) window.findViewById(R.id.bp_dialog_cancle);
		content.setText("该手机号" + phoneNum + "已注册，是否跳转到登录界面？");
		cancelTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Confirm closes the dialog, switches BPLoginViewsHelper to index 5 and, treating that
		// view as TYLoginByAccountView, prefills it with phoneNum.
		sureTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				BPLoginViewsHelper.setDisplayedChild(5,true);
				TYLoginByAccountView registerView = (TYLoginByAccountView) BPLoginViewsHelper.getView(5);
				registerView.setPhoneEditText(phoneNum);
			}
		});
	}
	
	/**
	 * Builds the dialog only when none exists, so repeated calls reuse one instance until
	 * HideLoading clears it.
	 */
	private void showLoading() {
        if (mProgressDialog == null) {
        	mProgressDialog = new BPProgressDialog(mContext).setMessage(MResource
                    .findString(mContext, "bp_register_loading"));
        }
        mProgressDialog.show();

    }
	
	/**
	 * Does nothing when no dialog is open; otherwise dismisses it and drops the reference so
	 * showLoading creates a new one.
	 */
	private void HideLoading() {
        if (mProgressDialog != null) {
        	mProgressDialog.dismiss();
        	mProgressDialog = null;
        }
    }

	/**
	 * 时间计时器，获取验证码频率
	 * 
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * The handler creates it with 90000 ms in total and 1000 ms steps, so the button counts
		 * down for about 90 seconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clears mCountFlag so the code button can send again, re-enables it and restores its
			// label.
			mCountFlag = false;
			mGetVerifyCodeBtn.setEnabled(true);
			mGetVerifyCodeBtn
					.setText(MResource
							.findString(
									mContext,
									"password_bind_phone_layout_string_get_verify_code"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Whole seconds left by integer division, so 89400 ms gives "89", followed by the
			// resend suffix from resources; the button stays disabled on every tick.
			String ts = millisUntilFinished / 1000 + "";
			ts += mContext
					.getResources()
					.getString(
							MResource
									.findString(
											mContext,
											"password_bind_phone_layout_string_get_verify_code_again"));
			mGetVerifyCodeBtn.setText(ts);
			mGetVerifyCodeBtn.setEnabled(false);
		}
	}

}
