/*
 * Shows a masked phone number, lets the user request a verification code for it, and then logs in
 * with that number and the typed code. A tap on the get-code button is checked and routed as a
 * message to mHandler, which encrypts the number, fills the shared params map, shows a progress
 * dialog and starts a background POST. The reply text comes back to mHandler as a second message;
 * on result 0 a 90-second countdown blocks further requests. setPhone supplies the number that
 * every other step reads. The OK button hands the number and code to BPLoginUtil.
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
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TYLoginByPhoneView extends RelativeLayout {
	private final static String TAG = "TYLoginByPhoneView";
	private Context mContext;
	private RelativeLayout mView;
	private TextView phoneTv;
	private EditText et_inputVerifyCode;
	private Button btn_getVerifyCode;
	private Button mOkBtn;
	private ImageView mback;
	/**
	 * Set only by setPhone; read by both click handlers, the send-code message and phoneLogin.
	 */
	private String phone;
	private String verifyCode;

	/**
	 * True while a countdown runs: set when the send-code reply has result 0, cleared by
	 * TimeCount.onFinish and cleanUp; while true, the get-code button only shows a toast.
	 */
	private boolean mCountFlag;// 验证码获取的标志位

	/**
	 * Filled on the main looper, read by the request thread, and read again when the reply arrives
	 * to check which operation it answers.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	// 倒计时时间
	private TimeCount time = null;

	/**
	 * Message codes for mHandler: one starts a code request, the other carries the server reply
	 * text.
	 */
	private static final int SEND_VERIFY_CODE = 0;
	private static final int BIND_REQUEST_CALLBACK = 1;

	public TYLoginByPhoneView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TYLoginByPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TYLoginByPhoneView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mView = (RelativeLayout) inflater.inflate(MResource.findLayout(mContext, "ty_view_login_by_phone"), this);

		phoneTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_login_by_phone_phone"));

		et_inputVerifyCode = (EditText) mView
				.findViewById(MResource.findViewId(mContext, "et_login_by_phone_verifycode_input"));
		btn_getVerifyCode = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_login_by_phone_get_code"));
		mOkBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_login_by_phone_ok"));
		mback = (ImageView) findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));

		btn_getVerifyCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mCountFlag) {
					// Empty input shows a prompt; a number that fails VerifyPhone shows a
					// wrong-number toast; only a valid one posts a request.
					if ("".equals(phone)) {
						BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_input"));
					} else if (!BPCommonUtil.VerifyPhone(phone)) {
						BPToast.makeText(mContext,
								MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
					} else {
						// The request set-up is queued on mHandler instead of running inside the
						// click callback.
						mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
					}

				} else {
					BPToast.makeText(mContext,
							MResource.findString(mContext, "password_bind_phone_layout_click_frequent"));
				}
			}
		});
		mOkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickLogin();
			}
		});
		mback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden before the helper switches away, while this view still
				// has its window token.
				hideKeyBorad();
				BPLoginViewsHelper.showPrevious();
			}

		});

		// Starts the view with no timer, an empty code field and the default button label.
		cleanUp();
	}

	public void setPhone(String phoneNum) {
		this.phone = phoneNum;

		// Keeps characters 0-2 and 7-10 and masks the middle, e.g. "12345678901" becomes
		// "123****8901", so the number needs at least 11 characters.
		String phoneStr = phoneNum.substring(0, 3);
		phoneStr += "****";
		phoneStr += phoneNum.substring(7, 11);
		phoneTv.setText(phoneStr);
	}

	private void clickLogin() {
		verifyCode = et_inputVerifyCode.getText().toString().trim();

		if ("".equals(phone)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_input"));
		} else if ("".equals(verifyCode)) {
			et_inputVerifyCode.requestFocus();
			BPToast.makeText(mContext,
					MResource.findString(mContext, "password_bind_phone_layout_string_verify_code"));
		} else {
			phoneLogin();
		}
	}

	/**
	 * Shows the login loading state and passes the current phone and the trimmed code to
	 * BPLoginUtil; this view does nothing further with the outcome.
	 */
	public void phoneLogin() {
		BPLoginUtil.showLoginLoading(mContext);
		BPLoginUtil.loginByPhoneCode(phone, verifyCode, mContext);
	}

	public void showKeyBoard() {
		InputMethodManager inputMgr = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard rather than only opening it, so a second call hides it again.
		inputMgr.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	private void hideKeyBorad() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * 倒计时计时器
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Updates the get-code button label once per interval and restores the default label when
		 * time runs out.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mCountFlag = false;
			btn_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 45,300 ms left gives "45" followed by the retry
			// text from resources.
			String timeValue = (millisUntilFinished / 1000) + "";
			timeValue += mContext.getResources().getString(
					MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code_again"));
			btn_getVerifyCode.setText(timeValue);
		}
	}

	/**
	 * Cancels and drops any running timer before clearing the flag, so no later tick overwrites
	 * the restored label.
	 */
	private void cleanUp() {
		if (time != null) {
			time.cancel();
			time = null;
		}
		mCountFlag = false;
		et_inputVerifyCode.setText("");
		btn_getVerifyCode.setEnabled(true);
		btn_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
	}

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message message) {
			switch (message.what) {
			case SEND_VERIFY_CODE:
				// 账号合法
				if (BPCommonUtil.VerifyPhone(phone)) {
					// 先进行手机号码的加密处理
					String encryPhone = phone;
					// If encryption throws, the break leaves before params are filled or the
					// dialog is shown, so no request is sent.
					try {
						encryPhone = DES.encryptDES(encryPhone);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}

					// Cleared first so keys from an earlier request are not resent.
					params.clear();
					params.put("action", "user");
					params.put("operation", "sendVcode");
					params.put("type", "5");
					params.put("phone", encryPhone);
					showLoading(mContext);
					requestHttp();
				} else {
					BPToast.makeText(mContext,
							MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
				}
				break;

			case BIND_REQUEST_CALLBACK:
				String ret = message.obj.toString();
				// Stays -1 when the reply is not valid JSON, such as the empty string sent after a
				// failed request; -1 matches no branch, so only the error toast from the catch
				// appears.
				int resultcode = -1;
				try {
					JSONObject jsonObject = new JSONObject(ret);
					resultcode = jsonObject.getInt("result");
				} catch (JSONException e1) {
					e1.printStackTrace();
					BPToast.makeText(mContext,
							MResource.findString(mContext, "bp_find_pwd_network_error"));
				}

				if (params.get("operation").equals("sendVcode")) {
					if (resultcode == 0) {
						// Skips creating a second timer if one is already counting.
						if (!mCountFlag) {
							mCountFlag = true;
							time = null;
							time = new TimeCount(90000, 1000);
							time.start();
						}

						et_inputVerifyCode.requestFocus();
						BPToast.makeText(mContext,
								MResource.findString(mContext, "password_bind_phone_layout_click_frequent"));
					} else if (10001 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext, "bp_err_param_can_not_empty"));
					} else if (10004 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext, "bp_find_pwd_network_error"));
					} else if (20007 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
					} else if (20005 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext, "bp_password_bind_phone_been_bind"));
					} else if (10008 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext, "bp_err_frequent_submit"));
					} else if (20016 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext, "bp_err_invalid_phone"));
					} else if (20010 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext, "bp_err_user_frozen"));
					} else if (10003 == resultcode) {
						BPToast.makeText(mContext,
								MResource.findString(mContext, "bp_err_mac_frozen"));
					}
				}
				break;

			}
		}
	};

	private void requestHttp() {
		if (!HttpUtil.checkNetWorkStatus(mContext)) {
			BPToast.makeText(
							mContext.getApplicationContext(),
							MResource.findString(mContext, "bp_public_net_unuse"));
			hideLoading();
			return;
		}

		// 需要后台获取数据时，单独起一个线程来做操作
		new Thread() {
			public void run() {
				// Gives this worker thread a looper for the duration of the request; it is quit at
				// the end of run.
				Looper.prepare();
				try {
					String url = BPConstant.BP_PATH_SEND_CODE;
					HttpURLConnection httpURLConnection = (HttpURLConnection) HttpUtil
							.sendPostRequestMixed(url, params, null);

					// The whole response body is read as text and passed unparsed to the
					// main-looper handler.
					String ret = HttpUtil.read2String(httpURLConnection.getInputStream())
							.toString();
					Log.d("kim", "ret = " + ret);
					mHandler.obtainMessage(BIND_REQUEST_CALLBACK, ret).sendToTarget();
					hideLoading();
				} catch (Exception e) {
					try {
						e.printStackTrace();
						// An empty reply makes the handler's JSON parse fail, which shows the
						// network-error toast.
						mHandler.obtainMessage(BIND_REQUEST_CALLBACK, "").sendToTarget();
						hideLoading();
					} catch (Exception e2) {
						e2.printStackTrace();
						hideLoading();
					}

				}

				Looper.myLooper().quit();
			}
		}.start();
	}

	private BPProgressDialog mLoginDiag = null;

	/**
	 * Reuses the existing dialog if one is still held; otherwise creates one with an empty
	 * message.
	 */
	private void showLoading(Context ctx) {
		if (mLoginDiag == null) {
			mLoginDiag = new BPProgressDialog(ctx);
			mLoginDiag.setMessage("");
		}
		mLoginDiag.show();
	}

	private void hideLoading() {
		if (mLoginDiag != null) {
			mLoginDiag.dismiss();
			// Dropping the reference makes the next showLoading build a new dialog.
			mLoginDiag = null;
		}
	}

}
