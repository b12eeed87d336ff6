/*
 * Builds the bind-phone page of the account manager. Requesting a code validates the phone, sends
 * it DES-encrypted with operation sendVcode, and on success starts a 90-second countdown that
 * blocks repeat requests. Binding sends the encrypted phone, the uid and token from BPUserInfo,
 * and the entered code; on success it saves the plain phone to BPUserInfo and closes the whole
 * dialog. Each POST runs on a new thread, and its reply string comes back through mHandler on the
 * main thread, where the result code becomes a toast.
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

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.TYAccManagerUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号管理弹窗里的绑定手机页面（TYAccManagerViewsHelper的第2页）：
 * 获取短信验证码（sendVcode type=2），再提交bindingPhone。
 */
public class TYAccManagerBindPhoneView extends RelativeLayout {
	private static final String TAG = TYAccManagerBindPhoneView.class.getSimpleName();

	/**
	 * Message codes for mHandler: the first two carry the server reply string in obj, and the last
	 * carries nothing.
	 */
	private static final int SEND_CODE_CALLBACK = 0;
	private static final int BIND_PHONE_CALLBACK = 1;
	private static final int REQUEST_FAILED = 2;

	private Context mContext;
	private RelativeLayout mView;
	private ImageView mBackIv;
	private EditText et_phone;
	private EditText et_inputVerifyCode;
	private Button btn_getVerifyCode;
	private View mOkBtn;

	/** 明文手机号（绑定成功后写入BPUserInfo） */
	private String phone;

	/**
	 * The running countdown; cleanUp cancels it and clears the reference.
	 */
	private TimeCount time = null;
	/** 倒计时进行中，不能再次获取验证码 */
	private boolean mCountFlag = false;

	/**
	 * Created lazily by showLoading; hideLoading dismisses it and drops the reference, so the next
	 * bind builds a new dialog.
	 */
	private BPProgressDialog mLoadingDiag = null;

	public TYAccManagerBindPhoneView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TYAccManagerBindPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TYAccManagerBindPhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		// Inflates into this view (the root is this), and each id is looked up by name through
		// MResource.
		mView = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(MResource.findLayout(mContext, "ty_view_acc_manager_bind_phone"), this);
		mBackIv = (ImageView) mView.findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));
		et_phone = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_verifyphone_phone_input"));
		et_inputVerifyCode = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_verifyphone_verifycode_input"));
		btn_getVerifyCode = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_verifyphone_get_verifycode"));
		mOkBtn = mView.findViewById(MResource.findViewId(mContext, "btn_ty_verifyphone_bind_phone"));

		mBackIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving the page resets the countdown and the code field, so coming back shows a
				// fresh form.
				hideKeyBorad();
				cleanUp();
				TYAccManagerViewsHelper.showPrevious();
			}
		});

		btn_getVerifyCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the 90-second countdown runs, a new code cannot be requested.
				if (mCountFlag) {
					BPToast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_click_frequent"));
					return;
				}
				String input = et_phone.getText().toString().trim();
				if (!checkPhone(input)) {
					return;
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "user");
				params.put("operation", "sendVcode");
				params.put("type", "2");
				params.put("phone", encrypt(input));
				// No loading dialog is shown for this request; only the bind shows one.
				request(BPConstant.BP_PATH_SEND_CODE, params, SEND_CODE_CALLBACK);
			}
		});

		mOkBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = et_phone.getText().toString().trim();
				String verifyCode = et_inputVerifyCode.getText().toString().trim();
				if (!checkPhone(input)) {
					return;
				}
				if ("".equals(verifyCode)) {
					et_inputVerifyCode.requestFocus();
					BPToast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_string_verify_code"));
					return;
				}
				// Stored so onBindResult can save the number once the server confirms the binding.
				phone = input;
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "user");
				params.put("operation", "bindingPhone");
				params.put("phone", encrypt(input));
				params.put("uid", BPUserInfo.getInstance().getUid());
				params.put("token", BPUserInfo.getInstance().getToken());
				params.put("vcode", verifyCode);
				// Shown before request. request hides it itself when there is no network, and
				// mHandler hides it on a reply or a failure.
				showLoading();
				request(BPConstant.BP_PATH_LOGIN, params, BIND_PHONE_CALLBACK);
			}
		});
	}

	/** 检查手机号，不合格时提示并返回false */
	private boolean checkPhone(String input) {
		if ("".equals(input)) {
			et_phone.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_input"));
			return false;
		}
		// The phone must be exactly 11 characters and also pass BPCommonUtil.VerifyPhone.
		if (input.length() != 11 || !BPCommonUtil.VerifyPhone(input)) {
			et_phone.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
			return false;
		}
		return true;
	}

	private String encrypt(String value) {
		try {
			return DES.encryptDES(value);
		} catch (Exception e) {
			e.printStackTrace();
			return value;
		}
	}

	/**
	 * 在工作线程里POST，结果（服务器返回的字符串）交给mHandler的what。
	 */
	private void request(final String url, final Map<String, String> params, final int what) {
		// The offline check runs on the calling thread, before any worker thread is started.
		if (!HttpUtil.checkNetWorkStatus(mContext)) {
			hideLoading();
			BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_net_unuse"));
			return;
		}
		new Thread() {
			public void run() {
				try {
					// Any exception, including a failed connection or read, becomes
					// REQUEST_FAILED, so the UI always gets an answer.
					HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequestMixed(url, params, null);
					String ret = HttpUtil.read2String(conn.getInputStream()).toString();
					Log.d(TAG, "ret = " + ret);
					mHandler.obtainMessage(what, ret).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(REQUEST_FAILED).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Bound to the main looper so results sent from worker threads update the views on the UI
	 * thread. As a field initializer, it exists before the constructor calls init.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_CODE_CALLBACK:
				// Unlike the bind case, no loading dialog is hidden here, because none was shown.
				onSendCodeResult(parseResult(msg.obj.toString()));
				break;
			case BIND_PHONE_CALLBACK:
				hideLoading();
				onBindResult(parseResult(msg.obj.toString()));
				break;
			case REQUEST_FAILED:
				hideLoading();
				BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_network_error"));
				break;
			default:
				break;
			}
		}
	};

	private int parseResult(String ret) {
		try {
			// Reads the integer "result" field. A reply that is not JSON or lacks the field gives
			// -1, which falls through to the generic failure toast.
			return new JSONObject(ret).getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}

	private void onSendCodeResult(int result) {
		if (result == 0) {
			// Guards against starting a second timer while a countdown is already running.
			if (!mCountFlag) {
				mCountFlag = true;
				// 90000 ms in total, with a tick every 1000 ms.
				time = new TimeCount(90000, 1000);
				time.start();
			}
			et_inputVerifyCode.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_click_frequent"));
		} else if (10001 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_param_can_not_empty"));
		} else if (10004 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"));
		} else if (20007 == result) {
			et_phone.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
		} else if (20005 == result) {
			et_phone.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_been_bind"));
		} else if (10008 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_frequent_submit"));
		} else if (20016 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invalid_phone"));
		} else if (20010 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_user_frozen"));
		} else if (10003 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_mac_frozen"));
		} else {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_failed"));
		}
	}

	private void onBindResult(int result) {
		if (result == 0) {
			// phone is the plain number captured at submit time, not the encrypted value that was
			// sent.
			BPUserInfo.getInstance().setPhone(phone);
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_success"));
			hideKeyBorad();
			cleanUp();
			// 与更换手机页面一样关闭帐号管理弹窗：帐号页面只在创建时读取手机号，下次打开时重新创建并显示新手机号
			TYAccManagerUtil.dismissAccDialog();
			TYAccManagerViewsHelper.cleanUp();
		} else if (10002 == result) {
			et_inputVerifyCode.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_verify_code_error"));
		} else if (10001 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_param_can_not_empty"));
		} else if (20005 == result) {
			et_phone.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_been_bind"));
		} else if (10008 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_frequent_submit"));
		} else if (10004 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"));
		} else if (10003 == result) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_mac_frozen"));
		} else {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_failed"));
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			// Allows requesting a code again and restores the button label.
			mCountFlag = false;
			btn_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
		}

		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, e.g. 45600 ms shows 45, followed by the resend text.
			String ts = (millisUntilFinished / 1000) + mContext.getResources().getString(
					MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code_again"));
			btn_getVerifyCode.setText(ts);
		}
	}

	/** 停止倒计时并清空验证码 */
	private void cleanUp() {
		if (time != null) {
			time.cancel();
			time = null;
		}
		mCountFlag = false;
		et_inputVerifyCode.setText("");
		btn_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
	}

	private void hideKeyBorad() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses this view's window token, so the keyboard is hidden whichever field had focus.
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}

	private void showLoading() {
		if (mLoadingDiag == null) {
			mLoadingDiag = new BPProgressDialog(mContext);
			mLoadingDiag.setMessage("正在绑定手机...");
		}
		mLoadingDiag.show();
	}

	private void hideLoading() {
		if (mLoadingDiag != null) {
			mLoadingDiag.dismiss();
			// Dropped so showLoading creates a new dialog next time.
			mLoadingDiag = null;
		}
	}
}
