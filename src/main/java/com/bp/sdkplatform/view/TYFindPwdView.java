/*
 * Drives a password-recovery screen with two tabs: reset by bound phone number, and a
 * customer-service tab showing the QQ, phone and website stored in PrefUtil. On the phone tab, the
 * get-code button validates the number, encrypts it and posts SEND_VERIFY_CODE to a main-looper
 * Handler. The Handler fills the shared params map and calls requestVerifyCode, whose worker
 * thread posts the reply back as VERIFY_CODE_CALLBACK; a success there starts a 90-second
 * TimeCount that locks the button. The reset button runs check, then sendToGetPassword and submit,
 * and the reply is handled under LABEL_NET_CALL_BACK. State passed between these steps lives in
 * the fields mPhone, params, mCountFlag and mFindWaysFlag.
 */
package com.bp.sdkplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PopupWindowView;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TYFindPwdView extends RelativeLayout {

	private Context mContext;
	private RelativeLayout mView;
	/**
	 * One request map shared by both requests. It is cleared and refilled on the main thread just
	 * before a worker thread reads it, so a new request replaces the previous request's entries.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * The Handler switches on these message codes and on the label_* values below. All seven
	 * values are distinct, so no two cases collide.
	 */
	private static final int SEND_VERIFY_CODE = 5;    // 发送短信验证码
	private static final int VERIFY_CODE_CALLBACK = 7;
	private static final int LABEL_NET_CALL_BACK = 8;

	/**
	 * These values serve both as Handler message codes and as values of mFindWaysFlag. label_phone
	 * is 0, matching the default of mFindWaysFlag.
	 */
	private static final int label_phone = 0;  //手机方式找回密码
	private static final int label_kefu = 1;
	private static final int label_cancel = 2;
	private static final int label_check_failed = 3;
	private static final int label_check_successed = 4;


	/**
	 * Holds the trimmed number as typed until the get-code click replaces it with its
	 * DES-encrypted form, which is what SEND_VERIFY_CODE sends.
	 */
	private String mPhone;
	private String mcode;

	private Button mFindPwdBtn;
	private ImageView iv_back, mShowPwdIv;

	private TextView mFindPwdByTel, mFindPwdByKefu;
	private RelativeLayout mFindPwdByTelLayout;
	private RelativeLayout mFindPwdByKefuLayout;

	private Button mGetVerifycodeBtn;
	private EditText mPhoneEditText;
	private EditText mVerifycodeEditText;
	private EditText mPwdEditText;

	private TextView mKefuQQTextView, mKefuTelTextView, mWedsiteTextView;

	/**
	 * The countdown that is running, or null when none has been started or cleanUp has cancelled
	 * it.
	 */
	private TimeCount time = null;
	/**
	 * True while the password field is masked. Each click on mShowPwdIv flips it.
	 */
	private boolean isHiden = true;
	private PopupWindowView mPopupWindowViewPhone = null;


	public TYFindPwdView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public TYFindPwdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public TYFindPwdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	void init() {
		// Inflating with this as root attaches the layout to this view and returns this view, so
		// mView and this are the same object.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "ty_view_find_pwd"), this);
		iv_back = (ImageView) mView.findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));
		mShowPwdIv = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_ty_findpwd_pwd_show"));

		mFindPwdByTelLayout = (RelativeLayout) mView.findViewById(MResource.findViewId(mContext, "rl_ty_findpwd_by_tel"));
		mFindPwdByKefuLayout = (RelativeLayout) mView.findViewById(MResource.findViewId(mContext, "rl_ty_findpwd_by_customerservice"));

		mFindPwdByTel = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_findpwd_by_tel"));
		mFindPwdByKefu = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_findpwd_by_customerservice"));
		mPhoneEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_bindphone_phone"));
		mVerifycodeEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_bindphone_verifycode"));
		mGetVerifycodeBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_ty_findpwd_getcode"));
		mPwdEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_findpwd_pwd"));
		mFindPwdBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_ty_findpwd"));

		mKefuQQTextView = (TextView) mView.findViewById(MResource.findViewId(mContext, "ty_findpwd_kfqq_tv"));
		mKefuQQTextView.setText(PrefUtil.getCsQq(mContext));
		mKefuTelTextView = (TextView) mView.findViewById(MResource.findViewId(mContext, "ty_findpwd_kftel_tv"));
		mKefuTelTextView.setText(PrefUtil.getCsPhone(mContext));
		mWedsiteTextView = (TextView) mView.findViewById(MResource.findViewId(mContext, "ty_findpwd_website_tv"));
		mWedsiteTextView.setText(PrefUtil.getWebsite(mContext));
		mPopupWindowViewPhone = (PopupWindowView) mView.findViewById(MResource.findViewId(mContext, "bp_find_password_popup_window_phone"));
		// The first popup entry joins a localized prefix with the service phone number. The second
		// entry is the cancel text, so item positions 0 and 1 map to dial and cancel.
		String tnumber = mContext.getResources().getString(MResource.findString(mContext, "bp_public_take_phone")) + PrefUtil.getCsPhone(mContext);
		String cancel = mContext.getResources().getString(MResource.findString(mContext, "bp_public_dialog_cancle"));
		String[] listPhone = {tnumber, cancel};
		mPopupWindowViewPhone.init(listPhone);
		mPopupWindowViewPhone.setVisibility(View.GONE);


		// Switching to the phone tab swaps the tab backgrounds, shows the phone form and clears
		// all three inputs, so a half-typed earlier attempt is not carried over.
		mFindPwdByTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mFindPwdByTel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ty_btn_orange_l));
				mFindPwdByKefu.setBackgroundDrawable(getResources().getDrawable(R.drawable.ty_btn_grey_r));
				mFindPwdByTelLayout.setVisibility(View.VISIBLE);
				mFindPwdByKefuLayout.setVisibility(View.GONE);
				mPhoneEditText.setText("");
				mPhoneEditText.setHint("您绑定的手机号");
				mVerifycodeEditText.setText("");
				mVerifycodeEditText.setHint("验证码");
				mPwdEditText.setText("");
				mPwdEditText.setHint("设置您的新密码");
				mFindWaysFlag = label_phone;
			}
		});

		// Switching to the service tab only swaps the backgrounds and visibility. Typed input
		// stays in the hidden phone form.
		mFindPwdByKefu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mFindPwdByTel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ty_btn_grey_l));
				mFindPwdByKefu.setBackgroundDrawable(getResources().getDrawable(R.drawable.ty_btn_orangle_r));
				mFindPwdByTelLayout.setVisibility(View.GONE);
				mFindPwdByKefuLayout.setVisibility(View.VISIBLE);

				mFindWaysFlag = label_kefu;
			}
		});

		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the soft keyboard for this view's window before the previous page is
				// shown, so it does not stay open over that page.
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				BPLoginViewsHelper.showPrevious();
			}
		});

		mShowPwdIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Masked text becomes plain and plain text becomes masked, with the eye icon
				// changed to match.
				if (isHiden) {
					mShowPwdIv.setImageResource(R.drawable.register_pwd_show);
					mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					mShowPwdIv.setImageResource(R.drawable.register_pwd_not_show);
					mPwdEditText.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				isHiden = !isHiden;
				mPwdEditText.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = mPwdEditText.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}

		});

		mGetVerifycodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focus moves to the code field first, but the error branches below move it back
				// to the phone field.
				mVerifycodeEditText.requestFocus();
				mPhone = mPhoneEditText.getText().toString().trim();
				// While a countdown runs mCountFlag is true, so repeated clicks only show the
				// too-frequent toast and send no request.
				if (!mCountFlag) {

					if ("".equals(mPhone)) {
						mPhoneEditText.requestFocus();
						BPToast.makeText(
								mContext,
								MResource.findString(mContext,
										"bp_password_bind_phone_input"));
					} else if (!BPCommonUtil.VerifyPhone(mPhone)) {
						mPhoneEditText.requestFocus();
						BPToast.makeText(
								mContext,
								MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
					} else {
						try {
							// If encryption throws, the exception is only printed and no request
							// is posted.
							mPhone = DES.encryptDES(mPhone);
							mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} else {
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"password_bind_phone_layout_click_frequent"));
				}

			}
		});

		mFindPwdBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				check();
			}
		});

		mKefuTelTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		// Position 1 is the cancel entry and hides the popup. Position 0 equals label_phone and
		// opens the dialer with the service number; ACTION_DIAL does not place the call by itself.
		mPopupWindowViewPhone.getListview().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// 列表第二项为“取消”
						if (1 == position) {
							mPopupWindowViewPhone.hidePopupWindow();
						} else if (position == label_phone) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+PrefUtil.getCsPhone(mContext)));
							mContext.startActivity(intent);
						}
					}
				}
		);


		mWedsiteTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://"+PrefUtil.getWebsite(mContext));
				intent.setData(content_url);
				getContext().startActivity(
						Intent.createChooser(intent, "请选择一款浏览器"));
			}
		});


	}

	/**
	 * Bound to the main looper, so worker threads can post network replies here and every view
	 * update runs on the UI thread. Field initializers run before the constructor body, so this
	 * exists before init wires the listeners.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SEND_VERIFY_CODE:
					// Type 3 and the already encrypted mPhone form the code-request parameters,
					// and requestVerifyCode then reads them on its worker thread.
					params.clear();
					params.put("action", "user");
					params.put("operation", "sendVcode");
					params.put("type", "3");
					params.put("phone", mPhone);
					requestVerifyCode();
					break;
				case label_phone:
					setFindPasswordByPhone();
					break;
				case label_kefu:
					setFindPasswordByKefu();
					break;
				case VERIFY_CODE_CALLBACK:
					// A reply that fails to parse, or has no integer "result", leaves rc at -1. It
					// then falls through to the generic toast and shows code -1.
					String result = msg.obj.toString();
					int rc = -1;
					try {
						JSONObject jobj = new JSONObject(result);
						rc = jobj.getInt("result");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Only code 0 starts the countdown. The !mCountFlag guard keeps a second
					// success from starting a second timer over a running one.
					if (rc == 0) {
						if (!mCountFlag) {
							mCountFlag = true;
							time = null;
							// 90000 ms with 1000 ms ticks gives about ninety one-second updates
							// before onFinish re-enables the button.
							time = new TimeCount(90000, 1000);
							time.start();
						}
						mVerifycodeEditText.requestFocus();
						BPToast.makeText(
								mContext,
								MResource.findString(mContext,
										"password_bind_phone_layout_click_frequent"));

					}else {
						if (20007 == rc) {
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_error_phone_not_register"));
						} else if (10001 == rc) {
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_param_can_not_empty"));
						} else if (10004 == rc) {
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"));
						} else if (20007 == rc) {
							mPhoneEditText.requestFocus();
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
						} else if (20005 == rc) {
							mPhoneEditText.requestFocus();
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_been_bind"));
						} else if (10008 == rc) {
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_frequent_submit"));
						} else if (20016 == rc) {
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invalid_phone"));
						} else if (20010 == rc) {
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_user_frozen"));
						} else if (10003 == rc) {
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_mac_frozen"));
						} else if (20017 == rc) {
							BPToast.makeText(mContext,MResource.findString(mContext,"bp_error_phone_not_register"));

						} else {
							// An unlisted code is shown raw; for example 30001 produces the toast
							// "错误码为:30001".
							BPToast.makeText(mContext,"错误码为:"+rc);
						}
					}
					break;
				case label_check_failed:
					hideLoginLoading();
					// check posts the Integer 1 as obj, so its string "1" parses back to 1 and the
					// illegal-phone toast appears.
					if (Integer.parseInt(msg.obj.toString()) == 1) {
						BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_account_illegal_phone"));
					}
					break;
				// Format checks passed: the loading dialog is closed before the reset request is
				// built.
				case label_check_successed:
					hideLoginLoading();
					sendToGetPassword();
					break;
				case LABEL_NET_CALL_BACK:
					String ret = msg.obj.toString();
					int resultcode = -1;
					try {
						JSONObject jobj = new JSONObject(ret);
						resultcode = jobj.getInt("result");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Replies are acted on only while the phone mode is set. check sets it just
					// before posting success.
					if (mFindWaysFlag == label_phone) {
						if (resultcode == 0) {
							BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_success"));
							// A successful reset shows the success toast and asks
							// BPLoginViewsHelper to switch the displayed page.
							BPLoginViewsHelper.setDisplayedChild(3, false);
						} else {
							if (10001 == resultcode) {
								//填写的信息有空白项
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_have_blank"));
							} else if (10002 == resultcode) {
								//验证码错误
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_vcode_error"));
							} else if (10004 == resultcode) {
								//网络出错
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"));
							} else if (20017 == resultcode) {
								//手机号未被注册
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_error_phone_not_register"));
							} else if (20009 == resultcode) {
								//账号不存在
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_acc_not_existed"));
							} else if (10006 == resultcode) {
								//参数值无效
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invaild_param_value"));
							} else if (20013 == resultcode) {
								//该账号未绑定手机号码
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_not_bind_phone"));
							} else if (20007 == resultcode) {
								//手机号码错误
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
							} else if (10008 == resultcode) {
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_frequent_submit"));
							} else if (20016 == resultcode) {
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invalid_phone"));
							} else if (20010 == resultcode) {
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_user_frozen"));
							} else if (10003 == resultcode) {
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_mac_frozen"));
							} else {
								BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_failed"));
							}

						}
					}
					break;
			}
		}
	};
	/**
	 * Created lazily by showLoading and set back to null by hideLoginLoading, so each show after a
	 * hide builds a new dialog.
	 */
	private BPProgressDialog mLoginDiag = null;
	/**
	 * True from the first successful code request until onFinish or cleanUp.
	 */
	private boolean mCountFlag = false;
	/**
	 * Starts at label_phone (0); label_kefu (1) is the other value used.
	 */
	private int mFindWaysFlag = 0;

	/**
	 * The countdown that locks the get-code button. Its callbacks run on the thread that called
	 * start, here the main thread from the Handler.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Clearing the flag lets the next get-code click send a request again.
			mCountFlag = false;
			mGetVerifycodeBtn.setEnabled(true);
			mGetVerifycodeBtn
					.setText(MResource
							.findString(
									mContext,
									"password_bind_phone_layout_string_get_verify_code"));
			mGetVerifycodeBtn.setTextColor(getResources().getColor(
					R.color.white));
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining seconds are truncated. For example, 45500 ms left shows "45" followed
			// by the localized send-again text.
			String ts = millisUntilFinished / 1000 + "";
			ts = ts
					+ mContext
					.getResources()
					.getString(
							MResource
									.findString(
											mContext,
											"password_bind_phone_layout_string_get_verify_code_again"));
			mGetVerifycodeBtn.setText(ts);
			mGetVerifycodeBtn.setTextColor(getResources()
					.getColor(R.color.white));
			mGetVerifycodeBtn.setEnabled(false);
		}
	}

	/**
	 * Without a network it only toasts and closes any loading dialog. Otherwise it posts params on
	 * a worker thread and sends the raw reply string to the Handler.
	 */
	private void requestVerifyCode() {
		if (HttpUtil.checkNetWorkStatus(mContext) == false) {
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_public_net_unuse"));
			hideLoginLoading();
		} else {
			new Thread() {
				public void run() {
					// Gives this worker thread its own looper, which is quit at the end. loop() is
					// never called, so no messages are handled on this thread.
					Looper.prepare();
					try {
						HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(
								BPConstant.BP_PATH_SEND_CODE, params, null);
						String ret = HttpUtil.read2String(conn.getInputStream())
								.toString();
						Log.d("sdkdev", "ret = " + ret);
						mHandler.obtainMessage(VERIFY_CODE_CALLBACK, ret)
								.sendToTarget();

						// The loading dialog may be null here because check is not part of this
						// path, and hideLoginLoading allows for that.
						hideLoginLoading();
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					Looper.myLooper().quit();
				}
			}.start();
		}

	}

	/**
	 * Shows the loading dialog, then stops with a toast on an empty phone or code. Only the phone
	 * format check runs on a worker, and its result comes back as label_check_successed or
	 * label_check_failed.
	 */
	private void check() {
		showLoading(mContext);
		final String phone = mPhoneEditText.getText().toString();
		if (null == phone || phone.equals("")) {
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_findpwd_input_phone_null"));
			hideLoginLoading();
			return;
		}
		final String verifyCode = mVerifycodeEditText.getText().toString();
		if ("".equals(verifyCode)) {
			mVerifycodeEditText.requestFocus();
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"password_bind_phone_layout_string_verify_code"));
			hideLoginLoading();
			return;
		}
		new Thread() {
			public void run() {
				// Validates the raw typed number; it is encrypted later, in sendToGetPassword.
				if (BPCommonUtil.VerifyPhone(phone)) {
					mFindWaysFlag = label_phone;
					mHandler.sendEmptyMessage(label_check_successed);
				} else {
					mHandler.obtainMessage(label_check_failed, 1)
							.sendToTarget();
				}
			}
		}.start();

	}


	/**
	 * Runs on the main thread after check succeeds. The values are read again from the fields, so
	 * edits made while check ran are the ones sent.
	 */
	private void sendToGetPassword() {
		String phone = mPhoneEditText.getText().toString();
		String verifyCode = mVerifycodeEditText.getText().toString();
		String pwd = mPwdEditText.getText().toString();

		// An invalid new password ends the flow here with no request sent.
		if (!BPCommonUtil.checkPwd(mContext, pwd))
			return;

		if (!HttpUtil.checkNetWorkStatus(mContext)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
			return;
		}

		// A failure is only printed. Any value not yet replaced by its encrypted form is sent as
		// typed, and the verification code is never encrypted.
		try {
			phone = DES.encryptDES(phone);
			pwd = DES.encryptDES(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.clear();
		params.put("action", "user");
		params.put("operation", "resetPassword");
		params.put("phone", phone);
		params.put("vcode", verifyCode);
		params.put("password", pwd);
		// The channel id comes from the BPUserInfo singleton and goes into the reset request.
		params.put("channelId", BPUserInfo.getInstance().getChannelId());
		submit();

	}

	/**
	 * Posts the reset parameters on a worker thread and hands the raw reply to
	 * LABEL_NET_CALL_BACK. On an exception only a stack trace is printed, so no reply message is
	 * posted.
	 */
	private void submit() {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequestMixed(
							BPConstant.BP_PATH_LOGIN, params, null);
					String mRequestResult = HttpUtil.read2String(
							conn.getInputStream()).toString();
					mHandler.obtainMessage(LABEL_NET_CALL_BACK,
							mRequestResult).sendToTarget();

				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Stops any countdown and returns the form to its initial state. The flag is cleared so the
	 * next get-code click is accepted.
	 */
	public void cleanUp() {
		if (time != null) {
			time.cancel();
			time = null;
		}
		mCountFlag = false;
		mPhoneEditText.setText("");
		mVerifycodeEditText.setText("");
		mPwdEditText.setText("");

		mGetVerifycodeBtn.setEnabled(true);
		mGetVerifycodeBtn.setText(MResource
				.findString(mContext,
						"password_bind_phone_layout_string_get_verify_code"));
	}


	/**
	 * Handles message code label_phone. Because mFindWaysFlag starts at label_phone, it changes
	 * nothing until the service mode has been chosen. It then switches the phone field to phone
	 * input and focuses it.
	 */
	private void setFindPasswordByPhone() {
		if (mFindWaysFlag == label_phone) {
			return;
		} else {
			mFindWaysFlag = label_phone;
			mPhoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			mPhoneEditText.requestFocus();
		}
	}

	/**
	 * Handles message code label_kefu, recording the service mode only when it is not already set.
	 */
	private void setFindPasswordByKefu() {
		if (label_kefu == mFindWaysFlag) {
			return;
		} else {
			mFindWaysFlag = label_kefu;
		}
	}

	/**
	 * A static helper that asks before calling phoneNum. The positive button is labelled "取消" and
	 * does nothing; the negative button is labelled "确定" and starts ACTION_CALL, which places the
	 * call directly.
	 */
	public static void showDialogCall(final Context context, String title, final String phoneNum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage("是否拨打: " + phoneNum);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
				context.startActivity(intent);
			}
		});
		builder.create().show();
	}


	/**
	 * Reuses the existing dialog if one is showing, so repeated calls do not stack dialogs.
	 */
	private void showLoading(Context ctx) {
		if (mLoginDiag == null) {
			mLoginDiag = new BPProgressDialog(ctx);
		}
		mLoginDiag.show();
	}

	/**
	 * Nulling the reference after dismiss makes repeated calls harmless and lets showLoading build
	 * a new dialog next time.
	 */
	private void hideLoginLoading() {
		if (mLoginDiag != null) {
			mLoginDiag.dismiss();
			mLoginDiag = null;
		}
	}

}
