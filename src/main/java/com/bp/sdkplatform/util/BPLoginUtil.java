/*
 * Runs account login for the SDK. Entry points such as loginByUser, loginWithUser, the third-party
 * login methods, loginByPhoneCode, miniSDKLogin and getSysConfig store the caller's context and
 * credentials in static fields, then send requests through BPHttpAction with mHandler as the reply
 * target. Replies arrive on the main looper, where handleMessage switches on the message code,
 * parses the JSON, fills the BPUserInfo singleton, saves credentials and the login style, and ends
 * in doLoginSuccessed or loginFailedTip. The login, loading and warning dialogs are static
 * singletons that are created lazily and nulled when dismissed, and mContext is shared by every
 * path.
 */
package com.bp.sdkplatform.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.activity.BPLoginDialog;
import com.bp.sdkplatform.activity.BPPlatformActivity;
import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.activity.TYBindPhoneWarningDialog;
import com.bp.sdkplatform.activity.TYRegisterAuthDialog;
import com.bp.sdkplatform.chat.BPMusicController;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.entry.BPSDKInitListener;
import com.bp.sdkplatform.listener.BPLoginListener;
import com.bp.sdkplatform.listener.BPLogoutListener;
import com.bp.sdkplatform.login.BPLoginResult;
import com.bp.sdkplatform.login.BPLoginResultInfo;
import com.bp.sdkplatform.login.BPQQLoginListener;
import com.bp.sdkplatform.login.BPSinaLoginListener;
import com.bp.sdkplatform.login.BPTapTapLoginListener;
import com.bp.sdkplatform.login.BPWechatLoginListener;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so there is one login session per process, and each call overwrites the
 * listeners, context and credentials left by earlier calls.
 */
public class BPLoginUtil {
	final static String TAG = "BPLoginUtil";

	/**
	 * Passed with getUserInfo's request and routed back to BPUserHttpUtil.parseResult; the other
	 * reply codes in mHandler are bare literals.
	 */
	private final static int ID_GET_USER_INFO = 2;
	private final static int ID_GET_GAME_INFO = 3;

	/**
	 * Kept between calls so showRealNameAuthWarning can show the same dialog again; its buttons
	 * and the back key null it, so the next call builds a new one on the new context.
	 */
	private static Dialog realNameWarningDialog;// 实名认证提示框
	/**
	 * Receives finishLogin(0) on success, finishLogin(1) when loginFailedTip gets a code, and
	 * onCanceled when the dialog is closed through dismissDiagListen.
	 */
	private static BPLoginListener mBpLoginListener;
	// 新浪登录监听
	private static BPSinaLoginListener mSinaLoginListener;
	// QQ登录监听
	private static BPQQLoginListener mQQLoginListener;
	// 微信监听
	private static BPWechatLoginListener mWechatLoginListener;
	// TapTap登录监听
	private static BPTapTapLoginListener mTapLoginListener;

	private static TYBindPhoneWarningDialog mBindPhoneWarningDialog;
	private static TYRegisterAuthDialog mRegisterAuthDialog;// 实名注册框
	/**
	 * Context of the most recent entry point that sets it; the handler, toasts, dialogs and
	 * preference writes all use it, whichever request a reply belongs to.
	 */
	private static Context mContext;
	/**
	 * Null whenever no login dialog is held; showDiag creates it on demand and dismissDiag clears
	 * it, so the next showDiag builds a new dialog on the context it is given.
	 */
	public static BPLoginDialog mLoginDiaglog;
	private static Dialog bindPhoneDialog;
	private static Dialog guest2NormalDialog;// 游客转正式账号提示
	private static BPMusicController musicController;

	/**
	 * Set only by miniSDKLogin and never cleared in this class, so once set it gets onFinished on
	 * every later successful login too, and onFailed on reply code 8 or a failed code-33 reply.
	 */
	private static BPSDKInitListener sdkInitListener = null;
	/**
	 * Counts password-incorrect results (20002) for the life of the process; it is only
	 * incremented.
	 */
	private static int count = 0;

	static boolean mIsAutoLogin = true;
	/**
	 * Credentials of the login in flight; whether they hold encrypted or plain text depends on the
	 * entry point, and the success parsers save whatever is here.
	 */
	static String mUserName;
	static String mPassword;
	/**
	 * Server configuration filled by parseSysConfig; the setters below change only these fields,
	 * not the stored preferences.
	 */
	static String channelName;
	static int enforceUpdate;
	static String version;
	static String androidDownload;
	static int status;
	/**
	 * Filled from the server's loginMode and payMode arrays and read by initSysConfig; both are
	 * null until the first successful parse.
	 */
	static int tyLoginMode[];
	static int tyPayMode[];
	static int tyLanguage;

	public static String getChannelName() {
		return channelName;
	}

	public static void setChannelName(String channelName) {
		BPLoginUtil.channelName = channelName;
	}

	public static int getEnforceUpdate() {
		return enforceUpdate;
	}

	public static void setEnforceUpdate(int enforceUpdate) {
		BPLoginUtil.enforceUpdate = enforceUpdate;
	}

	public static String getVersion() {
		return version;
	}

	public static void setVersion(String version) {
		BPLoginUtil.version = version;
	}

	public static int getStatus() {
		return status;
	}

	public static void setStatus(int status) {
		BPLoginUtil.status = status;
	}

	public static String getAndroidDownload() {
		return androidDownload;
	}

	public static void setAndroidDownload(String androidDownload) {
		BPLoginUtil.androidDownload = androidDownload;
	}

	/**
	 * Does nothing when no dialog is held, so it can be called before every login request.
	 */
	public static void dismissDiag() {
		if (mLoginDiaglog != null) {
			mLoginDiaglog.dismiss();
			mLoginDiaglog = null;
		}
	}

	/**
	 * Cancel path: closes the dialog, then tells the login listener, if one is registered, that
	 * the user gave up.
	 */
	public static void dismissDiagListen() {
		dismissDiag();
		if (mBpLoginListener != null) {
			mBpLoginListener.onCanceled();
		}
	}

	/**
	 * Reuses the held dialog if there is one, so the context passed here matters only when none
	 * exists yet.
	 */
	public static void showDiag(Context context) {

		if (mLoginDiaglog == null) {

			mLoginDiaglog = new BPLoginDialog(context,
					MResource.findStyle(context, "BPLoginDialog"));
		}

		mLoginDiaglog.show();
	}

	/**
	 * Uses the same lazy pattern as showDiag: the context counts only on first creation, so
	 * dismissBindPhoneDialog must run before a new context can take effect.
	 */
	public static void showBindPhoneDialog(Context context) {
		if (mBindPhoneWarningDialog == null) {
			mBindPhoneWarningDialog = new TYBindPhoneWarningDialog(context,
					MResource.findStyle(context, "BPLoginDialog"));
		}

		mBindPhoneWarningDialog.show();
	}

	public static void dismissBindPhoneDialog() {
		if (mBindPhoneWarningDialog != null) {
			mBindPhoneWarningDialog.dismiss();
			mBindPhoneWarningDialog = null;
		}
	}

	/**
	 * Uses the same lazy reuse, ended by dismissRegisterAuthDialog.
	 */
	public static void showRegisterAuthDialog(Context context) {
		if (mRegisterAuthDialog == null) {
			mRegisterAuthDialog = new TYRegisterAuthDialog(context,
					MResource.findStyle(context, "BPLoginDialog"));
		}

		mRegisterAuthDialog.show();
	}

	public static void dismissRegisterAuthDialog() {
		if (mRegisterAuthDialog != null) {
			mRegisterAuthDialog.dismiss();
			mRegisterAuthDialog = null;
		}
	}

	/**
	 * 关闭实名认证（游客转正）界面，该界面由BPPlatformEntry持有
	 */
	public static void dismissGuestAuthDialog() {
		BPPlatformEntry.getInstance().dismissRealNameRegistration();
	}

	/**
	 * 账号已注册但实名认证未通过时，提示用户进行实名认证
	 */
	public static void showAccountAuthDialog(Context context) {
		showRealNameAuthWarning(context);
	}

	public static void setLoginListener(BPLoginListener listener) {
		mBpLoginListener = listener;
	}

	/**
	 * Picks how a session starts. With auto-login off, a non-empty IWYAcc account logs straight in
	 * through loginByUser, and a null value also counts as present because only "" is tested;
	 * otherwise the manual dialog opens. With auto-login on, a stored third-party flag routes by
	 * the stored number to the matching request with its saved id and no nickname, and an unknown
	 * number sends nothing. Without the flag the saved default account is used.
	 */
	public static void autoLoginCheck(Context context) {
		mContext = context;
		Log.d("joe", "----autoLoginCheck----");
		if (!PrefUtil.isAutoLogin(context)) {
			if (! "".equals(BPUserInfo.getInstance().getIWYAcc())){
				Log.d(TAG, "-------------login by IWantYou! -----------");
				loginByUser(BPUserInfo.getInstance().getIWYAcc(),BPUserInfo.getInstance().getIWYPwd(), context);
			} else {
				Log.d(TAG, "-------------login by hand! -----------");
				showDiag(context);
			}
		} else {
			Log.d(TAG, "-------------login by auto! -----------");
			if (PrefUtil.getIsLoginThird(context)) {
				int autoLoginThirdBy = PrefUtil.getAutoLoginThird(context);
				// The numbers are the ones saveLoginResults writes: a code-21 reply saved with
				// style 3 stores 1, which leads back here to BPHttpAction.qqLogin.
				if (1 == autoLoginThirdBy) {
					String qqSdkId = PrefUtil.getQQOpenId(context);
					BPHttpAction.qqLogin(context, qqSdkId, null, mHandler);
				} else if (2 == autoLoginThirdBy) {
					String sinaSdkId = PrefUtil.getSinaOpenId(context);
					BPHttpAction.sinaLogin(context, sinaSdkId, null, mHandler);
				} else if (3 == autoLoginThirdBy) {
					String wxOpenId = PrefUtil.getWXOpenId(context);
					BPHttpAction.wxLogin(context, wxOpenId, null, mHandler);
				}
			} else {
				autoLoginByUser(context);
			}
		}
	}

	/**
	 * Stops with a network toast when offline, before reading the saved default account and
	 * password from BPPrivateFile and passing them unchanged to loginWithUser.
	 */
	private static void autoLoginByUser(Context context) {

		if (!HttpUtil.checkNetWorkStatus(context)) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_public_net_unuse"));
			return;
		}

		String tUsername = BPPrivateFile.getDefaultAccount(context);
		String tPassword = BPPrivateFile.getDefaultPassword(context);

		loginWithUser(tUsername, tPassword, context);
	}

	/**
	 * Casts ctx to Activity, so any other context throws ClassCastException. The toast is posted
	 * to the UI thread, so callers on any thread can use it, and duration 0 is Toast.LENGTH_SHORT.
	 */
	public static void showToast(final String content, final Context ctx) {
		if (ctx != null) {
			final Activity act = (Activity) ctx;
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(
							act.getApplicationContext(),
							content, 0).show();
				}
			});
		}
	}

	/**
	 * Checks, DES-encrypts and sends the user's credentials. Only the empty string is rejected,
	 * with a toast and a reopened login dialog; a null name or password passes the checks.
	 * mUserName and mPassword keep the encrypted forms, which parseLoginResult saves and decrypts
	 * on success.
	 */
	@SuppressLint("ShowToast")
	public static void loginByUser(String userName, String password,
			Context context) {
		mContext = context;
		mUserName = userName;
		mPassword = password;

		if (("").equals(mUserName)) {
			showToast("账号为空", context);
			jump2Login();
			return;
		}
		if (("").equals(mPassword)) {
			showToast("密码为空", context);
			jump2Login();
			return;
		}

		// The password is encrypted first. If that step throws, both stay plain; if the name step
		// throws, the password is already encrypted. Either way the request is still sent.
		try {
			mPassword = DES.encryptDES(mPassword);
			mUserName = DES.encryptDES(mUserName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		BPHttpAction.normalLogin(mUserName, mPassword, mHandler);
	}

	/**
	 * Runs the same empty checks as loginByUser. A name equal to the stored guest account, or one
	 * that BPCommonUtil.isTYGuestAccount accepts, is not sent as credentials:
	 * BPHttpAction.autoRegister is called instead. The guest account is written by
	 * parseGuestLoginResult.
	 */
	public static void loginWithUser(String userName, String password,
			Context context) {
		Log.d("joe", "----loginWithUser----");
		mContext = context;
		mUserName = userName;
		mPassword = password;

		if (("").equals(mUserName)) {
			showToast("账号为空", context);
			jump2Login();
			return;
		}
		if (("").equals(mPassword)) {
			showToast("密码为空", context);
			jump2Login();
			return;
		}

		String guestAccount = PrefUtil.getGusetAccount(mContext);
		if (guestAccount.equals(mUserName)
				|| BPCommonUtil.isTYGuestAccount(mUserName)) {
			Log.d("joe", "======游客账号登录=====");
			BPHttpAction.autoRegister(mHandler);
		} else {
			try {
				mPassword = DES.encryptDES(mPassword);
				mUserName = DES.encryptDES(mUserName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			BPHttpAction.normalLogin(mUserName, mPassword, mHandler);
		}
	}

	/**
	 * Takes a DES-encrypted name and password and decrypts them only to check they are non-empty;
	 * the original encrypted pair is what gets sent. A decryption failure goes straight back to
	 * the login dialog. mUserName and mPassword are left holding the decrypted values, which
	 * parseLoginResult later saves.
	 */
	private static void loginFormThirdApp(Context context, String userName,
			String password) {

		mContext = context;

		try {

			mUserName = DES.decryptDES(userName);
			mPassword = DES.decryptDES(password);
		} catch (Exception e) {
			e.printStackTrace();
			jump2Login();
			return;
		}

		if (("").equals(mUserName)) {
			showToast("账号为空", context);
			jump2Login();
			return;
		}
		if (("").equals(mPassword)) {
			showToast("密码为空", context);
			jump2Login();
			return;
		}
		dismissDiag();
		BPHttpAction.normalLogin(userName, password, mHandler);
	}

	/**
	 * Auto-login is switched off and the session flag cleared first. Then a BPPlatformActivity
	 * context is finished, the game's logout listener gets code, and only after that is the server
	 * logout requested; its reply is only logged, in case 32. A non-null context must be an
	 * Activity or the cast throws.
	 */
	public static void accLogout(Context context, int code) {
		Log.d(TAG, "-----logout!");

		// 设置为非自动登录
		PrefUtil.setAutoFalse(context);
		if (BPUserInfo.getInstance().isLogin()) {
			BPUserInfo.getInstance().setIsLogin(false);
		}

		// 关闭平台
		if (null != context) {
			Activity act = (Activity) context;
			if (act instanceof BPPlatformActivity) {
				Log.d(TAG, "BPPlatformActivity finish !");
				act.finish();
			}
		}
		BPLogoutListener listener = BPPlatformEntry.getInstance()
				.BPGetLogoutListener();
		if (listener != null) {
			Log.w("joe", "logout callback invoke!");
			listener.callback(code);
		}
		BPHttpAction.logout(mHandler);

	}

	/**
	 * The third-party logins share one shape: remember the listener for the matching handler case,
	 * close the login dialog, then send the id and nickname.
	 */
	public static void sinaLogin(Context context, String userSinaId,
			String sinaNickName, BPSinaLoginListener sinaLoginListener) {
		mSinaLoginListener = sinaLoginListener;
		// 关闭登录页面
		dismissDiag();
		BPHttpAction.sinaLogin(context, userSinaId, sinaNickName, mHandler);
	}

	public static void qqLogin(Context context, String qqSdkId,
			String qqNickName, BPQQLoginListener qqLoginListener) {
		mQQLoginListener = qqLoginListener;
		// 关闭登录页面
		dismissDiag();
		BPHttpAction.qqLogin(context, qqSdkId, qqNickName, mHandler);
	}

	public static void wxLogin(Context context, String wxOpenId,
			String wxNickName, BPWechatLoginListener wechatLoginListener) {
		mWechatLoginListener = wechatLoginListener;

		// 关闭登录页面
		dismissDiag();

		BPHttpAction.wxLogin(context, wxOpenId, wxNickName, mHandler);
	}

	public static void tapLogin(Activity context, String tapOpenId,
			String tapNickName, BPTapTapLoginListener tapLoginListener) {
		mTapLoginListener = tapLoginListener;

		// 关闭登录页面
		dismissDiag();

		BPHttpAction.tapLogin(context, tapOpenId, tapNickName, mHandler);
	}

	/**
	 * 手机号+短信验证码登录
	 */
	public static void loginByPhoneCode(String phone, String code, Context context) {
		mContext = context;

		String encryPhone = phone;
		try {
			encryPhone = DES.encryptDES(phone);
		} catch (Exception e) {
			e.printStackTrace();
		}

		BPHttpAction.phoneLogin(encryPhone, code, mHandler);
	}

	/**
	 * Expects JSON with string fields loginType, userName and password, where loginType holds a
	 * number. 0 decrypts and logs in with the pair. 1 and 2 reuse userName as the third-party id
	 * and password as the nickname, with mContext and the listener already registered. Other
	 * numbers do nothing, and a missing field or non-numeric type is printed and ignored.
	 */
	public static void LoginFormThirdApp(Context context, String loginInfo) {
		try {
			JSONObject jsonObject = new JSONObject(loginInfo);
			String loginType = jsonObject.getString("loginType");
			String userName = jsonObject.getString("userName");
			String password = jsonObject.getString("password");

			int loginStyle = Integer.parseInt(loginType);
			switch (loginStyle) {
			case 0:
				loginFormThirdApp(context, userName, password);
				break;
			case 1:
				sinaLogin(mContext, userName, password, mSinaLoginListener);
				break;
			case 2:
				qqLogin(mContext, userName, password, mQQLoginListener);
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 该代码块定义了登录滚动等待的等待框
	 * */
	private static BPProgressDialog mLoginDiag = null;

	/**
	 * The message is resolved through mContext, not ctx. The dialog is reused until
	 * hideLoginLoading, which reply codes 22, 23, 27 and 48 call.
	 */
	public static void showLoginLoading(Context ctx) {
		if (mLoginDiag == null) {
			mLoginDiag = new BPProgressDialog(ctx);
			mLoginDiag.setMessage(MResource.findString(mContext,
					"bp_login_loginning"));
		}
		mLoginDiag.show();
	}

	private static void hideLoginLoading() {
		if (mLoginDiag != null) {
			mLoginDiag.dismiss();
			mLoginDiag = null;
		}
	}

	/**
	 * Bound to the main looper, so every reply is handled on the UI thread and may touch dialogs
	 * and views directly; unknown codes are ignored.
	 */
	static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ID_GET_USER_INFO:
				BPUserHttpUtil.parseResult(msg.obj.toString());
				break;
			case ID_GET_GAME_INFO:
				String tret = msg.obj.toString();
				String tstatus = "";
				try {
					JSONObject jsonObj = new JSONObject(tret);
					tstatus = jsonObj.getString("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("ok".equals(tstatus)) {
				}
				break;
			// Password-login reply. The spinner is hidden first so it goes away on both success
			// and failure.
			case 22:
				hideLoginLoading();
				String normalLoginResult = String.valueOf(msg.obj);
				parseLoginResult(normalLoginResult);
				break;
			case 23:
				hideLoginLoading();
				break;
			// A null parse result only shows a toast. A result with no info reopens the login
			// dialog and passes the result code to loginFailedTip. The listener check runs before
			// saveLoginResults because that method switches auto-login on, so onComplete fires
			// only for logins that started with auto-login off.
			case 21:
				String qqLoginResult = String.valueOf(msg.obj);
				Log.d("Joe", "qq login result received");
				BPLoginResult qloginResult = BPJsonParser
						.parseQQLoginResult(qqLoginResult);
				if (qloginResult == null) {
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_login_failed"));
					return;
				}

				BPLoginResultInfo qqLoginResultInfo = qloginResult
						.getResultInfo();
				if (qqLoginResultInfo != null) {
					if (!PrefUtil.isAutoLogin(mContext) && mQQLoginListener != null) {
						mQQLoginListener.onComplete(null, null);
					}
					// 保存用户信息到本地
					saveLoginResults(qqLoginResultInfo, 3);
				} else {
					jump2Login();
					int result = qloginResult.getResult();
					loginFailedTip(result + "");
					
					break;
				}
				break;
			// Same flow as code 21, saved with style 1, which saveLoginResults stores as
			// auto-login choice 2.
			case 20:

				String sinaLoginResult = String.valueOf(msg.obj);
				Log.d("Joe", "sina login result received");

				BPLoginResult loginResult = BPJsonParser
						.parseSinaLoginResult(sinaLoginResult);
				if (loginResult == null) {
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_login_failed"));
					return;
				}
				BPLoginResultInfo sinaLoginResultInfo = loginResult
						.getResultInfo();
				if (sinaLoginResultInfo != null) {
					if (!PrefUtil.isAutoLogin(mContext) && mSinaLoginListener != null) {
						mSinaLoginListener.onComplete(null, null);
					}
					// 保存用户信息到本地
					saveLoginResults(sinaLoginResultInfo, 1);
				} else {
					jump2Login();
					int result = loginResult.getResult();
					loginFailedTip(result + "");
					break;
				}
				break;
			// Same flow again, with style 4 stored as auto-login choice 3.
			case 44:
				String wxLoginResult = String.valueOf(msg.obj);
				Log.d("joe", "wx login result received");
				BPLoginResult wxLoginResult2 = BPJsonParser
						.parseWXLoginResult(wxLoginResult);
				if (wxLoginResult2 == null) {
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_login_failed"));
					return;
				}
				BPLoginResultInfo wxLoginResultInfo = wxLoginResult2
						.getResultInfo();
				if (wxLoginResultInfo != null) {
					if (!PrefUtil.isAutoLogin(mContext) && mWechatLoginListener != null) {

						mWechatLoginListener.onComplete();
					}
					// 保存用户信息到本地
					saveLoginResults(wxLoginResultInfo, 4);
				} else {
					jump2Login();
					int result = wxLoginResult2.getResult();

					loginFailedTip(result + "");
					
					break;
				}
				break;
			// Same flow with style 5. saveLoginResults has no auto-login choice for 5 and turns
			// auto-login on, so the flag is switched back off afterwards.
			case 49:
				String tapLoginResult = String.valueOf(msg.obj);
				Log.d("joe", "tap login result received");
				BPLoginResult tapLoginResult2 = BPJsonParser
						.parseTapLoginResult(tapLoginResult);
				if (tapLoginResult2 == null) {
					BPToast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_login_failed"));
					return;
				}
				BPLoginResultInfo tapLoginResultInfo = tapLoginResult2
						.getResultInfo();
				if (tapLoginResultInfo != null) {
					if (!PrefUtil.isAutoLogin(mContext) && mTapLoginListener != null) {
						mTapLoginListener.onComplete();
					}
					// 保存用户信息到本地
					saveLoginResults(tapLoginResultInfo, 5);
					// TapTap登录没有自动登录，下次启动显示登录界面
					PrefUtil.setAutoFalse(mContext);
				} else {
					jump2Login();
					int result = tapLoginResult2.getResult();

					loginFailedTip(result + "");
					
					break;
				}
				break;
			// The name and password are read from the reply before parseLoginResult runs, because
			// that method saves mUserName and mPassword. If the JSON lacks them, the values from
			// the previous login stay and are saved instead.
			case 48:
				hideLoginLoading();
				String phoneLoginResult = String.valueOf(msg.obj);
				// 验证码登录没有本地密码，保存服务器返回的账号和密码（DES）
				try {
					JSONObject phoneUserInfo = new JSONObject(phoneLoginResult)
							.getJSONObject("userInfo");
					mUserName = phoneUserInfo.getString("username");
					mPassword = phoneUserInfo.getString("password");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				parseLoginResult(phoneLoginResult);
				break;
			// Guest reply; the spinner is hidden before parsing, as for password logins.
			case 27:
				hideLoginLoading();
				String guestLoginResult = String.valueOf(msg.obj);
				parseGuestLoginResult(guestLoginResult);
				break;
			case 30:
				String updateUserInfo = String.valueOf(msg.obj);
				System.err.println(updateUserInfo);
				break;

			// System-config reply, parsed with mContext, which getSysConfig set.
			case 31:
				String sysconfigResult = String.valueOf(msg.obj);
				parseSysConfig(sysconfigResult, mContext);
				break;
				
			case 32:

				String ret = msg.obj.toString();
				// A missing or unreadable result leaves -1, which is logged as a generic failure;
				// 2003 gets its own log line, and no state changes in any branch.
				int retcode = -1;
				try {
					JSONObject jsonObject = new JSONObject(ret);
					retcode = jsonObject.getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (retcode == 0) {
					Log.d(TAG, "Logout Succeed!");
				} else if (2003 == retcode) {
					Log.d(TAG, "logout fail ! 用户未登录");
				} else {
					Log.d(TAG, "logout fail,  retcode=" + retcode);
				}
				break;

			case 33:
				String miniResult = String.valueOf(msg.obj);
				// Parsed with the same parser as code 21 and saved as style 3. A null result or
				// missing info reports onFailed to the init listener and stops.
				BPLoginResult miniLoginResult = BPJsonParser
						.parseQQLoginResult(miniResult);
				if (miniLoginResult == null) {
					if (sdkInitListener != null) {
						sdkInitListener.onFailed();
					}
					return;
				}
				BPLoginResultInfo miniLoginResultInfo = miniLoginResult
						.getResultInfo();
				if (miniLoginResultInfo == null) {
					if (sdkInitListener != null) {
						sdkInitListener.onFailed();
					}
					return;
				}
				// 保存用户信息到本地
				saveLoginResults(miniLoginResultInfo, 3);
				
				String userName = miniLoginResultInfo.getUsername();
				String passwd = miniLoginResultInfo.getPassword();
				// Nothing is saved when either value is null. If decryption throws, the plain
				// default-account store is skipped silently, but BPAccountHelper still gets the
				// encrypted pair.
				if (userName != null && passwd != null) {
					try {
						String currentUserName = DES.decryptDES(userName);
						String currentPasswd = DES.decryptDES(passwd);
						BPPrivateFile.setDefalutAccount(mContext,
								currentUserName);
						BPPrivateFile.setDefalutPassword(mContext,
								currentPasswd);
					} catch (Exception e) {
					}
					BPAccountHelper.saveAccount(mContext, userName, passwd);
				}
				
				break;
			// Only reports failure to the init listener, when one is set.
			case 8:
				
				if (sdkInitListener != null) {
					sdkInitListener.onFailed();
				}
				break;
				
			default:
				break;
			}

		};
	};

	/**
	 * Copies the reply into BPUserInfo; registerType and status must be numeric strings or
	 * Integer.parseInt throws. It marks the login as third-party and maps the style to the number
	 * autoLoginCheck reads: 3 becomes 1, 1 becomes 2, 4 becomes 3, and any other style leaves the
	 * stored number unchanged. Finally it sets isLogin, turns auto-login on (closing the dialog if
	 * it was off) and runs doLoginSuccessed.
	 */
	private static void saveLoginResults(BPLoginResultInfo loginResultInfo,
			int loginStyle) {
		// 保存用户信息到本地
		BPUserInfo userInfo = BPUserInfo.getInstance();
		userInfo.setUid(loginResultInfo.getUid());
		userInfo.setToken(loginResultInfo.getToken());
		userInfo.setUserName(loginResultInfo.getUsername());
		userInfo.setRegisterType(Integer.parseInt(loginResultInfo
				.getRegisterType()));
		userInfo.setPhone(loginResultInfo.getPhone());
		userInfo.setStatus(Integer.parseInt(loginResultInfo.getStatus()));
		userInfo.setCreateTime(loginResultInfo.getCreateTime());
		userInfo.setLoginTime(loginResultInfo.getTime());
		userInfo.setIsHolidy(loginResultInfo.getIsHoliday());
		userInfo.setAuth(loginResultInfo.isAuth());

		// 缓存登录方式
		PrefUtil.setIsLoginThird(mContext, true);
		BPUserInfo.getInstance().setLoginBy(loginStyle);
		if (loginStyle == 3) {
			PrefUtil.setAutoLoginThird(mContext, 1);
		} else if (loginStyle == 1) {
			PrefUtil.setAutoLoginThird(mContext, 2);
		} else if (loginStyle == 4) {
			PrefUtil.setAutoLoginThird(mContext, 3);
		}

		// 登录成功，设置isLogin标志为true
		if (!BPUserInfo.getInstance().isLogin()) {
			BPUserInfo.getInstance().setIsLogin(true);
		}
		if (!PrefUtil.isAutoLogin(mContext)) {
			PrefUtil.setAutoTrue(mContext);
			dismissDiag();
		}

		doLoginSuccessed();
	}

	/**
	 * Result 0 fills BPUserInfo from userInfo, with status "2" marking a guest; any other result
	 * goes to loginFailedTip. A missing field, bad number or JSON error is caught and shown as the
	 * generic failure toast, by which point the login dialog may already be closed.
	 */
	private static void parseGuestLoginResult(String loginResult) {
		try {
			JSONObject jsonObject = new JSONObject(loginResult);
			JSONObject jsonObject1 = new JSONObject();

			Log.d("Joe", "guest login result received");
			int result = jsonObject.getInt("result");
			if (result == 0) {
				dismissDiag();
				JSONObject jsonUserInfo = jsonObject.getJSONObject("userInfo");
				String uid = jsonUserInfo.getString("uid");
				String username = jsonUserInfo.getString("username");
				// The reply's password field is not read; a fixed local value is what gets stored.
				String password = "hackme";
				String phone = jsonUserInfo.getString("phone");
				String token = jsonUserInfo.getString("token");
				String registerType = jsonUserInfo.getString("registerType");
				String status = jsonUserInfo.getString("status");
				String createTime = jsonUserInfo.getString("createTime");
				String isAuth = jsonUserInfo.getString("is_auth");

				BPUserInfo user = BPUserInfo.getInstance();
				user.setUid(uid);
				user.setToken(token);
				user.setUserName(username);
				// An empty phone is stored as it is. Otherwise it is decrypted, and a decryption
				// failure leaves the previous phone in place.
				if (!phone.equals("")) {
					try {
						phone = DES.decryptDES(phone);
						user.setPhone(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					user.setPhone(phone);
				}
				user.setRegisterType(Integer.parseInt(registerType));
				user.setStatus(Integer.parseInt(status));
				user.setCreateTime(createTime);
				user.setLoginTime(jsonUserInfo.getString("time"));
				user.setIsHolidy(jsonUserInfo.optInt("isjiari"));

				if ("2".equals(status)) {
					user.setGuest(true);
				} else {
					user.setGuest(false);
				}

				// 加入认证
				user.setAuth("1".equals(isAuth));

				// If decryption throws, mUserName and mPassword keep their previous values, and
				// those are what get saved below.
				try {
					mUserName = DES.decryptDES(username);
					mPassword = password;
				} catch (Exception e) {
					e.printStackTrace();
				}
				BPPrivateFile.setDefalutAccount(mContext, mUserName);
				BPPrivateFile.setDefalutPassword(mContext, mPassword);

				// BPAccountHelper gets the encrypted name from the reply, while BPPrivateFile and
				// the guest-account preference get the decrypted one, which loginWithUser matches
				// later.
				BPAccountHelper.saveAccount(mContext, username, password);
				PrefUtil.setGuestAccount(mContext, mUserName);

				// Clearing the third-party flag makes the next autoLoginCheck use the default
				// account.
				PrefUtil.setIsLoginThird(mContext, false);
				user.setLoginBy(0);

				if (!PrefUtil.isAutoLogin(mContext)) {
					PrefUtil.setAutoTrue(mContext);
					dismissDiag();
				}

				// 登录成功，设置isLogin标志为true
				if (!BPUserInfo.getInstance().isLogin()) {
					BPUserInfo.getInstance().setIsLogin(true);
				}

				doLoginSuccessed();
			} else {
				loginFailedTip(result + "");
			}
		} catch (Exception e) {
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_login_failed"));
			e.printStackTrace();
		}
	}

	/**
	 * Handles password and phone login replies. Field handling matches the guest path, plus age,
	 * and the user is never marked as a guest. The account saved comes from mUserName and
	 * mPassword as the request path left them, not from the reply's password field.
	 */
	private static void parseLoginResult(String loginResult) {
		try {
			Log.d("Joe", "login result received");
			JSONObject jsonObject = new JSONObject(loginResult);
			JSONObject jsonObject1 = new JSONObject();

			int result = jsonObject.getInt("result");
			if (result == 0) {
				dismissDiag();
				JSONObject jsonUserInfo = jsonObject.getJSONObject("userInfo");
				String uid = jsonUserInfo.getString("uid");
				String username = jsonUserInfo.getString("username");
				String password = jsonUserInfo.getString("password");
				String phone = jsonUserInfo.getString("phone");
				String token = jsonUserInfo.getString("token");
				String registerType = jsonUserInfo.getString("registerType");
				String status = jsonUserInfo.getString("status");
				String createTime = jsonUserInfo.getString("createTime");
				String isAuth = jsonUserInfo.getString("is_auth");

				BPUserInfo user = BPUserInfo.getInstance();
				user.setUid(uid);
				user.setToken(token);
				user.setUserName(username);
				if (!phone.equals("")) {
					try {
						phone = DES.decryptDES(phone);
						user.setPhone(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					user.setPhone(phone);
				}
				user.setRegisterType(Integer.parseInt(registerType));
				user.setStatus(Integer.parseInt(status));
				user.setCreateTime(createTime);
				user.setLoginTime(jsonUserInfo.getString("time"));
				user.setIsHolidy(jsonUserInfo.optInt("isjiari"));
				user.setGuest(false);

				// 加入认证
				user.setAuth("1".equals(isAuth));
				user.setAge(jsonUserInfo.optInt("age"));

				PrefUtil.setIsLoginThird(mContext, false);
				user.setLoginBy(0);

				// BPAccountHelper stores the pair as held, and BPPrivateFile gets decrypted
				// copies. The name is decrypted first, so if the password step throws, the name is
				// stored plain and the password as held.
				BPAccountHelper.saveAccount(mContext, mUserName, mPassword);

				String tuser = mUserName;

				String tpwd = mPassword;

				try {
					tuser = DES.decryptDES(tuser);
					tpwd = DES.decryptDES(tpwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				BPPrivateFile.setDefalutAccount(mContext,tuser);
				BPPrivateFile.setDefalutPassword(mContext, tpwd);

				// Auto-login is switched on only after the credentials are stored, so
				// autoLoginByUser finds them on the next start.
				if (!PrefUtil.isAutoLogin(mContext)) {
					PrefUtil.setAutoTrue(mContext);
					dismissDiag();
				}

				// 登录成功，设置isLogin标志为true
				if (!BPUserInfo.getInstance().isLogin()) {
					BPUserInfo.getInstance().setIsLogin(true);
				}

				doLoginSuccessed();
			} else {
				loginFailedTip(result + "");
			}

		} catch (Exception e) {
			BPToast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_login_failed"));
			e.printStackTrace();
		}
	}

	/**
	 * 显示游客账号转正式提示框
	 * 
	 * @param context
	 */
	public static void showGuest2NormalWarning(final Context context) {
		// Builds a new dialog on every call and overwrites the field. Only the first back press
		// (repeat count 0) or the button closes it, since setCancelable(false) blocks other
		// cancels.
		DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					guest2NormalDialog.dismiss();
					return true;
				}
				return false;
			}
		};

		guest2NormalDialog = new Dialog(context, R.style.BingPhoneDialog);
		guest2NormalDialog.setContentView(R.layout.ty_view_guest_warning);
		/** 监听返回键事件 */
		guest2NormalDialog.setOnKeyListener(keylistener);
		guest2NormalDialog.setCancelable(false);
		guest2NormalDialog.show();
		Button okEnterBtn = (Button) guest2NormalDialog
				.findViewById(R.id.btn_guest2normal_warning_login);

		okEnterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guest2NormalDialog.dismiss();
			}
		});
	}

	/**
	 * 显示绑定手机提示框
	 * 
	 * @param context
	 */
	public static void showBindPhoneWarning(final Context context) {
		DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					bindPhoneDialog.dismiss();
					return true;
				}
				return false;
			}
		};

		// Three exits. Skip closes the dialog; bind closes it and opens the bind-phone dialog on
		// the same context. The checkbox writes the show preference at once: checked stores false,
		// unchecked stores true.
		bindPhoneDialog = new Dialog(context, R.style.BingPhoneDialog);
		bindPhoneDialog.setContentView(R.layout.ty_view_bindphone_warning);
		/** 监听返回键事件 */
		bindPhoneDialog.setOnKeyListener(keylistener);
		bindPhoneDialog.setCancelable(false);
		bindPhoneDialog.show();
		/** 跳过绑定暂且进入 */
		TextView okEnterTv = (TextView) bindPhoneDialog
				.findViewById(R.id.tv_login_bindphone_enter);
		okEnterTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindPhoneDialog.dismiss();
			}
		});
		/** 绑定手机 */
		Button bindPhoneBtn = (Button) bindPhoneDialog
				.findViewById(R.id.btn_login_bind_phone);
		bindPhoneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindPhoneDialog.dismiss();
				BPLoginUtil.showBindPhoneDialog(context);

			}
		});
		/** 不再提示 */
		CheckBox checkBox = (CheckBox) bindPhoneDialog
				.findViewById(MResource.findViewId(context,
						"show_bindphone_checkbox"));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					PrefUtil.setShowBindPhone(context, false);
				} else {
					PrefUtil.setShowBindPhone(context, true);
				}
			}
		});
	}

	public static void showRealNameAuthWarning(final Context context) {
		// Shows the held dialog again when one exists, so a call with a different context still
		// shows the old one. Each exit nulls the field, and the verify button then opens real-name
		// registration with no listener.
		if (realNameWarningDialog != null) {
			realNameWarningDialog.show();
		} else {
			DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						realNameWarningDialog.dismiss();
						realNameWarningDialog = null;
						return true;
					}
					return false;
				}
			};

			realNameWarningDialog = new Dialog(context, R.style.BingPhoneDialog);
			realNameWarningDialog.setContentView(R.layout.ty_view_realname_warning);
			/** 监听返回键事件 */
			realNameWarningDialog.setOnKeyListener(keylistener);
			realNameWarningDialog.setCancelable(false);
			realNameWarningDialog.show();
			/** 进入游戏 */
			Button okEnterBtn = (Button) realNameWarningDialog
					.findViewById(R.id.realname_warning_entergame_btn);
			okEnterBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					realNameWarningDialog.dismiss();
					realNameWarningDialog = null;
				}
			});

			/** 验证实名 */
			Button authBtn = (Button) realNameWarningDialog
					.findViewById(R.id.realname_warning_verify_btn);
			authBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					realNameWarningDialog.dismiss();
					realNameWarningDialog = null;
					BPPlatformEntry.getInstance().showRealNameRegistration(
							context, null);
				}
			});
		}
	}

	/**
	 * Dismissing first forces showDiag to build a new login dialog on mContext, because it reuses
	 * a dialog only while one is held.
	 */
	private static void jump2Login() {
		dismissDiag();
		showDiag(mContext);
	}

	public static void getUserInfo() {
		Log.d(TAG, "-------getUserInfo !");
		// The reply comes back under ID_GET_USER_INFO and is parsed by BPUserHttpUtil.parseResult
		// on the main thread.
		BPUserHttpUtil.requestUserInfo(mHandler, ID_GET_USER_INFO);
	}

	public static void miniSDKLogin(Context context, String thirdUid,
			BPSDKInitListener bpSdkInitListener) {
		// Sets the init listener that handler codes 8 and 33 and doLoginSuccessed report to.
		mContext = context;
		sdkInitListener = bpSdkInitListener;
		BPHttpAction.miniSDKLogin(mHandler, thirdUid);
	}

	/**
	 * Runs in this order: the init listener finishes, then the optional welcome overlay shows,
	 * then the login listener gets 0, and last the real-name warning appears when BPUserInfo
	 * reports the user as not authenticated.
	 */
	public static void doLoginSuccessed() {

		if (sdkInitListener != null) {
			sdkInitListener.onFinished();
		}

		// The welcome overlay shows only when the whetherShowWelcomeInfo preference is true; it
		// defaults to false.
		boolean whetherShow = PrefUtil.getPref("whetherShowWelcomeInfo", false);
		// 显示欢迎信息
		if (whetherShow) {
			showWelcomeInfo(mContext);
		}

		if (mBpLoginListener != null) {
			mBpLoginListener.finishLogin(0);
		}

		boolean isAuth = BPUserInfo.getInstance().isAuth();
		if (!isAuth) {
			// 弹出实名认证提示
			showRealNameAuthWarning(mContext);
		}
	}

	/**
	 * 防沉迷：未成年人超出可游戏时间，确认提示后注销当前账号
	 */
	public static void doFCMStrictLimit(Context context) {
		// Logging out with LOGOUT_BY_BP passes that code to the game's logout listener. accLogout
		// also turns auto-login off, so the next autoLoginCheck does not log in automatically.
		BPPlatformEntry.getInstance().BPDestroyPendant(context);
		accLogout(context, BPPlatformEntry.LOGOUT_BY_BP);
	}

	// 账号申诉
	private static void accountAppeal(Context context) {
		// Opens BPPublicActivity with tag 15, a page address carrying the MAC address from
		// BPUserInfo, and a title. It uses mContext, so mContext must already be set.
		Intent intent = new Intent(mContext, BPPublicActivity.class);
		intent.putExtra("tag", 15);
		String url = "http://files.sdkplatform.example/html/appeal/index.html?mac="
				+ BPUserInfo.getInstance().getMacAddress();
		intent.putExtra("url", url);
		intent.putExtra("title", "帐号申诉");
		mContext.startActivity(intent);
	}

	/**
	 * Only shows a toast. Unlike loginFailedTip, it leaves the listener and auto-login state alone
	 * and knows 20017. An unknown code is appended to the failure text: 30000 shows that text
	 * followed by ErrCode=30000.
	 */
	public static void parseErrCodeMsg(int errCode) {
		switch (errCode) {
		case 10001:
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_err_param_can_not_empty"));
			break;
		case 10002:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_vcode_error"));
			break;
		case 10003:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_mac_frozen"));
			break;
		case 10004:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_network_error"));
			break;
		case 10005:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_invalid_type"));
			break;
		case 10006:
			BPToast.makeText(
					mContext,
					MResource
							.findString(mContext, "bp_err_invaild_param_value"));
			break;
		case 10007:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_unknown_error"));
			break;
		case 10008:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_frequent_submit"));
			break;
		case 20001:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_user_exits"));
			break;
		case 20002:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_pwd_incorrect"));
			break;
		case 20003:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_user_not_login"));
			break;
		case 20004:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_email_has_used"));
			break;
		case 20005:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_phone_hes_used"));
			break;
		case 20006:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_email_invaild"));
			break;
		case 20007:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_phone_invaild"));
			break;
		case 20008:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_pwd_not_match"));
			break;
		case 20009:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_not_exits"));
			break;
		case 20010:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_user_frozen"));
			break;
		case 20011:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_user_not_regular"));
			break;
		case 20012:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_email_not_match"));
			break;
		case 20013:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_phone_not_match"));
			break;
		case 20014:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_invalid_username"));
			break;
		case 20015:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_invalid_password"));
			break;
		case 20016:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_err_invalid_phone"));
			break;
		case 20017:
			BPToast.makeText(mContext, MResource.findString(mContext,
					"bp_error_phone_not_register"));
			break;

		default:
			BPToast.makeText(
					mContext,
					MResource.findString(mContext, "bp_login_failed")
							+ "ErrCode=" + errCode);
			break;
		}

	}

	/**
	 * A failed auto-login switches auto-login off and opens the dialog, so the user falls back to
	 * manual entry. With a non-null code, the login listener gets finishLogin(1) before the toast.
	 * The code must be numeric or Integer.valueOf throws, and unlisted codes, including 20017,
	 * show no toast.
	 */
	private static void loginFailedTip(String loginResult) {
		if (PrefUtil.isAutoLogin(mContext)) {
			PrefUtil.setAutoFalse(mContext);
			showDiag(mContext);
		}
		if (loginResult != null) {

			if (mBpLoginListener != null) {
				mBpLoginListener.finishLogin(1);
			}

			int result = Integer.valueOf(loginResult);

			switch (result) {
			case 10001:
				BPToast.makeText(
						mContext,
						MResource.findString(mContext,
								"bp_err_param_can_not_empty"));
				break;
			case 10002:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_vcode_error"));
				break;
			case 10003:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_mac_frozen"));
				break;
			case 10004:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_network_error"));
				break;
			case 10005:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_invalid_type"));
				break;
			case 10006:
				BPToast.makeText(
						mContext,
						MResource.findString(mContext,
								"bp_err_invaild_param_value"));
				break;
			case 10007:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_unknown_error"));
				break;
			case 10008:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_frequent_submit"));
				break;
			case 20001:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_user_exits"));
				break;
			case 20002:

				// 密码多次错误后提示找回密码
				count = count + 1;
				if (count < 3) {
					BPToast.makeText(mContext, MResource.findString(mContext,
							"bp_err_pwd_incorrect"));
				} else {
					BPToast.makeText(mContext, "密码错误，可通过忘记密码功能找回您的账号");
				}

				break;
			case 20003:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_user_not_login"));
				break;
			case 20004:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_email_has_used"));
				break;
			case 20005:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_phone_hes_used"));
				break;
			case 20006:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_email_invaild"));
				break;
			case 20007:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_phone_invaild"));
				break;
			case 20008:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_pwd_not_match"));
				break;
			case 20009:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_not_exits"));
				break;
			case 20010:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_user_frozen"));
				break;
			case 20011:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_user_not_regular"));
				break;
			case 20012:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_email_not_match"));
				break;
			case 20013:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_phone_not_match"));
				break;
			case 20014:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_invalid_username"));
				break;
			case 20015:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_invalid_password"));
				break;
			case 20016:
				BPToast.makeText(mContext, MResource.findString(mContext,
						"bp_err_invalid_phone"));
				break;

			default:
				break;
			}
		}
	}

	public static void updateContent(Context ctx, String gameName,
			String roleName, String servName) {
		// The template from bp_public_share_content is filled with the game, role and server names
		// in that order; the reply is only printed, in handler case 30.
		String da = ctx.getResources().getString(
				MResource.findString(mContext, "bp_public_share_content"));
		da = String.format(da, gameName, roleName, servName);
		BPHttpAction.updateContent(da, mHandler);
	}

	public static void showWelcomeInfo(Context ctx) {
		// Adds a translucent, non-focusable window at the top that lets touches outside it pass
		// through, so the game keeps input. The view is inflated with mContext, while the window
		// manager comes from ctx.
		final WindowManager mWindowManger = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.alpha = 0.6F;
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.x = 50;// view的位置
		params.y = 50;// view的位置

		final View view = LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext, "bp_wel_pop_win"), null);

		TextView welTv = (TextView) view.findViewById(R.id.tv);
		welTv.setText("欢迎账号：" + BPUserInfo.getInstance().getUserName());

		mWindowManger.addView(view, params);

		// The Timer fires after 4000 ms on its own thread and cancels itself so that thread ends.
		// It posts the removal to mHandler so the view is removed on the main thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mWindowManger.removeView(view);
					}
				});
			}
		}, 4 * 1000);

	}

	public static void setBPMusicController(BPMusicController bpMusicController) {
		musicController = bpMusicController;
	}

	public static BPMusicController getBpMusicController() {
		return musicController;
	}

	public static void getSysConfig(Context context){
		Log.w("joe", "get system config");
		// Sets mContext because parseSysConfig shows its failure toast through it when the code-31
		// reply cannot be parsed.
		mContext = context;
		BPHttpAction.getSysConfig(mHandler);
	}
	
	private static void parseSysConfig(String result, Context context) {
		// Fields are written into the static config one at a time, so a failure partway leaves the
		// earlier fields updated. The failure toast then shows and initSysConfig is skipped, which
		// leaves the stored preferences as they were.
		try {
			JSONObject sdkRet = new JSONObject(result);
			channelName = sdkRet.getString("channelName");
			enforceUpdate = sdkRet.getInt("enforceUpdate");
			// Read with getString and parsed again, so loginMode may come either as a JSON array
			// or as a string holding one. Each element is cast to Integer, so a string or decimal
			// element throws ClassCastException and takes the failure path.
			String loginMode = sdkRet.getString("loginMode");
			JSONArray loginModeList = new JSONArray(loginMode);
			tyLoginMode = new int[loginModeList.length()];
			for (int i = 0; i < loginModeList.length(); i++) {
				tyLoginMode[i] = (Integer) loginModeList.get(i);
			}
			String payMode = sdkRet.getString("payMode");
			JSONArray payModeList = new JSONArray(payMode);
			tyPayMode = new int[payModeList.length()];
			for (int i = 0; i < payModeList.length(); i++) {
				tyPayMode[i] = (Integer) payModeList.get(i);
			}
			tyLanguage = sdkRet.getInt("language");
			version = sdkRet.getString("version");
			status = sdkRet.getInt("status");
			androidDownload = sdkRet.getString("androidDownload");
		} catch (Exception e) {
			BPToast.makeText(
					mContext,
					MResource.findString(mContext,
							"ty_sdk_init_failed"));
			e.printStackTrace();
			return;
		}
		initSysConfig(context);
	}

	public static void initSysConfig(Context context) {
		// Needs tyLoginMode and tyPayMode from a successful parseSysConfig, or the loops below
		// throw NullPointerException. Status 1 and status 2 each replace both BPConstant paths,
		// and any other status leaves them unchanged.
		PrefUtil.setStatus(context, status);
		PrefUtil.setLanguage(context, tyLanguage);
		System.out.println("========Online Mode:SDK_SERVER_URL=======" + BPConstant.SDK_SERVER_URL);
		if(1==status){
			System.out.println("========内网 Test Mode:=======");
			BPConstant.BP_PATH_LOGIN = "http://192.168.1.102/sdkaccount/index.php";
			System.out.println("========Online Mode:BP_PATH_LOGIN=======" + BPConstant.BP_PATH_LOGIN);
			BPConstant.BP_PATH_PAY = "http://192.168.1.102/sdkpay/index.php?";
			System.out.println("========Online Mode:BP_PATH_PAY=======" + BPConstant.BP_PATH_PAY);
			System.out.println("========Test Mode:=======");
		}else if(2==status){
			System.out.println("========Test Mode:=======");
			BPConstant.BP_PATH_LOGIN = "http://account.sdkplatform.example/index.php";
			System.out.println("========Online Mode:BP_PATH_LOGIN=======" + BPConstant.BP_PATH_LOGIN);
			BPConstant.BP_PATH_PAY = "http://pay.sdkplatform.example/index.php/?";
			System.out.println("========Online Mode:BP_PATH_PAY=======" + BPConstant.BP_PATH_PAY);
		}

		// The flags are reset to false before the loop, so a mode dropped from the server list is
		// turned off. For example, loginMode [5] leaves setLoginByQQ true and setLoginByWEIBO
		// false.
		PrefUtil.setLoginByQQ(context, "false");
		PrefUtil.setLoginByWEIBO(context, "false");
		System.out.println("---默认不支持第三方登录");
		for(int i = 0;i<tyLoginMode.length;i++){
			if(5 == tyLoginMode[i]){//5-QQ登录
				PrefUtil.setLoginByQQ(context, "true");
				System.out.println("---设置成支持QQ第三方登录");
			}
			if(6 == tyLoginMode[i]){//6-微博登录
				PrefUtil.setLoginByWEIBO(context, "true");
				System.out.println("---设置成支持微博第三方登录");
			}
		}
		
		// The same reset-then-enable pattern: payMode [1, 4] sets setPayByAliPal and setPayByIab
		// to true, leaves setPayByPal false, and ignores unrecognised values.
		PrefUtil.setPayByPal(context, "false");
		PrefUtil.setPayByAliPal(context, "false");
		PrefUtil.setPayByIab(context, "false");
		
		for(int i = 0;i<tyPayMode.length;i++){
			if(1 == tyPayMode[i]){//1-支付宝支付
				PrefUtil.setPayByAliPal(context,"true");
				System.out.println("---设置成支持支付宝支付");
			}
			if(2 == tyPayMode[i]){//2-银联支付
				PrefUtil.setPayByPal(context, "true");
				System.out.println("---设置成支持银联支付");
			}
			if(4 == tyPayMode[i]){ 
				PrefUtil.setPayByIab(context, "true");
				System.out.println("---设置成支持iab支付");
			}
		}
		
		// The version and the enforceUpdate flag are stored as the server sent them, after the
		// mode flags.
		PrefUtil.setGameVersion(context, version);
		PrefUtil.setUpdateable(context,enforceUpdate);
	}

}
