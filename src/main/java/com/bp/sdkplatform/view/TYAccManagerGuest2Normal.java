/*
 * Turns the current guest session into a normal account. The view collects a phone number, SMS
 * code, name, ID card number and password, requests the code, then submits an enrollment request.
 * Click listeners check input on the UI thread and post messages to mHandler, which fills the
 * shared params map and calls requestCode or requestHttp. Those methods send the request on a new
 * thread and return the response to mHandler as a message. On success, parseRegisterResult saves
 * the new credentials, deletes the stored guest account, updates the BPUserInfo singleton and
 * posts 0x29 to close the dialog, while TimeCount locks the get-code button for 90 seconds.
 */
package com.bp.sdkplatform.view;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.TYAccManagerUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TYAccManagerGuest2Normal extends RelativeLayout {

	private RelativeLayout mView;

	// 获取验证码倒计时标志
	private boolean mCountFlag = false;

	private EditText mPhoneEditText;

	private EditText mVerifyCodeEditText;
	private EditText userNameEditText;
	private EditText idCardEditText;

	private ImageView mback;

	private Button mGetVerifyCodeBtn;

	/**
	 * Shared request map that the handler cases clear and refill on the main thread; requestCode
	 * and requestHttp copy it before starting their thread, so a later clear() cannot alter a
	 * request already in flight.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	private Button mOkBtn;

	/**
	 * Holds the plain phone number while input is checked, then its DES-encrypted form once a
	 * request is built; parseRegisterResult saves that encrypted value and decrypts a copy for the
	 * default account.
	 */
	private String mPhone;

	private String verifyCode;
	private String mUserName;
	private String mIdCard;

	/**
	 * Null until the first successful code request; cleanUp cancels it and sets it back to null.
	 */
	private TimeCount time = null;

	private Context mContext;

	private ImageView mShowPwdIv;

	private EditText mPwdEditText;
	private String mPwd;

	/**
	 * True while the password field is masked; the eye icon listener flips it after each switch.
	 */
	private boolean isHiden = true;
	private String ret;

	/**
	 * Filled by delGuestAccount with the saved accounts it searches for the guest entry.
	 */
	private ArrayList<BPAccount> mAccInfoList = null;

	/**
	 * Codes 0, 1 and 3 have names; the response, network-error and close messages use the literals
	 * 0x27, 0x28 and 0x29.
	 */
	private static final int SEND_VERIFY_CODE = 0;
	private static final int BIND_REQUEST_CALLBACK = 1;

	private static final int CLICK_OK_BTN = 3;

	private static final int AUTH_REQUEST_CALLBACK = 4;

	/**
	 * Bound to the main looper, so the worker threads in requestCode and requestHttp can post
	 * results here and every case runs its UI changes on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_VERIFY_CODE: // 发送验证码
				// Clearing first keeps enrollment keys from an earlier OK click out of the
				// sendVcode request.
				params.clear();
				params.put("action", "user");
				params.put("operation", "sendVcode");
				params.put("type", "1");
				// mPhone was already DES-encrypted by the get-code listener before it posted this
				// message.
				params.put("phone", mPhone);
				requestCode();
				break;
			case BIND_REQUEST_CALLBACK: // 发送验证码回调
				// msg.obj is the raw response text that requestCode read.
				String ret = msg.obj.toString();
				JSONObject jsonObject;
				// Stays -1 when the text is not JSON or has no "result" key; -1 matches no branch
				// below, so no toast appears.
				int resultcode = -1;
				try {
					jsonObject = new JSONObject(ret);
					resultcode = jsonObject.getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each listed server code maps to one toast, and some also move focus back to the
				// phone field; codes not listed produce no feedback.
				if (resultcode == 0) {
					// The countdown starts only when none is running, so a second success during
					// the 90 seconds does not restart it.
					if (!mCountFlag) {
						mCountFlag = true;
						if (time != null) {
							time = null;
						}
						time = new TimeCount(90000, 1000);
						time.start();
					}
					BPToast.makeText(
							mContext,
							MResource
									.findString(
											mContext,
											"password_bind_phone_layout_click_frequent"));
				} else if (10004 == resultcode) {
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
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
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_password_bind_phone_been_bind"));
				} else if (10001 == resultcode) {
					mPhoneEditText.requestFocus();
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_err_param_can_not_empty"));
				} else if (10008 == resultcode) {
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_err_frequent_submit"));
				} else if (20016 == resultcode) {
					mPhoneEditText.requestFocus();
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_err_invalid_phone"));
				} else if (20010 == resultcode) {
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_err_user_frozen"));
				} else if (10003 == resultcode) {
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_err_mac_frozen"));
				}
				break;
			case CLICK_OK_BTN:
				// 发送验证消息
				verifyCode = mVerifyCodeEditText.getText().toString();
				// Encrypts the four values in place; parseRegisterResult later expects mPhone and
				// mPwd in this encrypted form when it saves and then decrypts them.
				try {
					mPhone = DES.encryptDES(mPhone);
					mPwd = DES.encryptDES(mPwd);
					mUserName = DES.encryptDES(mUserName);
					mIdCard = DES.encryptDES(mIdCard);
				} catch (Exception e) {
					e.printStackTrace();
				}
				params.clear();
				params.put("action", "user");
				params.put("operation", "userEnrollment1");
				// The guest session's uid and token go with the request alongside the new
				// credentials.
				params.put("uid", BPUserInfo.getInstance().getUid());
				params.put("token", BPUserInfo.getInstance().getToken());
				params.put("username", mPhone);
				params.put("password", mPwd);
				params.put("name", mUserName);
				params.put("card_no", mIdCard);
				params.put("type", "1");
				params.put("vcode", verifyCode);

				// The loading dialog opens before the request; requestHttp closes it again on the
				// no-network path.
				showLoading();
				// 注册操作
				requestHttp();
				break;
			// Carries the enrollment response from requestHttp.
			case 0x27:
				hideLoading();
				parseRegisterResult(msg.obj.toString());
				break;
			// Both worker threads send this on any exception, so a failed code request and a
			// failed enrollment show the same network error.
			case 0x28:
				hideLoading();

				BPToast.makeText(
						mContext.getApplicationContext(),
						MResource.findString(mContext, "bp_err_network_error"));
				break;
			// Posted by parseRegisterResult after a successful enrollment to close the account
			// dialog and reset its views.
			case 0x29:
				TYAccManagerUtil.dismissAccDialog();
				TYAccManagerViewsHelper.cleanUp();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private BPProgressDialog mProgressDialog = null;

	/**
	 * Each constructor stores the context before init, because init inflates the layout and looks
	 * up resources through mContext.
	 */
	public TYAccManagerGuest2Normal(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TYAccManagerGuest2Normal(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TYAccManagerGuest2Normal(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Inflates the layout with this view as root, finds the input fields and buttons by resource
	 * name, and attaches the four click listeners.
	 */
	private void init() {

		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext,
						"ty_view_acc_manager_guest_auth"), this);
		mback = (ImageView) mView.findViewById(MResource.findViewId(mContext,
				"ty_iv_left_btn"));

		mShowPwdIv = (ImageView) mView.findViewById(MResource.findViewId(
				mContext, "iv_ty_acc_manager_auth_pwd_show"));

		userNameEditText = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_ty_acc_manager_auth_name"));
		idCardEditText = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_ty_acc_manager_auth_cardnumber"));
		mPhoneEditText = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_ty_acc_manager_auth_phone"));
		mVerifyCodeEditText = (EditText) mView.findViewById(MResource
				.findViewId(mContext, "et_ty_acc_manager_auth_verifycode"));
		mGetVerifyCodeBtn = (Button) mView.findViewById(MResource.findViewId(
				mContext, "btn_ty_acc_manager_auth_getcode"));

		mPwdEditText = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_ty_acc_manager_auth_pwd"));
		mOkBtn = (Button) mView.findViewById(MResource.findViewId(mContext,
				"btn_ty_acc_manager_auth_ok"));

		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden first, then the helper shows the previous view.
				hideKeyBorad();
				TYAccManagerViewsHelper.showPrevious();
			}
		});
		mShowPwdIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isHiden) {
					mShowPwdIv.setImageResource(R.drawable.register_pwd_show);
					mPwdEditText
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					mShowPwdIv
							.setImageResource(R.drawable.register_pwd_not_show);
					mPwdEditText
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				isHiden = !isHiden;
				mPwdEditText.postInvalidate();
				// Moves the cursor to the end of the password after switching the transformation,
				// so the cursor does not stay wherever the switch left it.
				CharSequence text = mPwdEditText.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		});
		mGetVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mVerifyCodeEditText.requestFocus();
				// While a countdown is running, a click only shows the repeated-click toast.
				if (!mCountFlag) {
					mPhone = mPhoneEditText.getText().toString().trim();
					if ("".equals(mPhone)) {
						mPhoneEditText.requestFocus();
						BPToast.makeText(
								mContext,
								MResource
										.findString(
												mContext,
												"bp_password_bind_phone_input"));
					} else if (!BPCommonUtil.VerifyPhone(mPhone)) {
						mPhoneEditText.requestFocus();
						BPToast.makeText(
								mContext,
								MResource
										.findString(
												mContext,
												"bp_password_bind_phone_wrong_phone_number"));
					} else {
						try {
							// The phone is encrypted before SEND_VERIFY_CODE is posted; if
							// encryption throws, no message is sent and no request is made.
							mPhone = DES.encryptDES(mPhone);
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
			}
		});
		mOkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads every field, then checks them in order: phone, code, name, ID card,
				// password. Only the first failure is reported, with focus moved to that field.
				mUserName = userNameEditText.getText().toString().trim();
				mIdCard = idCardEditText.getText().toString().trim();
				mPhone = mPhoneEditText.getText().toString().trim();
				// The password is not trimmed, so leading and trailing spaces are part of it.
				mPwd = mPwdEditText.getText().toString();
				verifyCode = mVerifyCodeEditText.getText().toString().trim();
				if ("".equals(mPhone)
						|| !BPCommonUtil.VerifyPhone(mPhone)) {
					mPhoneEditText.requestFocus();
					BPToast.makeText(
							mContext,
							MResource
									.findString(
											mContext,
											"bp_password_bind_phone_wrong_phone_number"));
				} else if ("".equals(verifyCode)) {
					mVerifyCodeEditText.requestFocus();
					BPToast.makeText(
							mContext,
							MResource
									.findString(
											mContext,
											"password_bind_phone_layout_string_verify_code"));
				} else if ("".equals(mUserName)) {
					userNameEditText.requestFocus();
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"ty_IDCard_auth_name_empty"));
				} else if ("".equals(mIdCard)) {
					idCardEditText.requestFocus();
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"ty_IDCard_auth_idcard_empty"));
				} else if(!BPCommonUtil.checkPwd(mContext, mPwd)) {
				    mPwdEditText.requestFocus();	
				}else {
					mHandler.sendEmptyMessage(CLICK_OK_BTN);
				}
			}
		});

	}

	/**
	 * Checks the network on the calling thread, then posts a copy of params to BP_PATH_LOGIN on a
	 * new thread. The response arrives at mHandler as 0x27, and any exception sends 0x28.
	 */
	private void requestHttp() {

		// 判断网络状态
		if (HttpUtil.checkNetWorkStatus(mContext) == false) {
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_public_net_unuse"));

			hideLoading();
			return;
		}
		final Map<String, String> reqParams = new HashMap<String, String>(params);
		new Thread() {
			public void run() {
				// Looper.prepare and the quit at the end give this worker its own looper for the
				// length of the request.
				Looper.prepare();
				try {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(
							BPConstant.BP_PATH_LOGIN, reqParams, null);
					String ret = HttpUtil.read2String(conn.getInputStream())
							.toString();
					// Only the response length is logged.
					Log.d("joe", "ret length = " + ret.length());
					mHandler.obtainMessage(0x27,
							Object.class.cast(ret)).sendToTarget();
					hideLoading();
				} catch (Exception e) {
					try {
						e.printStackTrace();

						hideLoading();
						mHandler.sendEmptyMessage(0x28);
					} catch (Exception e1) {
						e1.printStackTrace();

						hideLoading();
					}
				}
				Looper.myLooper().quit();
			}

		}.start();

	}

	/**
	 * 
	 * 清理资源
	 */
	public void cleanUp() {
		// Cancels a running countdown and clears the flag, so the get-code button works right away
		// when the view is reused.
		if (time != null) {
			time.cancel();
			time = null;
		}
		mCountFlag = false;

		userNameEditText.setText("");
		idCardEditText.setText("");
		mPhoneEditText.setText("");
		mPwdEditText.setText("");
		mVerifyCodeEditText.setText("");

		mGetVerifyCodeBtn.setEnabled(true);
		mGetVerifyCodeBtn.setText(MResource.findString(mContext,
				"password_bind_phone_layout_string_get_verify_code"));
	}

	/**
	 * Same pattern as requestHttp, but it posts to BP_PATH_SEND_CODE and returns the response as
	 * BIND_REQUEST_CALLBACK.
	 */
	private void requestCode() {
		// 判断网络状态
		if (HttpUtil.checkNetWorkStatus(mContext) == false) {
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_public_net_unuse"));

			hideLoading();
			return;
		}
		final Map<String, String> reqParams = new HashMap<String, String>(params);
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(
							BPConstant.BP_PATH_SEND_CODE, reqParams, null);
					String ret = HttpUtil.read2String(conn.getInputStream())
							.toString();
					// Unlike requestHttp, this logs the full response text.
					Log.d("joe", "ret = " + ret);
					mHandler.obtainMessage(BIND_REQUEST_CALLBACK,
							Object.class.cast(ret)).sendToTarget();
					hideLoading();
				} catch (Exception e) {
					try {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0x28);
					} catch (Exception e1) {
						e1.printStackTrace();

					}
				}
				Looper.myLooper().quit();
			}

		}.start();

	}

	/**
	 * Runs on the main thread through message 0x27, with the response text from requestHttp.
	 */
	private void parseRegisterResult(String ret) {
		Log.d("joe", "guest to normal, ret length:" + (ret == null ? 0 : ret.length()));
		JSONObject jsonObject = null;
		// If parsing fails, result stays -1 and falls through to the final else, which shows the
		// generic registration-failed toast.
		int result = -1;
		try {
			jsonObject = new JSONObject(ret);
			result = jsonObject.getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (result == 0) {
			JSONObject jsonUser;

			// 手机号码
			String phone = "";

			int status = 0;
			int age = 0;
			String uid = "";
			String token = "";
			String userName = "";
			String is_auth = "";
			String registerType = "";
			String createTime = "";
			// Any missing key or bad number throws out of this block and skips the rest of it; for
			// example, a missing "age" skips saving the account and updating the user, yet the
			// code after the block still runs.
			try {
				jsonUser = jsonObject.getJSONObject("userInfo");
				uid = jsonUser.getString("uid");
				token = jsonUser.getString("token");
				userName = jsonUser.getString("username");
				registerType = jsonUser.getString("registerType");
				createTime = jsonUser.getString("createTime");
				status = jsonUser.getInt("status");
				phone = jsonUser.getString("phone");
				is_auth = jsonUser.getString("is_auth");
				age = jsonUser.getInt("age");
				// Saves the encrypted phone and password pair before the guest entry is removed.
				BPAccountHelper.saveAccount(mContext, mPhone, mPwd);
				delGuestAccount();
				BPUserInfo user = BPUserInfo.getInstance();
				// The user name is set to the encrypted mPhone, not the plain number.
				user.setUserName(mPhone);
				user.setUid(uid);
				user.setToken(token);
				user.setRegisterType(Integer.parseInt(registerType));
				// The server's phone value is decrypted only when it is non-empty; an empty value
				// is stored as is.
				if(!"".equals(phone)){
				    try {
                        phone = DES.decryptDES(phone);
                        user.setPhone(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    user.setPhone(phone);
                }
				user.setStatus(status);
				user.setCreateTime(createTime);
				user.setGuest(false);
				
				// Decrypts copies of the saved credentials for the default account; if decryption
				// throws, the encrypted strings are stored instead.
				String tuser = mPhone;
				String tpwd = mPwd;
				try {
					tuser = DES.decryptDES(tuser);
					tpwd = DES.decryptDES(tpwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				BPPrivateFile.setDefalutAccount(mContext, tuser);
				BPPrivateFile.setDefalutPassword(mContext, tpwd);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// These run even if the user-info block above threw part way through.
			PrefUtil.setIsLoginThird(mContext, false);
			BPUserInfo.getInstance().setLoginBy(0);
			// The message is handled only after this method returns, so the toast and any auth
			// dialog below appear before the views close.
			mHandler.obtainMessage(0x29).sendToTarget();
	        // isAuth is read from the BPUserInfo singleton; when it is false, a failure toast is
	        // shown and the account auth dialog opens.
	        if(!BPUserInfo.getInstance().isAuth()) {
            	BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "ty_guest_auth_result_fail"));
            	BPLoginUtil.showAccountAuthDialog(mContext);
            }else {
            	BPToast.makeText(mContext.getApplicationContext(),MResource.findString(mContext, "bp_guest2normal_successed"));
            }
		} else if (10001 == result) {
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_have_blank"));
		} else if (20001 == result) {
			mPhoneEditText.requestFocus();
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_existed"));
		} else if (10002 == result) {
			mVerifyCodeEditText.requestFocus();
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_err_verifyCode"));
		} else if (20005 == result) {
			mPhoneEditText.requestFocus();
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_phone_existed"));
		} else if (10006 == result) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_err_invaild_param_value"));
		} else if (10007 == result) {
			BPToast.makeText(mContext,
					MResource.findString(mContext, "bp_err_unknown_error"));
		} else if (10008 == result) {
			BPToast.makeText(mContext,
					MResource.findString(mContext, "bp_err_frequent_submit"));
		} else if (20014 == result) {
			BPToast.makeText(mContext,
					MResource.findString(mContext, "bp_err_invalid_username"));
		} else if (20015 == result) {
			BPToast.makeText(mContext,
					MResource.findString(mContext, "bp_err_invalid_password"));
		} else if (10004 == result) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_err_register_limited_per_day"));
		} else if (10003 == result) {
			BPToast.makeText(mContext,
					MResource.findString(mContext, "bp_err_mac_frozen"));
		} else {
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_register_result_failed"));
		}

	}
	

	/**
	 * Encrypts the stored guest name so it can be compared with saved account names. The first
	 * matching account is deleted and the guest preference is cleared; break ends the loop right
	 * after that deletion.
	 */
	private void delGuestAccount() {
		String userTmp = PrefUtil.getGusetAccount(mContext);
		try {
			userTmp = DES.encryptDES(userTmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAccInfoList = BPAccountHelper.getAccounts(mContext);
		Iterator<BPAccount> accIterator = mAccInfoList.iterator();
		while (accIterator.hasNext()) {
			BPAccount info = accIterator.next();
			if (info.getUserName().equals(userTmp)) {
				BPAccountHelper.delAccount(mContext, info);
				PrefUtil.setGuestAccount(mContext, "");
				break;
			}
		}
	}

	/**
	 * Counts down the get-code cooldown; onFinish clears mCountFlag and restores the button's
	 * enabled state and text.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mCountFlag = false;
			mGetVerifyCodeBtn.setEnabled(true);
			mGetVerifyCodeBtn.setText(MResource.findString(mContext,
					"password_bind_phone_layout_string_get_verify_code"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the remaining whole seconds followed by the "get again" string; for example,
			// 45300 ms gives "45" plus that suffix.
			String ts = millisUntilFinished / 1000 + "";

			ts += mContext
					.getResources()
					.getString(
							MResource
									.findString(
											mContext,
											"password_bind_phone_layout_string_get_verify_code_again"));
			mGetVerifyCodeBtn.setText(ts);
			// The button is disabled again on every tick, so it stays disabled for the whole
			// countdown.
			mGetVerifyCodeBtn.setEnabled(false);
		}
	}
	
	

    /**
     * Creates the dialog only when none exists; otherwise the existing one is shown again.
     */
    private void showLoading() {
        if(mProgressDialog == null) {
            mProgressDialog = new BPProgressDialog(mContext).setMessage(MResource.findString(mContext, "bp_register_loading"));
        }
        mProgressDialog.show();
    }
    
    private void hideLoading() {
        if(mProgressDialog != null) {
            // The reference is set to null after dismiss, so the next showLoading builds a new
            // dialog.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    
	private void hideKeyBorad(){
		// Uses this view's window token, so the keyboard is hidden for whatever window hosts the
		// view.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);    //隐藏键盘
	}

}
