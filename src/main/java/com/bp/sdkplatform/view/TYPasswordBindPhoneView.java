/*
 * Runs a screen that attaches a phone number to the current account: the user asks for an SMS
 * code, types it in and confirms. The button listeners only check the input and post a message to
 * mHandler on the main looper. The handler fills the shared params map, starts a worker thread
 * that posts the raw reply back as BIND_REQUEST_CALLBACK, and then turns the reply's result code
 * into toasts or a success path. When the stored status is 2, confirming calls
 * BPHttpAction.gusetTONormal instead, and the handler's case 39 passes a reply string to
 * parseRegisterResult. A TimeCount countdown blocks repeated code requests until cleanUp or its
 * end resets it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPHttpAction;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TYPasswordBindPhoneView extends RelativeLayout {

	private static final String TAG = TYPasswordBindPhoneView.class
			.getSimpleName();

	/**
	 * Read once in init and never refreshed. It decides both whether the password row is shown and
	 * which confirm path the handler takes.
	 */
	private int status;

	private EditText et_phone = null;
	private EditText et_inputVerifyCode = null;
	private Button btn_getVerifyCode = null;
	private RelativeLayout mOkBtn = null;
	private ImageView mBackBtn = null;
	private RelativeLayout mView = null;
	private TextView mTitle=null;
	private TextView tips = null;
	private Context mContext = null;
	/**
	 * 远程请求参数
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private String verifyCode = null;
	/**
	 * Holds the typed number, but the handler replaces it with its DES-encrypted form before each
	 * request and decrypts it back after a successful bind. Its form therefore depends on which
	 * step ran last.
	 */
	private String phone = null;
	private String password = null;

	private LinearLayout mSetPwdLayout = null;
	private EditText mPwdEditText = null;

	/**
	 * 定时器
	 */
	private TimeCount time = null;
	/**
	 * 标志定时器已经启动
	 */
	private boolean mCountFlag = false;

	/**
	 * Besides being message codes, SEND_VERIFY_CODE and CLICK_OK_BTN are used as arg1 of
	 * BIND_REQUEST_CALLBACK so the handler can tell which request a reply belongs to. Codes 39, 40
	 * and 41 are used as bare literals.
	 */
	private static final int SEND_VERIFY_CODE = 0;
	private static final int BIND_REQUEST_CALLBACK = 1;
	private static final int CLICK_OK_BTN = 2;

	public TYPasswordBindPhoneView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TYPasswordBindPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TYPasswordBindPhoneView(Context context, AttributeSet attrs,
								   int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		status = BPUserInfo.getInstance().getStatus();
		// Inflating with this as the root attaches the layout to this view and returns this view,
		// so mView is the view itself.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext, "ty_view_acc_bind_phone"), this);

		mTitle = (TextView) mView.findViewById(MResource.findViewId(mContext,
				"tv_title"));
		mTitle.setText(MResource
				.findString(mContext, "password_bind_phone_layout_string_title"));
		tips = (TextView) mView.findViewById(MResource.findViewId(mContext,
				"acc_bind_phone_tv_tips2"));
		// Stays hidden until a code request comes back with 20005, and is hidden again on the next
		// code click.
		tips.setVisibility(View.INVISIBLE);

		et_phone = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "et_acc_phone_input"));
		et_phone.setFocusable(true);
		et_phone.setFocusableInTouchMode(true);
		et_phone.requestFocus();
		et_phone.requestFocusFromTouch();

		et_inputVerifyCode = (EditText) mView.findViewById(MResource
				.findViewId(mContext, "et_acc_verify_code_input"));
		btn_getVerifyCode = (Button) mView.findViewById(MResource.findViewId(
				mContext, "btn_acc_get_verify_code"));

		mSetPwdLayout = (LinearLayout) mView.findViewById(MResource.findViewId(mContext, "ll_ty_acc_bind_phone_pwd_layout"));
		// Only status 2 shows the password input; the CLICK_OK_BTN case checks the same value to
		// pick its request.
		if(2 == status){
			mSetPwdLayout.setVisibility(View.VISIBLE);
		}else{
			mSetPwdLayout.setVisibility(View.GONE);
		}

		mPwdEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_bind_phone_pwd_input"));
		mOkBtn = (RelativeLayout) mView.findViewById(MResource.findViewId(
				mContext, "btn_ty_acc_bind_phone_ok"));
		mBackBtn = (ImageView) mView.findViewById(MResource.findViewId(
				mContext, "iv_left_btn"));

		btn_getVerifyCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tips.setVisibility(View.INVISIBLE);
				et_inputVerifyCode.requestFocus();
				// mCountFlag is true while a countdown runs, so clicks during those 90 seconds
				// only show a toast and send nothing.
				if (!mCountFlag) {
					phone = et_phone.getText().toString().trim();
					if ("".equals(phone)) {
						et_phone.requestFocus();

						BPToast.makeText(
								mContext,
								MResource
										.findString(mContext,
												"bp_password_bind_phone_input"));
					} else if (!BPCommonUtil.VerifyPhone(phone)) {
						et_phone.requestFocus();
						BPToast.makeText(
								mContext,
								MResource
										.findString(
												mContext,
												"bp_password_bind_phone_wrong_phone_number"));
					} else if (phone.equals(BPUserInfo.getInstance().getPhone())){
						et_phone.requestFocus();
						BPToast.makeText(
								mContext,
								MResource
										.findString(
												mContext,
												"bp_password_bind_phone_been_bind"));
					} else {
						// Posted rather than sent directly; the handler checks the length of 11
						// again before encrypting and sending.
						mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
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
				// All three fields are read again on every click, which also turns phone back into
				// plain text after an earlier encryption. Here phone and code are only checked for
				// emptiness; the password is checked only on the status-2 path.
				phone = et_phone.getText().toString().trim();
				verifyCode = et_inputVerifyCode.getText().toString().trim();
				password = mPwdEditText.getText().toString().trim();
				if ("".equals(phone)) {
					et_phone.requestFocus();
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_password_bind_phone_input"));
				} else if ("".equals(verifyCode)) {
					et_inputVerifyCode.requestFocus();
					BPToast.makeText(
							mContext,
							MResource
									.findString(mContext,
											"password_bind_phone_layout_string_verify_code"));
				} else {
					mHandler.sendEmptyMessage(CLICK_OK_BTN);
				}
			}
		});

		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before leaving, and cleanUp stops the countdown so onTick no
				// longer updates a screen that is not shown.
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				cleanUp();
				BPViewHelper.showPrevious(mContext);
			}
		});		
	}

	/**
	 * Clears the phone field, then toggles the soft keyboard 600 ms later on a java.util.Timer
	 * thread.
	 */
	public void showKeyBoard() {
		et_phone.setText("");
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}, 600);
	}

	/**
	 * Cancels the countdown, clears the code field and restores the code button. The phone and
	 * password fields keep their text.
	 */
	private void cleanUp() {
		if (time != null) {
			time.cancel();
			time = null;
		}
		mCountFlag = false;
		et_inputVerifyCode.setText("");

		btn_getVerifyCode.setEnabled(true);
		btn_getVerifyCode
				.setText(MResource
						.findString(mContext,
								"password_bind_phone_layout_string_get_verify_code"));
	}

	private void requestHttp() {
		boolean ret = HttpUtil.checkNetWorkStatus(mContext);
		if (!ret) {
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_public_net_unuse"));
			return;
		}

		// Copies params so that a later params.clear() on the main thread cannot change the map
		// while the worker thread is sending it.
		final Map<String, String> reqParams = new HashMap<String, String>(params);
		new Thread() {
			public void run() {
				// The worker prepares a looper for this thread and quits it after the request.
				Looper.prepare();
				HttpURLConnection conn;
				try {
					conn = (HttpURLConnection) HttpUtil
							.sendPostRequestMixed(
									BPConstant.BP_PATH_SEND_CODE, reqParams, null);
					InputStream inptStream = conn.getInputStream();
					String ret = HttpUtil.read2String(inptStream).toString();
					Log.d("joe", "ret = " + ret);
					// arg1 = SEND_VERIFY_CODE routes the reply to the code-request branch of
					// BIND_REQUEST_CALLBACK.
					Message msg = mHandler.obtainMessage(BIND_REQUEST_CALLBACK,
							SEND_VERIFY_CODE, 0, ret);
					msg.sendToTarget();
				} catch (Exception e1) {
					try {
						e1.printStackTrace();
						// Any failure, including a missing connection or a read error, becomes
						// message 40: a network-error toast plus hideLoading.
						mHandler.obtainMessage(40).sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Looper.myLooper().quit();
			}
		}.start();
	}

	private void bindPhone() {
		// The dialog is shown before the network check, so the offline branch must hide it again
		// before returning.
		showLoading(mContext);

		boolean ret = HttpUtil.checkNetWorkStatus(mContext);
		if (!ret) {
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_public_net_unuse"));
			hideLoading();
			return;
		}

		new Thread() {
			public void run() {
				Looper.prepare();
				HttpURLConnection conn;
				try {
					// Unlike requestHttp, this sends the shared params map itself, not a copy.
					conn = (HttpURLConnection) HttpUtil
							.sendPostRequestMixed(BPConstant.BP_PATH_LOGIN,
									params, null);
					InputStream inptStream = conn.getInputStream();
					String ret = HttpUtil.read2String(inptStream).toString();
					Log.d("joe", "ret = " + ret);
					// arg1 = CLICK_OK_BTN routes the reply to the bind branch of
					// BIND_REQUEST_CALLBACK.
					Message msg = mHandler.obtainMessage(BIND_REQUEST_CALLBACK,
							CLICK_OK_BTN, 0, ret);
					msg.sendToTarget();
					hideLoading();
				} catch (Exception e1) {
					try {
						e1.printStackTrace();
						hideLoading();
						mHandler.obtainMessage(40).sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						hideLoading();
					}
				}
				Looper.myLooper().quit();
			}
		}.start();
	}

	private void parseRegisterResult(String ret) {
		// Stays -1 when the reply is not valid JSON or has no result. Example: an unparsable reply
		// leaves json null and result -1, so the final else shows "resultcode-1" followed by the
		// failure string.
		int result = -1;
		JSONObject json = null;
		try {
			json = new JSONObject(ret);
			result = json.getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result == 0) {
			// parse json
			try {
				JSONObject userInfo = json.getJSONObject("userInfo");
				String uid = userInfo.getString("uid");
				String username = userInfo.getString("username");
				String registerType = userInfo.getString("registerType");
				String createTime = userInfo.getString("createTime");
				int status = userInfo.getInt("status");
				String phone = userInfo.getString("phone");

				BPUserInfo userIn = BPUserInfo.getInstance();
				// Saves the phone as received, before decryption, together with this.password,
				// which the status-2 confirm step passed through DES.encryptDES.
				BPAccountHelper.saveAccount(mContext, phone, this.password);
				userIn.setUserName(username);
				userIn.setUid(uid);
				userIn.setRegisterType(Integer.parseInt(registerType));
				// A non-empty phone is decrypted before it is stored; if decryption throws,
				// setPhone is skipped. An empty phone is stored as is.
				if(!phone.equals("")){
					try {
						phone = DES.decryptDES(phone);
						userIn.setPhone(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					userIn.setPhone(phone);
				}			
				userIn.setStatus(status);

				userIn.setCreateTime(createTime);
				
				userIn.setGuest(false);
				
				// tpwd starts as the value sent to the server and is run through DES.decryptDES;
				// if that throws, the undecrypted value is saved as the default password.
				String tpwd = this.password;
				String tuser = phone;
				
				try {
					tpwd = DES.decryptDES(tpwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				BPPrivateFile.setDefalutAccount(mContext, tuser);
				BPPrivateFile.setDefalutPassword(mContext, tpwd);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			PrefUtil.setAutoTrue(mContext);
			PrefUtil.setIsLoginThird(mContext,false);
			mHandler.obtainMessage(41).sendToTarget();
			
		} else if (10001 == result) {
			et_phone.requestFocus();
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_register_result_have_blank"));
		} else if (20001 == result) {
			et_phone.requestFocus();
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_register_result_existed"));
		} else if (10006 == result) {
			BPToast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_err_invaild_param_value"));
		} else if (20005 == result) {
			et_phone.requestFocus();
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_register_result_phone_existed"));
		}  else if (10002 == result) {
			et_inputVerifyCode.requestFocus();
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_err_verifyCode"));
		} else {
			BPToast.makeText(mContext.getApplicationContext(),
					"resultcode" + result
							+ MResource.findString(mContext, "bp_gtn_result_failed"));
		}
	}

	/**
	 * Bound to the main looper so the worker threads can post replies and all view changes happen
	 * on the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_VERIFY_CODE:
				// Checks the number again; on success phone is encrypted in place, so it must not
				// be shown to the user afterwards.
				if (phone.length() == 11
						&& BPCommonUtil.VerifyPhone(phone)) {
					try {
						phone = DES.encryptDES(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Cleared first so no bind keys such as uid, token or vcode are left over from
					// an earlier request.
					params.clear();
					params.put("action", "user");
					params.put("operation", "sendVcode");
					params.put("type", "2");
					params.put("phone", phone);

					requestHttp();
				}else {
					et_phone.requestFocus();
					BPToast.makeText(
							mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
				}
				break;
			case BIND_REQUEST_CALLBACK: {
				String ret = msg.obj.toString();
				// Stays -1 for an unparsable reply. In the code branch -1 matches no case, so
				// nothing is shown; in the bind branch it falls to the generic failure toast.
				int resultcode = -1;
				try {
					resultcode = new JSONObject(ret).getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// reply to the verify code request
				if (msg.arg1 == SEND_VERIFY_CODE) {
					if (resultcode == 0) {
						// Starts a countdown only if none is running; onTick then fires about once
						// a second, first showing a value near 90.
						if (!mCountFlag) {
							mCountFlag = true;
							time = null;
							time = new TimeCount(90000, 1000);
							time.start();
						}
						et_inputVerifyCode.requestFocus();
						BPToast.makeText(mContext, MResource.findString(mContext,
								"password_bind_phone_layout_click_frequent"));
					} else if (10001 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(mContext,
								"bp_err_param_can_not_empty"));
					} else if (10004 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(mContext,
								"bp_find_pwd_network_error"));
					} else if (20007 == resultcode) {
						et_phone.requestFocus();
						BPToast.makeText(mContext, MResource.findString(mContext,
								"bp_password_bind_phone_wrong_phone_number"));
					} else if (20005 == resultcode) {
						et_phone.requestFocus();
						tips.setVisibility(View.VISIBLE);
						BPToast.makeText(mContext, MResource.findString(mContext,
								"bp_password_bind_phone_been_bind"));
					} else if (10008 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(mContext,
								"bp_err_frequent_submit"));
					} else if (20016 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(mContext,
								"bp_err_invalid_phone"));
					} else if (20010 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(mContext,
								"bp_err_user_frozen"));
					} else if (10003 == resultcode) {
						BPToast.makeText(mContext, MResource.findString(mContext,
								"bp_err_mac_frozen"));
					}
					// Ends handling of a code reply; a code not listed above shows no message.
					break;
				}
				// reply to the bind request
				if (resultcode == 0) {
					try {
						// phone was encrypted in CLICK_OK_BTN, so it is decrypted back before
						// being stored as the user's phone.
						phone = DES.decryptDES(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
					BPUserInfo.getInstance().setPhone(phone);
					// The TYAccManagerView held by BPViewHelper at index 3 is refreshed if it
					// exists, so it shows the new number when the user returns to it.
					TYAccManagerView accView = (TYAccManagerView) BPViewHelper.getView(3);
					if (accView != null) {
						accView.refreshView();
					}
					cleanUp();
					BPViewHelper.showPrevious(mContext);
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_password_bind_phone_success"));
				} else if (10002 == resultcode) {
					et_inputVerifyCode.requestFocus();
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_password_bind_phone_verify_code_error"));
				} else if (10001 == resultcode) {
					BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext,
							"bp_register_result_have_blank"));
				} else if (20001 == resultcode) {
					BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext,
							"bp_register_result_existed"));
				} else if (10002 == resultcode) {
					BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext,
							"bp_register_result_err_verifyCode"));
				} else if (20005 == resultcode) {
					BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext,
							"bp_register_result_phone_existed"));
				} else if (10006 == resultcode) {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_err_invaild_param_value"));
				} else if (10007 == resultcode) {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_err_unknown_error"));
				} else if (10008 == resultcode) {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_err_frequent_submit"));
				} else if (20014 == resultcode) {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_err_invalid_username"));
				} else if (20015 == resultcode) {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_err_invalid_password"));
				} else if (10004 == resultcode) {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_find_pwd_network_error"));
				} else if (10003 == resultcode) {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_err_mac_frozen"));
				} else {
					// Catches every code not listed, including -1 from an unparsable reply.
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_password_bind_phone_failed"));
				}
				break;
			}
			case CLICK_OK_BTN:
				if(2 == status){
					// A password that fails checkPwd stops here with the password field focused,
					// and no request is sent.
					if(!BPCommonUtil.checkPwd(mContext, password)){
						mPwdEditText.requestFocus();
						return;
					}
					try {
						// If encryption throws, the value stays in plain text and the request
						// still goes out.
						password = DES.encryptDES(password);
						phone = DES.encryptDES(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This dialog is dismissed again by case 39 or case 40.
					showLoading(mContext);
					BPHttpAction.gusetTONormal(verifyCode, phone, password, "1", mHandler);
				}else{
					try {
						phone = DES.encryptDES(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}				

					params.clear();
					params.put("action", "user");
					params.put("operation", "bindingPhone");
					params.put("phone", phone);
					// The bind request identifies the account by the uid and token held in
					// BPUserInfo.
					params.put("uid", BPUserInfo
							.getInstance().getUid());
					params.put("token", BPUserInfo
							.getInstance().getToken());
					params.put("vcode", verifyCode);

					bindPhone();
				}
				break;
			case 39:
				hideLoading();
				// Expects msg.obj to hold the reply body; toString is called on it without a null
				// check.
				String ret = msg.obj.toString();
				parseRegisterResult(ret);
				break;
			case 40:
				// Shared by the failure paths of both worker threads; hideLoading does nothing
				// when no dialog is open.
				hideLoading();
				BPToast.makeText(mContext.getApplicationContext(), MResource
						.findString(mContext, "bp_err_network_error"));
				break;
			//显示注册结果
			case 41:
				BPToast.makeText(mContext.getApplicationContext(), 
						MResource.findString(mContext, "bp_gtn_result_succeed"));

				//刷新账号管理
				TYAccManagerView fxview = (TYAccManagerView) BPViewHelper.getView(3);
				if(fxview != null){
					fxview.refreshView();
				}
				
				cleanUp();
				BPViewHelper.showPrevious(mContext);
				break;
				
			default:
				break;
			}

			// Reached on every path except the early return after a failed password check.
			super.handleMessage(msg);
		}

	};
	
	
	/**
	 * Inner countdown that changes the outer mCountFlag and code button, so its callbacks run
	 * against this view's state.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Lets the code button send again once the full period has run out without a cleanUp.
			mCountFlag = false;
			btn_getVerifyCode.setEnabled(true);
			btn_getVerifyCode
					.setText(MResource
							.findString(mContext,
									"password_bind_phone_layout_string_get_verify_code"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Whole seconds left, rounded down: 45300 ms left gives "45", followed by the retry
			// text.
			String ts = "" + millisUntilFinished / 1000;
			ts = ts
					+ mContext
							.getResources()
							.getString(
									MResource
											.findString(
													mContext,
													"password_bind_phone_layout_string_get_verify_code_again"));
			btn_getVerifyCode.setText(ts);
			// Disabled on every tick, so the button stays unclickable until onFinish or cleanUp
			// enables it.
			btn_getVerifyCode.setEnabled(false);
		}
	}
	
	/**
	 * Created on first use and set to null on dismiss, so each showLoading after a hideLoading
	 * builds a new dialog.
	 */
	private BPProgressDialog mProgressDialog = null;
	private void showLoading(Context ctx) {
		if (mProgressDialog == null) {
			mProgressDialog = new BPProgressDialog(ctx);
		}
		mProgressDialog.show();
	}

	private void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
