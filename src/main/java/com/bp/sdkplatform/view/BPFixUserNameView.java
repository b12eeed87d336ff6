/*
 * Shows a form for changing the account's user name and sends the change to the server. The OK
 * click trims the input and rejects a name that equals the current one or whose length is outside
 * 6–18. It then shows a progress dialog and posts either MSG_FIX_USERNAME or MSG_CHECK to
 * mHandler. MSG_FIX_USERNAME encrypts the old and new names, checks the network and calls
 * BPHttpAction.updateUserName with mHandler. Message 24 then carries an integer result and 25 only
 * closes the dialog. A positive result updates the stored account, the user info and the
 * account-manager view, then goes back. mUserName is set by the click and read later by the
 * handler.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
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
import android.widget.Toast;

import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.util.Timer;
import java.util.TimerTask;

public class BPFixUserNameView extends RelativeLayout {
	private Context mContext;
	private RelativeLayout mView;
	/**
	 * Handled by mHandler, which sends the update request.
	 */
	private static final int MSG_FIX_USERNAME = 0;
	/**
	 * Handled by mHandler, which only shows the name-format tip.
	 */
	private static final int MSG_CHECK = 2;

	private Button mOKBtn;
	private ImageView mBackImageView;
	private TextView mTitle;
	private String mUserName;
	private EditText et_username;

	private BPProgressDialog mLoginDiag = null;
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 25:
				hideLoading();
				break;
			case 24:
				hideLoading();
				Integer rst = Integer.parseInt(msg.obj.toString());

				// Any positive result counts as success; tAccount is read before the default
				// account is overwritten, so saveMyAccByFixAccount gets both the old and the new
				// name.
				if (rst.intValue() > 0) {
					String tAccount = BPPrivateFile.getDefaultAccount(mContext);
					BPPrivateFile.setDefalutAccount(mContext, mUserName);
					BPPrivateFile.saveMyAccByFixAccount(mContext, tAccount, mUserName);
					Toast.makeText(mContext, MResource.findString(mContext, "fix_user_name_layout_string_fix_successed"), Toast.LENGTH_SHORT).show();
					BPUserInfo.getInstance().setUserName(mUserName);
					try {
						String oldUserName = DES.encryptDES(tAccount);
						String newUserName = DES.encryptDES(mUserName);
						BPAccountHelper.updateUserName(mContext, oldUserName, newUserName);
						
					} catch (Exception e) {

					}

					// 更新
					BPAccManagerView view = (BPAccManagerView) BPViewHelper.getView(3);
					view.initUserName();
					hideKeyBorad();
					BPViewHelper.showPrevious(mContext);
				} else {
					// Codes -15, -20, -25, -30 and -50 get their own messages; any other
					// non-positive code gets the generic failure text.
					if (-15 == rst) {
						Toast.makeText(mContext, "不是有效用户", Toast.LENGTH_SHORT).show();
					} else if (-20 == rst) {
						Toast.makeText(mContext, "用户不存在", Toast.LENGTH_SHORT).show();
					} else if (-25 == rst) {
						Toast.makeText(mContext, "通行证没有变动", Toast.LENGTH_SHORT).show();
					} else if (-30 == rst) {
						Toast.makeText(mContext, "通行证验证不正确", Toast.LENGTH_SHORT).show();
					} else if (-50 == rst) {
						Toast.makeText(mContext, "通行证已存在", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, MResource.findString(mContext, "fix_user_name_layout_string_fix_failed"), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case MSG_FIX_USERNAME:

				// The old name comes from BPUserInfo and the new one from mUserName, which the OK
				// click set before posting this message.
				String told = BPUserInfo.getInstance().getUserName();
				String tnew = mUserName;
				String tpwd = BPPrivateFile.getDefaultPassword(mContext);
				try {
					told = DES.encryptDES(told);
					tnew = DES.encryptDES(tnew);
					tpwd = DES.encryptDES(tpwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean checkNet = HttpUtil.checkNetWorkStatus(mContext);
				// With no network the toast is shown and no request is sent.
				if (!checkNet) {
					Toast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_net_unuse"), Toast.LENGTH_SHORT).show();
					break;
				}

				BPHttpAction.updateUserName(told, tnew, mHandler);
				break;
			case MSG_CHECK:
				Toast.makeText(mContext, MResource.findString(mContext, "fix_user_name_layout_string_tip"), Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);

		}
	};

	public BPFixUserNameView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public BPFixUserNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "bp_view_fix_user_name"), this, true);
		mTitle = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_title"));
		mTitle.setText(MResource.findString(mContext, "fix_user_name_layout_string_title"));
		mBackImageView = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_left_btn"));
		mBackImageView.setImageResource(MResource.findDrawable(mContext, "bp_public_selector_cancel"));
		mOKBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_bind"));
		et_username = (EditText) this.findViewById(MResource.findViewId(mContext, "et_mail"));
		// 绑定
		mOKBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length check comes after the same-name check, so re-entering the current
				// name always gets the "same" message, whatever its length.
				mUserName = et_username.getText().toString().trim();
				if (mUserName.equals(BPUserInfo.getInstance().getUserName())) {
					Toast.makeText(mContext, MResource.findString(mContext, "fix_user_name_layout_string_fix_same"), Toast.LENGTH_SHORT).show();
					return;
				}
				// For example, "abcde" (5 characters) and a 19-character name both get the tip,
				// while lengths 6 through 18 go on to the format check.
				if (mUserName.length() > 18 || mUserName.length() < 6) {
					Toast.makeText(mContext, MResource.findString(mContext, "fix_user_name_layout_string_tip"), Toast.LENGTH_SHORT).show();
					return;
				} else {
					// 显示加载框
					showLoading(mContext);
					// The name must pass either the account or the e-mail check; otherwise the tip
					// is posted and the dialog just shown is closed at once.
					if (BPCommonUtil.verifyAccount(mUserName) || BPCommonUtil.verifyEmail(mUserName)) {
						mHandler.sendEmptyMessage(MSG_FIX_USERNAME);
					} else {
						mHandler.sendEmptyMessage(MSG_CHECK);
						hideLoading();
					}
				}

			}
		});

		// 返回按钮
		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBorad();
				BPViewHelper.showPrevious(mContext);
			}
		});
	}

	private void hideKeyBorad() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * 显示软键盘
	 */
	public void showKeyBoard() {
		// Prefills the field with the current user name unless it is empty, then opens the
		// keyboard after the same 600 ms Timer delay.
		String tuser = BPUserInfo.getInstance().getUserName();
		if (!"".equals(tuser)) {
			et_username.setText(tuser);
		}
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 600);
	}

	/**
	 * 显示加载等待框
	 * */
	private void showLoading(Context ctx) {
		// The dialog is created only when absent, and hideLoading() sets it back to null, so each
		// show after a hide builds a new dialog.
		if (mLoginDiag == null) {
			mLoginDiag = new BPProgressDialog(ctx);
		}
		mLoginDiag.show();
	}

	/**
	 * 取消加载等待框
	 * */
	private void hideLoading() {
		if (mLoginDiag != null) {
			mLoginDiag.dismiss();
			mLoginDiag = null;
		}
	}
}
