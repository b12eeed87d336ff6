/*
 * Builds the account login screen: every constructor runs setup, which reads which third-party
 * logins are enabled, inflates the layout, pre-fills the first saved account and wires the
 * handlers, in that order. Saved accounts come from BPAccountHelper with DES-encrypted names and
 * passwords; the view decrypts them into mUserName, mPassword and the edit texts, and shares the
 * list with the BPAccListView popup, whose select and delete callbacks update both. A login click
 * validates input, checks the network and hands the credentials to BPLoginUtil, with email-style
 * names checked in an AsyncTask first. Guest, register and forgot-password actions switch
 * BPLoginViewsHelper to other child views.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.login.BPQQLoginListener;
import com.bp.sdkplatform.login.BPSinaLoginListener;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.widget.BPAccListView;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.util.ArrayList;

/**
 * 初始化登陆界面<br/>
 * 可选择登陆设备的所有账号，并登陆
 */
public class BPLoginInitView extends RelativeLayout {

	private EditText mUsernameEditText = null;// 用户名输入框
	private ImageView iv_tringle = null;// 三角形图标
	/** 密码输入框 */
	private EditText mPasswordEditText = null;
	/** 忘记密码布局 */
	private RelativeLayout mForgetPwdLayout = null;
	/** 忘记密码 */
	private TextView mForgetPwd = null;
	/** 登陆帐号按钮 */
	private Button mLoginBtn = null;
	/** 游客登录 */
	private TextView mLoginGuest = null;
	/** 注册 */
	private TextView mRegiser = null;
	// 配置信息
	private boolean isSupportQQ = true;
	private boolean isSupportSina = true;
	/** QQ登陆按钮 */
	private ImageView mLoginByQQ = null;
	/** 新浪登陆按钮 */
	private ImageView mLoginBySina = null;
	/**
	 * Current credentials in plain text, decrypted from a saved account or read from the edit
	 * texts by normalLogin.
	 */
	private String mUserName = null;
	private String mPassword = null;

	private Context mContext = null;
	private RelativeLayout mView = null;// 当前view
	/**
	 * Anchor the account popup is shown against.
	 */
	private LinearLayout mUserNameLayout = null;// 显示输入框的layout

	@SuppressWarnings("unused")
	String mUrl = null; // 转入账号url

	/**
	 * Accounts saved on the device, with encrypted names and passwords; popup positions index into
	 * this list, so a deletion must remove the same index here.
	 */
	private ArrayList<BPAccount> mAccInfoList = null;
	// 事件监听
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
                // Dispatches by identity of the clicked view; the QQ and Sina buttons have their
                // own listeners, so they are not matched here.
                if (v == mLoginBtn)// 登陆帐号
                    normalLogin();
                else if (v == mLoginGuest) {
                    guestLogin();// 游客登陆
                } else if (v == mRegiser) //注册
                    Register();
                else if (v == iv_tringle) // 点击下拉框
                    tringleClick();
                else if (v == mForgetPwd) //忘记密码
                    forgetPwd();
		}
	};
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing the user name also clears the password, so a saved password is not left
			// behind once the name is erased.
			if (s.length() < 1) {
				mPasswordEditText.setText("");
			}
		}
	};

	/** 点击popwindow时，在edittext中显示 */
	private BPAccListView.OnListItemClickListener onListItemClickListener = new BPAccListView.OnListItemClickListener() {
		@Override
		public void itemClick(int position) {
			BPAccount account = mAccInfoList.get(position);
			setAccountOnTextview(account);
		}

		@Override
		public void deleteClick(int position) {
			// The stored name is decrypted and compared with the current name to decide whether
			// the edit texts hold the account being removed and must be emptied.
			try {
				String dUserName = mAccInfoList.get(position).getUserName();
				dUserName = DES.decryptDES(dUserName);
				if (mUserName.equals(dUserName)) {
					mUserName = "";
					mPassword = "";
					mUsernameEditText.setText("");
					mPasswordEditText.setText("");
				}
				// The file entry is deleted by the still-encrypted name before the list entry is
				// removed, since the position is read again for it; any exception stops the
				// remaining steps and is only printed.
				BPPrivateFile.deleteMyAccByNone(mContext, mAccInfoList.get(position).getUserName());
				mAccInfoList.remove(position);
				// With no accounts left the arrow is hidden but keeps its space in the layout.
				if (mAccInfoList.size() < 1) {
					iv_tringle.setVisibility(View.INVISIBLE);
				}
				BPAccListView.getInstance().notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/** 新浪登陆回调 */
	public BPSinaLoginListener sinaLoginListener = new BPSinaLoginListener() {

		@Override
		public void onFailed(String exceptionReason) {
			Log.e("onFailed", "onFailed");
		}

		@Override
		public void onComplete(String openSdkId, String nickname) {
			BPUserInfo.getInstance().setSinaUserId(openSdkId);
            BPLoginUtil.sinaLogin(mContext, openSdkId, nickname,null);
		}

		@Override
		public void onCancel() {
		}
	};
	/** QQ登陆回调 */
	public BPQQLoginListener qqLoginListener = new BPQQLoginListener() {

		@Override
		public void onFailed(String exceptionReasion) {
			Log.e("onFailed", exceptionReasion);
		}

		@Override
		public void onComplete(String openSdkId, String nickname) {
			BPUserInfo.getInstance().setQqOpenId(openSdkId);
            BPLoginUtil.qqLogin(mContext, openSdkId, nickname,null);
		}
	};

    /** 游客登陆 */
    private void guestLogin()
    {
        // Switches to child 6, casts it to BPFastEnterView and submits it at once, so guest login
        // needs no further input on this screen.
        BPLoginViewsHelper.setDisplayedChild(6,true);
        BPFastEnterView myview= (BPFastEnterView) BPLoginViewsHelper.getView(6);
        myview.submit();
    }

	/** 初始化界面 */
	private void setup() {
		// Order matters: initViews reads the QQ and Weibo flags set by initConfig, and
		// initAccoutArray and initListeners use the views initViews finds.
		initConfig();// 配置信息
		initViews();// 初始化界面
		initAccoutArray();
		initListeners();
	}

	/** 初始化配置信息 */
	private void initConfig() {

		isSupportQQ = PrefUtil.isLoginByQQ(mContext);
		isSupportSina = PrefUtil.isLoginByWEIBO(mContext);
	}

	/** 初始化界面参数 */
	private void initViews() {

		// Inflating into this as root attaches the layout and returns the root, so mView and this
		// are the same object.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "bp_view_login_init"), this);
		mLoginBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_bp_login"));
		mUserNameLayout = (LinearLayout) findViewById(MResource.findViewId(mContext, "ll_bp_login_username"));
		mForgetPwdLayout = (RelativeLayout) mView.findViewById(MResource.findViewId(mContext, "ll_bp_login_forget_password"));
		mForgetPwd = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_bp_forget_password"));
		mUsernameEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_bp_login_username"));
		mPasswordEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_bp_login_password"));
		iv_tringle = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_tringle"));
		mLoginGuest = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_bp_login_guest"));
		mRegiser = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_bp_login_register"));
		mLoginByQQ = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_qq_login"));
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if (!isSupportQQ)
			mLoginByQQ.setVisibility(View.INVISIBLE); // 不显示QQ登陆按钮
		mLoginBySina = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_sina_login"));
		if (!isSupportSina)
			mLoginBySina.setVisibility(View.INVISIBLE);
		/**
		 * 账号转入
		 */
		mUrl = PrefUtil.getPref("changeAccountUrl", "");
	}

	/**
	 * 验证数据，初始化账号数组
	 */
	private void initAccoutArray() {
		mAccInfoList = BPAccountHelper.getAccounts(mContext);
		// A null or empty list hides the arrow; otherwise the first saved account fills the
		// fields.
		if (!(mAccInfoList == null || mAccInfoList.size() < 1)) {
			iv_tringle.setVisibility(View.VISIBLE);
			BPAccount account = mAccInfoList.get(0);
			setAccountOnTextview(account);
		} else {
			iv_tringle.setVisibility(View.INVISIBLE);
		}

	}

	/** 显示数据 */
	private void setAccountOnTextview(BPAccount account) {
		try {
			// Stored values are DES-encrypted; an empty string leaves its edit text untouched, and
			// a decryption failure is swallowed, possibly after the name was already shown.
			mUserName = account.getUserName();
			mPassword = account.getPasswd();
			if (!"".equals(mUserName)) {
				mUserName = DES.decryptDES(mUserName);
				mUsernameEditText.setText(mUserName);
				Editable etext = mUsernameEditText.getText();
				// Places the cursor after the last character of the filled-in name.
				Selection.setSelection(etext, etext.length());
			}
			if (!"".equals(mPassword)) {
				mPassword = DES.decryptDES(mPassword);
				mPasswordEditText.setText(mPassword);
			}
		} catch (Exception e) {
		}
	}

	/** 初始化监听器 */
	private void initListeners() {
		mUsernameEditText.addTextChangedListener(textWatcher);
		iv_tringle.setOnClickListener(onClickListener);
		mForgetPwd.setOnClickListener(onClickListener);

		mLoginBtn.setOnClickListener(onClickListener);
		mLoginGuest.setOnClickListener(onClickListener);
		mRegiser.setOnClickListener(onClickListener);

		// The popup is one shared instance; its item and delete callbacks act on mAccInfoList by
		// position.
		BPAccListView.getInstance().setOnListItemClickListener(onListItemClickListener);

		if (isSupportQQ) {
			mLoginByQQ.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!HttpUtil.checkNetWorkStatus(mContext)) {
                        BPToast.makeText(mContext, MResource
								.findString(mContext, "bp_public_net_unuse"));
						return;
					}
				}
			});
		}
		if (isSupportSina) {
			mLoginBySina.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!HttpUtil.checkNetWorkStatus(mContext)) {
                        BPToast.makeText(mContext, MResource
								.findString(mContext, "bp_public_net_unuse"));
						return;
					}
				}
			});
		}
	}

	/** 帐号登陆 */
	private void normalLogin() {
		mUserName = mUsernameEditText.getText().toString();
		mPassword = mPasswordEditText.getText().toString();
		if (mUserName.contains("@")) {
			if (!HttpUtil.checkNetWorkStatus(mContext)) {
				BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
				return;
			}
			MyAsyc ma = new MyAsyc();
			ma.execute();
		} else {

			if (!BPCommonUtil.checkUserName(mContext, mUserName)) {
				return;
			}
			if (!BPCommonUtil.checkPwd(mContext, mPassword)) {
				return;
			}
			if (!HttpUtil.checkNetWorkStatus(mContext)) {
				BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
				return;
			}

            BPLoginUtil.showLoginLoading(mContext);
            BPLoginUtil.loginByUser(mUserName, mPassword, mContext);
		}
	}

	/** 注册 */
	private void Register() {
		// Register goes to child 1 and forgotten password to child 2, each only when the network
		// is available.
		if (HttpUtil.checkNetWorkStatus(mContext)) {
            BPLoginViewsHelper.setDisplayedChild(1,true);
		} else {
            BPToast.makeText(mContext, (MResource.findString(mContext, "bp_public_net_unuse")));
		}
	}

	/** 忘记密码 */
	private void forgetPwd() {
		if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext, MResource
					.findString(mContext, "bp_public_net_unuse"));
			return;
		}
        BPLoginViewsHelper.setDisplayedChild(2,true);

	}

	/** 点击三角箭头 */
	private void tringleClick() {
		// The arrow turns before the popup opens and turns back in the popup's dismiss callback,
		// so the two animations stay paired.
		rotationBegin();
		BPAccListView.getInstance().showWindow(mContext, mAccInfoList, mUserNameLayout, new BPAccListView.OnPopWindowDismissClick() {

			@Override
			public void callback() {
				rotationEnd();
			}
		});
	}

	/**
	 * 箭头旋转开始动画
	 */
	private void rotationBegin() {
		// Rotates 90 degrees about the arrow's centre over 300 ms; setFillAfter keeps it at 90
		// degrees until rotationEnd runs.
		RotateAnimation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		iv_tringle.startAnimation(animation);
	}

	/**
	 * 箭头旋转结束动画
	 */
	private void rotationEnd() {
		// No fill-after is needed here: the animation ends at 0 degrees, the arrow's unrotated
		// state.
		RotateAnimation animation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		iv_tringle.startAnimation(animation);
	}

	private class MyAsyc extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Only the address check runs off the main thread; its result reaches onPostExecute on
			// the main thread, which checks the password and starts the login.
			if (!BPCommonUtil.verifyEmail(mUserName)) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				if (!BPCommonUtil.checkPwd(mContext, mPassword)) {
					return;
				}

                BPLoginUtil.showLoginLoading(mContext);
                BPLoginUtil.loginByUser(mUserName, mPassword, mContext);
			} else {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(mContext, (MResource.findString(mContext, "bp_login_callback_mistake")), 0).show();
			}

		}
	}

	/**
	 * Each constructor stores the context before setup, since every step of setup reads mContext.
	 */
	public BPLoginInitView(Context context) {
		super(context);
		mContext = context;
		setup();
	}

	public BPLoginInitView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		setup();
	}

	public BPLoginInitView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		mContext = context;
		setup();
	}

}
