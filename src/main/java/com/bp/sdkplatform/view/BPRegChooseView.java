/*
 * Registration screen with two modes, account (registerType 1) and phone (registerType 3),
 * switched by two tabs that clear every field. In phone mode the get-code button validates the
 * number and DES-encrypts it into phone. It then posts SEND_VERIFY_CODE to mHandler, which fills
 * params and calls requestHttp. A worker thread posts the server reply back as message 1, and
 * success starts a 90-second resend countdown. The register button validates the fields, encrypts
 * them and hands them with mHandler to BPHttpAction.manualLogin. Message 28 carries the reply to
 * parseRegisterResult, which stores the account and user data and completes login.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class BPRegChooseView extends RelativeLayout {
	/**
	 * Equals the literal 1 that requestHttp's worker thread uses when posting the verify-code
	 * response body.
	 */
	private static final int BIND_REQUEST_CALLBACK = 1;
	/**
	 * Posted from the get-code click handler only after phone holds the encrypted number.
	 */
	private static final int SEND_VERIFY_CODE = 0;
	private EditText accountEditText, verifyCodeEditText;
	private EditText pwdEditText,repwdEditText;
	private TextView backToLogin, registerByTel, registerByAccount;
	private Button getVerifyCodeBtn;
	/**
	 * True while a resend countdown runs: blocks new code requests and a second timer until
	 * TimeCount.onFinish clears it.
	 */
	private boolean mCountFlag = false;
	private LinearLayout getVerifyCodeLayout;
	/**
	 * Hold the typed values. After validation they are overwritten with DES-encrypted forms, which
	 * parseRegisterResult saves and then decrypts again.
	 */
	private String mUserName, mPwd,mPwd2;
	private String phone, verifyCode, ret;
	private int registerType = 3; // 注册类型（1:账号注册，3：手机注册）
	/**
	 * Reused for each code request: cleared and refilled on the main thread, then copied by
	 * requestHttp before the worker thread reads it.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private Context mContext;
	/**
	 * Replaced on each successful code send that finds no countdown running; cleanUp cancels it.
	 */
	private TimeCount time = null;
	/**
	 * Each constructor sets mContext before init, because init resolves every layout, id and
	 * string through it.
	 */
	public BPRegChooseView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public BPRegChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public BPRegChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Layout, view ids and strings are looked up by name through MResource rather than generated R
	 * ids.
	 */
	private void init() {
		// 根据xml装载布局
		LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext, "bp_view_register"), this);

		// 根据id绑定控件
		accountEditText = (EditText) findViewById(MResource.findViewId(
				mContext, "bp_register_username_input"));
		pwdEditText = (EditText) findViewById(MResource.findViewId(mContext,
				"bp_register_pwd"));
		repwdEditText = (EditText) findViewById(MResource.findViewId(mContext,
				"bp_register_repwd"));
		backToLogin = (TextView) findViewById(MResource.findViewId(mContext,
				"tv_back_login"));
		getVerifyCodeLayout = (LinearLayout) findViewById(MResource.findViewId(
				mContext, "ll_bp_get_verifycode_layout"));
		verifyCodeEditText = (EditText) findViewById(MResource.findViewId(
				mContext, "bp_register_tel_verifycode"));
		getVerifyCodeBtn = (Button) findViewById(MResource.findViewId(mContext,
				"btn_bp_get_verifycode"));
		registerByTel = (TextView) findViewById(MResource.findViewId(mContext,
				"tv_register_by_tel"));
		registerByAccount = (TextView) findViewById(MResource.findViewId(
				mContext, "tv_register_buy_account"));
		registerByTel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching modes clears all fields so values typed in one mode are never
				// submitted in the other; registerType is what the code button and okRegisterClick
				// branch on.
				registerByTel.setBackgroundColor(getResources().getColor(
						R.color.white));
				registerByAccount.setBackgroundColor(getResources().getColor(
						R.color.register_type_background));
				getVerifyCodeLayout.setVisibility(View.VISIBLE);
				accountEditText.setHint(MResource.findString(mContext,
						"register_by_tel_inputhint"));
				accountEditText.setText("");
				pwdEditText.setText("");
				repwdEditText.setText("");
				verifyCodeEditText.setText("");
				registerType = 3;
			}
		});
		registerByAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				registerByAccount.setBackgroundColor(getResources().getColor(
						R.color.white));
				registerByTel.setBackgroundColor(getResources().getColor(
						R.color.register_type_background));
				// Hides the verify-code row; the get-code handler also ignores clicks while
				// registerType is 1.
				getVerifyCodeLayout.setVisibility(View.GONE);
				accountEditText.setHint(MResource.findString(mContext,
						"register_by_account_inputhint"));
				accountEditText.setText("");
				pwdEditText.setText("");
				repwdEditText.setText("");
				verifyCodeEditText.setText("");
				registerType = 1;
			}
		});
		backToLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network the user stays on this screen; only otherwise is
				// BPLoginViewsHelper asked to show child 0.
				if (!HttpUtil.checkNetWorkStatus(mContext)) {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_public_net_unuse"));
					return;
				}

				BPLoginViewsHelper.setDisplayedChild(0, true);
			}
		});
		// 监听按钮
		// 绑定时获取验证码监听
		getVerifyCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In account mode this read is the only effect of the click.
				phone = accountEditText.getText().toString().trim();
				if (registerType==3) {
					// While mCountFlag is set, the click only shows a wait-before-retrying toast.
					if (!mCountFlag) {
						phone = accountEditText.getText().toString().trim();
						if ("".equals(phone)) {// 判断非空
							Toast.makeText(
									mContext,
									MResource.findString(
											mContext,
											"bp_password_bind_phone_input"),
									Toast.LENGTH_SHORT).show();
							return; // 手机号格式判断

						} else if (!BPCommonUtil.VerifyPhone(phone)) {
							Toast.makeText(
									mContext,
									MResource.findString(
											mContext,
											"bp_password_bind_phone_wrong_phone_number"),
									Toast.LENGTH_SHORT).show();
							return;
						}

						// A number equal to the phone already on the current BPUserInfo is
						// rejected as already bound before any request.
						if (phone.equals(BPUserInfo.getInstance().getPhone())) {
							Toast.makeText(
									mContext,
									MResource
											.findString(
													mContext,
													"bp_password_bind_phone_been_bind"),
									Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							// Encrypting before posting means the request sends the encrypted
							// number; if encryption throws, nothing is posted and no message is
							// shown.
							phone = DES.encryptDES(phone);
							mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(mContext, MResource.findString(mContext,
								"password_bind_phone_layout_click_frequent"),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		// registerOkBtn is the package-private field declared just below init.
		registerOkBtn = (Button) findViewById(MResource.findViewId(mContext,
				"btn_bp_register"));
		registerOkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				okRegisterClick();
			}
		});
	}

	Button registerOkBtn;

	/**
	 * Fields are read untrimmed here, unlike the trimmed phone read by the get-code handler; each
	 * failed check returns before anything is sent.
	 */
	private void okRegisterClick() {
		mUserName = accountEditText.getText().toString();
		mPwd = pwdEditText.getText().toString();
		mPwd2 = repwdEditText.getText().toString();
		verifyCode = verifyCodeEditText.getText().toString();
		
		if(registerType==1){
			// Account length must be 6 to 18 inclusive: a 5-character name fails here and a
			// 19-character one at the next check.
			if (mUserName.length() < 6) {
				Toast.makeText(
						mContext,
						MResource.findString(mContext,
								"bp_public_account_illegal"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mUserName.length() > 18) {
				Toast.makeText(
						mContext,
						MResource.findString(mContext,
								"bp_public_account_illegal"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!BPCommonUtil.verifyAccount(mUserName)) {
				Toast.makeText(
						mContext,
						MResource.findString(mContext,
								"bp_public_account_illegal_format"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// checkPwd is given the context; on its failure this method shows nothing itself and
			// just returns.
			if (!BPCommonUtil.checkPwd(mContext,mPwd)) {
				return;
			}
			if (!BPCommonUtil.checkPwd(mContext,mPwd2)) {
				return;
			}
			// Both entries must pass checkPwd and match exactly before submission.
			if (!mPwd.equals(mPwd2)) {
				Toast.makeText(
						mContext,
						MResource.findString(mContext,
								"bp_public_account_illegal_repwd"),
						Toast.LENGTH_SHORT).show();
				return;	
			}
			try {
				// Encrypted values replace the plain ones in the fields, so parseRegisterResult
				// later sees them encrypted; mPwd2 is encrypted but not sent.
				mUserName = DES.encryptDES(mUserName);
				mPwd = DES.encryptDES(mPwd);
				mPwd2 = DES.encryptDES(mPwd2);
				registerAccount(mUserName, mPwd, registerType + "", verifyCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(registerType==3){
			// Phone mode requires a non-empty code and a name that passes VerifyPhone; it does not
			// check whether a code was requested.
			if ("".equals(verifyCode)) {// 判断非空

				Toast.makeText(
						mContext,
						MResource.findString(
								mContext,
								"password_bind_phone_layout_string_verify_code"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (!BPCommonUtil.VerifyPhone(mUserName)) {
				Toast.makeText(
						mContext,
						MResource.findString(mContext,
								"bp_public_account_illegal_format"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!BPCommonUtil.checkPwd(mContext,mPwd)) {
				return;
			}
			if (!BPCommonUtil.checkPwd(mContext,mPwd2)) {
				return;
			}
			if (!mPwd.equals(mPwd2)) {
				Toast.makeText(
						mContext,
						MResource.findString(mContext,
								"bp_public_account_illegal_repwd"),
						Toast.LENGTH_SHORT).show();
				return;	
			}
			try {
				mUserName = DES.encryptDES(mUserName);
				mPwd = DES.encryptDES(mPwd);
				mPwd2 = DES.encryptDES(mPwd2);
				// verifyCode is passed in both modes; in account mode it is whatever the cleared
				// code field holds.
				registerAccount(mUserName, mPwd, registerType + "", verifyCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The dialog shown here is dismissed by HideLoading in the 28 case or one of the error cases.
	 */
	private void registerAccount(String username, String password,
			String registerType, String verifyCode) {
		showLoading();
		BPHttpAction.manualLogin(username, password, registerType, verifyCode,
				mHandler);
	}

	/**
	 * Bound to the main looper, so messages posted from worker threads are handled on the UI
	 * thread where views and toasts can be used.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 28:
				HideLoading();
				parseRegisterResult(msg.obj.toString());
				break;
			case BIND_REQUEST_CALLBACK:
				String ret = msg.obj.toString();
				// Stays -1 when the body is not JSON or lacks result; -1 matches no branch below,
				// so nothing is shown.
				int resultcode = -1;
				System.out.println(ret);
				try {
					JSONObject json = new JSONObject(ret);
					resultcode = json.getInt("result");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// Success starts a 90000 ms timer ticking every 1000 ms; the flag check prevents a
				// second timer if another success arrives mid-countdown.
				if (resultcode == 0) {
					if (!mCountFlag) {
						mCountFlag = true;
						time = null;
						time = new TimeCount(90000, 1000);// 构造CountDownTimer对象
						time.start();// 开始计时
					}
					Toast.makeText(mContext, "发送成功，请注意查收",Toast.LENGTH_SHORT)
							.show();

				} else if (10004 == resultcode) {
					Toast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_find_pwd_network_error"),
							Toast.LENGTH_SHORT).show();
				} else if (20007 == resultcode) {
					Toast.makeText(mContext, "手机格式不合法",Toast.LENGTH_SHORT)
							.show();
				} else if (20005 == resultcode) {
					Toast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_password_bind_phone_been_bind"),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case SEND_VERIFY_CODE:
				// Clearing first ensures no key from an earlier request is carried over.
				params.clear();
				params.put("action", "user");
				params.put("operation", "sendVcode");
				params.put("type", "1");
				params.put("phone", phone);
				requestHttp();
				break;
			// Codes 5, 6, 3, 23 and 4 only dismiss the loading dialog and show a message.
			case 5:
				HideLoading();
				Toast.makeText(mContext, "联网成功" + BPRegChooseView.this.ret + msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				HideLoading();
				Toast.makeText(mContext, "联网失败，请检查网络", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				HideLoading();
				Toast.makeText(mContext, "错误号码101", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				HideLoading();
				// catcherror holds the exception text set by requestHttp's worker thread just
				// before it posted 4.
				Toast.makeText(mContext, "错误号码100" + catcherror,
						Toast.LENGTH_SHORT).show();
				break;
			case 23:
				HideLoading();
				Toast.makeText(mContext.getApplicationContext(), "网络异常，请您稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Drives the resend button: disabled with a seconds countdown on each tick, re-enabled with
	 * its original label at the end, when mCountFlag is cleared.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mCountFlag = false;
			getVerifyCodeBtn.setEnabled(true);
			getVerifyCodeBtn.setText(MResource.findString(mContext,
					"password_bind_phone_layout_string_get_verify_code"));

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates: 45300 ms remaining shows "45" followed by the resend
			// text.
			String ts = millisUntilFinished / 1000 + "";
			ts += mContext.getResources().getString(MResource.findString(
					mContext,
					"password_bind_phone_layout_string_get_verify_code_again"));
			getVerifyCodeBtn.setText(ts);
			getVerifyCodeBtn.setEnabled(false);

		}
	}

	/**
	 * Cancels any running countdown and restores the button label, flag and code field to their
	 * idle state.
	 */
	private void cleanUp() {
		if (time != null) {
			time.cancel();
			time = null;
		}
		mCountFlag = false;
		verifyCodeEditText.setText("");
		getVerifyCodeBtn.setText(MResource.findString(mContext,
				"password_bind_phone_layout_string_get_verify_code"));
	}

	/**
	 * Offline, it toasts and returns without a request; online, it posts to
	 * BPConstant.BP_PATH_LOGIN on a new thread.
	 */
	private void requestHttp() {
		if (!HttpUtil.checkNetWorkStatus(mContext)) {

			Toast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_public_net_unuse"),
					Toast.LENGTH_SHORT).show();
			HideLoading();
			return;
		} else {
			// The copy isolates the running request from later clear/put calls on params.
			final Map<String, String> reqParams = new HashMap<String, String>(params);
			new Thread() {
				@Override
				public void run() {

					// The thread gets its own Looper, which is quit after the request ends either
					// way.
					Looper.prepare();
					try {
						HttpURLConnection conn = (HttpURLConnection) HttpUtil
								.sendPostRequest(BPConstant.BP_PATH_LOGIN,
										reqParams, null);
						StringBuilder sb = HttpUtil.read2String(conn
								.getInputStream());
						String ret = sb.toString();
						Log.d("dev", "ret = " + ret);
						// Message 1 is BIND_REQUEST_CALLBACK, so the body is parsed on the main
						// thread.
						mHandler.obtainMessage(1, ret).sendToTarget();
						HideLoading();
					} catch (Exception e) {
						try {
							e.printStackTrace();
							// The exception text goes into a field before message 4 is sent, so
							// the handler can append it to the toast.
							catcherror = e.toString();
							mHandler.sendEmptyMessage(4);
						} catch (Exception e2) {
							e2.printStackTrace();
						}

					}

					Looper.myLooper().quit();
				}
			}.start();
		}
	}

	/**
	 * 服务器注册信息返回解析
	 * 
	 * @param jsonstring
	 */
	private void parseRegisterResult(String jsonstring) {
		// If parsing fails before result is read, result stays -1 and the generic failure toast is
		// shown; if only userInfo is missing, result keeps its parsed value and userInfo stays
		// null.
		JSONObject json = null;
		int result = -1;
		JSONObject userInfo = null;
		try {
			json = new JSONObject(jsonstring);
			result = json.getInt("result");
			userInfo = json.getJSONObject("userInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (result == 0) {
			try {
				// Each getString throws when the key is absent, skipping the rest of this block,
				// including the account saves.
				String uid = userInfo.getString("uid");
				String nickName = userInfo.getString("nickname");
				String token = userInfo.getString("token");
				String username = userInfo.getString("username"); // 该字段由服务器返回
				System.out.printf("username=%s\n", username);
				String registerType = userInfo.getString("registerType");
				String sex = userInfo.getString("sex");
				// For registerType 3 the reply must also carry vocde; its absence throws and skips
				// the saves below.
				if (registerType.equals("3")) {
					String vocde = userInfo.getString("vocde");
				}

				// 手机登录有的情况判断
				int status = userInfo.getInt("status");
				String phone = userInfo.getString("phone");
				System.out.println("保存帐号到公共空间账号密码tuser：" + mUserName);
				// Saved with the encrypted name and password as they stood at submission.
				BPAccountHelper.saveAccount(mContext, mUserName, mPwd);

				// 赋值到当前全局用户信息中
				BPUserInfo user = BPUserInfo.getInstance();
				try {
					// Turns the name back to plain text for BPUserInfo and the private files; on
					// failure the encrypted value is kept.
					mUserName = DES.decryptDES(mUserName);

				} catch (Exception e) {
					e.printStackTrace();
				}

				user.setUserName(mUserName);
				user.setUid(uid);
				user.setNickName(nickName);
				user.setToken(token);
				user.setSex(sex);
				// A non-numeric registerType throws NumberFormatException, caught by the outer
				// catch.
				user.setRegisterType(Integer.parseInt(registerType));
				user.setPhone(phone);
				user.setStatus(status);
				user.setGuest(false);

				String tuser = mUserName;
				String tpwd = mPwd;
				try {
					tpwd = DES.decryptDES(tpwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("保存当前账号密码tuser：" + tuser);
				// BPPrivateFile receives the decrypted name and password, unlike BPAccountHelper
				// above.
				BPPrivateFile.setDefalutAccount(mContext, tuser);
				BPPrivateFile.setDefalutPassword(mContext, tpwd);

				System.out.println("保存到账号列表账号密码tuser：" + tuser);
				BPPrivateFile.saveMyAccByNone(mContext, tuser, tpwd);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// These steps run for every result of 0, even when the user-data block above threw
			// part way.
			PrefUtil.setIsLoginThird(mContext, false);
			BPUserInfo.getInstance().setLoginBy(0);
			BPLoginUtil.dismissDiag();
			BPLoginUtil.doLoginSuccessed();

			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_successed"), 500).show();
		} else if (10001 == result) {
			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_have_blank"), 500).show();
		} else if (20001 == result) {
			Toast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_register_result_existed"),
					500).show();
		} else if (10002 == result) {
			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_err_verifyCode"), 500).show();
		} else if (20005 == result) {
			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_phone_existed"), 500).show();
		} else if (10004 == result) {

			Toast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_find_pwd_network_error"), Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_register_result_failed"),
					500).show();
		}
	}

	/**
	 * Created lazily and dropped on hide, so each showLoading after a HideLoading builds a new
	 * dialog.
	 */
	private BPProgressDialog mProgressDialog = null;
	private String catcherror;

	private void showLoading() {
		if (mProgressDialog == null) {
			mProgressDialog = new BPProgressDialog(mContext)
					.setMessage(MResource.findString(mContext,
							"bp_register_loading"));
		}
		mProgressDialog.show();
	}

	/**
	 * Does nothing when no dialog exists, so it can be called from every handler branch.
	 */
	private void HideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}
