/*
 * Provides a form that upgrades a guest account to a normal one. The user enters a name and a
 * password twice; okRegisterClick validates them, DES-encrypts all three into the m fields and
 * passes them to registerAccount, which shows a progress dialog. Replies reach mHandler on the
 * main thread: 39 carries the server reply to parseRegisterResult, 40 reports a network error, and
 * 41 confirms success and closes the platform activity. parseRegisterResult relies on mUserName
 * and mPwd still holding the encrypted values set by okRegisterClick.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.activity.BPPlatformActivity;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import org.json.JSONException;
import org.json.JSONObject;

/**
 **@description:游客转正界面
 **/
public class BPGuestToNormalView extends RelativeLayout {
	private final static String TAG = "BPGuestToNormalView";

	private RelativeLayout mView;

	private Context mContext;
	private TextView mTitleText;
	private ImageView mTitleLeftBtn;

	private String mUserName;
	private String mPwd;
	/**
	 * After a valid submit these hold encrypted text; parseRegisterResult decrypts them on
	 * success.
	 */
	private String mPwd2;

	private EditText accountEditText;
	private EditText pwdEditText;
	private EditText repwdEditText;
	Button registerOkBtn;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 转正结果返回
			case 39:
				HideLoading();
				// The dialog is hidden before parsing; msg.obj must be non-null here.
				parseRegisterResult(msg.obj.toString());
				break;
			// 网络错误
			case 40:
				HideLoading();
				Toast.makeText(
						mContext.getApplicationContext(),
						MResource.findString(mContext, "bp_err_network_error"),
						Toast.LENGTH_SHORT).show();
				break;

			case 41:
				Toast.makeText(
						mContext.getApplicationContext(),
						MResource.findString(mContext, "bp_gtn_result_succeed"),
						Toast.LENGTH_SHORT).show();

				// Only a BPPlatformActivity host is finished; any other context gets just the
				// toast.
				if (mContext instanceof Activity) {
					Activity act = (Activity) mContext;
					if (act instanceof BPPlatformActivity) {
						Log.d(TAG, "BPPlatformActivity finish !");
						act.finish();
					}
				}

				break;
			}
			super.handleMessage(msg);
		}

	};

	public BPGuestToNormalView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public BPGuestToNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public BPGuestToNormalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * 初始化布局
	 */
	private void init() {
		// Every constructor calls this, so each instance inflates and wires the form once.
		System.out.println("------初始化转正界面------");
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext, "bp_view_guest_to_normal"),
				this);

		mTitleLeftBtn = (ImageView) mView.findViewById(MResource.findViewId(
				mContext, "iv_left_btn"));
		mTitleText = (TextView) mView.findViewById(MResource.findViewId(
				mContext, "tv_title"));
		mTitleText.setText(MResource
				.findString(mContext, "bp_string_gtn"));

		// 用户名输入框
		accountEditText = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "bp_gtn_username_input"));

		// 密码输入框
		pwdEditText = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "bp_gtn_pwd"));

		// 密码 验证输入框
		repwdEditText = (EditText) mView.findViewById(MResource.findViewId(
				mContext, "bp_gtn_repwd"));

		// 立即升级按钮注册点击功能
		registerOkBtn = (Button) mView.findViewById(MResource.findViewId(
				mContext, "btn_bp_gtn"));
		registerOkBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				okRegisterClick();
			}
		});

		// 点击返回
		mTitleLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BPViewHelper.cleanUp();
				// The back button clears views and logs the account out with argument 1.
				BPLoginUtil.accLogout(mContext, 1);
			}
		});
	}

	/**
	 * 立即升级的注册按钮控制器
	 */
	private void okRegisterClick() {
		mUserName = accountEditText.getText().toString();
		mPwd = pwdEditText.getText().toString();
		mPwd2 = repwdEditText.getText().toString();

		// Accepted names are 6 to 18 characters inclusive: 5 is rejected, 18 passes on to the
		// verifyAccount format check.
		if (mUserName.length() < 6) {
			Toast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_public_account_illegal"), Toast.LENGTH_SHORT)
					.show();
		} else if (mUserName.length() > 18) {
			Toast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_public_account_illegal"), Toast.LENGTH_SHORT)
					.show();
		} else if (BPCommonUtil.verifyAccount(mUserName)) {
			// If either password fails checkPwd, this method does nothing further.
			if (!BPCommonUtil.checkPwd(mContext, mPwd)
					|| !BPCommonUtil.checkPwd(mContext, mPwd2))
				;
			else {
				if (mPwd.equals(mPwd2)) {
					// 把用户名 和密码加密
					try {
						// If any encryption throws, the trace is printed and no request or dialog
						// follows; fields encrypted before the failure stay encrypted.
						mUserName = DES.encryptDES(mUserName);
						mPwd = DES.encryptDES(mPwd);
						mPwd2 = DES.encryptDES(mPwd2);
						// 注册账号
						registerAccount(mUserName, mPwd, mPwd2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(
							mContext,
							MResource.findString(mContext,
									"bp_public_account_illegal_repwd"),
							Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			Toast.makeText(
					mContext,
					MResource.findString(mContext,
							"bp_public_account_illegal_format"),
					Toast.LENGTH_SHORT).show();
		}

	}

	private void registerAccount(final String username,
			final String password, final String password2) {
		showLoading();
	}

	private BPProgressDialog mProgressDialog = null;

	/**
	 * 注册服务器返回的消息
	 * 
	 * @param ret
	 */
	private void parseRegisterResult(String ret) {
		// Stays -1 when the reply is not JSON or lacks "result", so it reaches the last branch and
		// shows "resultcode-1" followed by the failure text.
		int result = -1;
		try {
			JSONObject json = new JSONObject(ret);
			result = json.getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (result == 0) {
			BPUserInfo user = BPUserInfo.getInstance();
			// The account helper receives the still-encrypted name and password, before the
			// decryption below.
			BPAccountHelper.saveAccount(mContext, mUserName, mPwd);

			try {
				// If decryption fails, the encrypted name is what gets stored in user info and the
				// defaults.
				mUserName = DES.decryptDES(mUserName);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			user.setUserName(mUserName);
			user.setGuest(false);
			user.setLoginBy(0);

			// 保存默认账号和密码
			String tuser = mUserName;
			String tpwd = mPwd;
			try {
				tpwd = DES.decryptDES(tpwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The default account and password are stored as plain text after decryption.
			BPPrivateFile.setDefalutAccount(mContext, tuser);
			BPPrivateFile.setDefalutPassword(mContext, tpwd);
			BPPrivateFile.saveMyAccByNone(mContext, tuser, tpwd);

			PrefUtil.setAutoTrue(mContext);
			PrefUtil.setIsLoginThird(mContext, false);

			// Success is posted as message 41 so the toast and finish happen on the main thread.
			mHandler.obtainMessage(41).sendToTarget();
		} else if (10001 == result) {
			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_have_blank"),
					Toast.LENGTH_SHORT).show();

		} else if (20001 == result) {
			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_register_result_existed"),
					Toast.LENGTH_SHORT).show();

		} else if (10006 == result) {
			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext,
							"bp_err_invaild_param_value"),
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(
					mContext.getApplicationContext(),
					"resultcode" + result
							+ MResource.findString(mContext, "bp_gtn_result_failed"),
					Toast.LENGTH_SHORT).show();

		}
	}

	private void showLoading() {
		if (mProgressDialog == null) {
			// Created lazily and reused until HideLoading discards it.
			mProgressDialog = new BPProgressDialog(mContext).setMessage(MResource
					.findString(mContext, "bp_register_loading"));
		}
		mProgressDialog.show();

	}

	private void HideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Cleared so that the next showLoading builds a new dialog.
			mProgressDialog = null;
		}
	}
}
