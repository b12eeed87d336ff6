/*
 * Shows a password-change form in which the user types the old password and the new one twice,
 * checks the input locally and sends it to the server. On submit, fixPasswordCommit runs its
 * checks in order and stops at the first failure with a toast. When all pass, it DES-encrypts the
 * passwords and a key chosen by login type, then calls BPHttpAction.updatePasswd with mHandler.
 * The handler reads the reply on the main thread. A "0" result saves the new password locally and
 * returns to the previous view; any other code goes to tip() for a message. The handler reads the
 * plain new password back from mPasswordNew, so that field must keep its text until the reply
 * arrives.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BPFixPasswordView extends RelativeLayout {

	private Context mContext;
	private RelativeLayout mView;

	private EditText mPasswordOld;
	private EditText mPasswordNew;
	private EditText mPasswordNewAgain;
	private String mOld;
	private String mNew;
	private String mNewAgain;
	private RelativeLayout mFixPwdOkBtn;

	// 标题部分控键
	private ImageView mTitleLeftBtn;
	private TextView mTitleTv;

	// 用于网络请求异步消息处理
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The reply's string form is parsed as JSON and its "result" value replaces ret; if
			// parsing throws, ret keeps the raw reply text and is compared as it is.
			case 26:
				String ret = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(ret);
					ret = object.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("ret", ret.toString());
				if ("0".equals(ret)) {
					BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_successed"));
					// The plain text comes from the field, not from mNew, because
					// fixPasswordCommit has already overwritten mNew with its DES form.
					String newPwd = mPasswordNew.getText().toString().trim();
					BPPrivateFile.setDefalutPassword(mContext, newPwd);
					String tAccount = BPPrivateFile.getDefaultAccount(mContext);
					BPPrivateFile.saveMyAccByFixPassword(mContext, tAccount, newPwd);

					// Any exception from encrypting or updating the account helper is dropped, and
					// the clearing and navigation steps below still run.
					try {
						String currentUserName = DES.encryptDES(tAccount);
						String newPasswd = DES.encryptDES(newPwd);
						BPAccountHelper.updatePasswd(mContext, currentUserName, newPasswd);
						
					} catch (Exception e) {

					}
					// The old-password field is not cleared here; cleanUp() clears all three.
					mPasswordNew.setText("");
					mPasswordNewAgain.setText("");
					hideKeyBorad();
					BPViewHelper.showPrevious(mContext);
				} else {
					tip(ret);
				}
				break;
			default:
				break;
			}
		}
	};

	public BPFixPasswordView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public BPFixPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	/**
	 * Inflating with this as the root attaches the layout's children to this view, so mView refers
	 * to this same view.
	 */
	private void init() {
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "bp_view_fix_password"), this);

		// 标题部分
		mTitleLeftBtn = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_left_btn"));
		mTitleLeftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyBorad();
				BPViewHelper.showPrevious(mContext);
			}
		});

		mTitleTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_title"));
		mTitleTv.setText("修改密码");

		// 底部
		// 提交
		mFixPwdOkBtn = (RelativeLayout) mView.findViewById(MResource.findViewId(mContext, "btn_ty_fix_pwd_ok"));
		mFixPwdOkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fixPasswordCommit();
			}
		});

		mPasswordOld = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_password_old"));
		mPasswordNew = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_password_new"));
		mPasswordNewAgain = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_password_new_again"));
	}

	/**
	 * 显示软键盘
	 */
	public void showKeyBoard() {
		// The keyboard is toggled 600 ms later on the Timer's thread, and cancel() ends that
		// thread after its one run.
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
	 * 清空所有已输入内容
	 */
	public void cleanUp() {
		mPasswordOld.setText("");
		mPasswordNew.setText("");
		mPasswordNewAgain.setText("");
	}

	/**
	 * 修改密码提交请求
	 */
	private void fixPasswordCommit() {
		// Input is trimmed, so leading and trailing spaces are neither checked nor sent.
		mOld = mPasswordOld.getText().toString().trim();
		mNew = mPasswordNew.getText().toString().trim();
		mNewAgain = mPasswordNewAgain.getText().toString().trim();
		String uid = BPUserInfo.getInstance().getUid();

		// Checks run in this order: old format, new format, repeat format, new equals repeat, new
		// differs from old; the first failure shows a toast and returns.
		if (!BPCommonUtil.checkPwd(mContext, mOld)) {
			mPasswordOld.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_old_pwd_error"));
			return;
		}

		if (!BPCommonUtil.checkPwd(mContext, mNew)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_password_illegal_format_new"));
			return;
		}
		if (!BPCommonUtil.checkPwd(mContext, mNewAgain)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_password_illegal_format_new_again"));
			return;
		}
		if (!mNew.equals(mNewAgain)) {
			mPasswordNewAgain.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_not_match"));
			return;
		}
		if (mOld.equals(mNew)) {
			mPasswordNew.requestFocus();
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_nochanged"));
			return;
		} else {
			// From here on mOld, mNew and mNewAgain hold encrypted text, not what the user typed.
			try {
				mOld = DES.encryptDES(mOld);
				mNew = DES.encryptDES(mNew);
				mNewAgain = DES.encryptDES(mNewAgain);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Login type 0 sends the uid unchanged, type 1 the encrypted Sina user id and type 3
			// the encrypted QQ open id; any other type keeps the initial value of key.
			int loginType = BPUserInfo.getInstance().getLoginBy();
			String key = "";
			if (0 == loginType) {
				key = uid;
			} else if (1 == loginType) {
				String sinaUserId = BPUserInfo.getInstance().getSinaUserId();
				try {
					key = DES.encryptDES(sinaUserId);
				} catch (Exception e) {

					e.printStackTrace();
				}
			} else if (3 == loginType) {
				String qqOpenId = BPUserInfo.getInstance().getQqOpenId();
				try {
					key = DES.encryptDES(qqOpenId);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

			// The reply is handled by case 26 of mHandler.
			BPHttpAction.updatePasswd(mOld, key, mNew, mNewAgain, mHandler);
		}
	}

	private void hideKeyBorad() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * Maps a non-"0" result code to a string resource, and any code not listed gets the generic
	 * failure text; for example "-12" shows the same message as the local old-equals-new check.
	 */
	private void tip(String ret) {
		if ("20008".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_not_match"));
		} else if ("20002".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_old_pwd_error"));
		} else if ("10004".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_network_error"));
		} else if ("-35".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_acc_frozen"));
		} else if ("-12".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_nochanged"));
		} else {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_error"));
		}
	}

}
