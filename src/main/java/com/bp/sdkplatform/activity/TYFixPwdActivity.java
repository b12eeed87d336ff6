/*
 * Runs the change-password screen: the confirm button calls fixPasswordCommit, which checks the
 * three trimmed inputs locally, DES-encrypts them and sends them through BPHttpAction.updatePasswd
 * with mHandler. The reply is handled by the message 26 branch of mHandler, which reads its result
 * field. On "0" it closes the screen and stores the new plain-text password in the local account
 * stores. Any other result goes to tip, which picks a toast text. The mOld, mNew and mNewAgain
 * fields hold the plain input only until fixPasswordCommit overwrites them with their encrypted
 * forms.
 */
package com.bp.sdkplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.entry.BPPlatformEntry;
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

public class TYFixPwdActivity extends Activity {
	private Context mContext;
	private ImageView mTitleLeftBtn;
	private TextView mTitleTv;
	private EditText mPasswordOld;
	private EditText mPasswordNew;
	private EditText mPasswordNewAgain;

	private RelativeLayout mFixPwdOkBtn;

	private String mOld;
	private String mNew;
	private String mNewAgain;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 26: {
				// If the reply is not JSON or has no result field, the catch leaves ret as the raw
				// reply text, and that text is passed on to tip.
				String ret = msg.obj.toString();
				try {
					JSONObject response = new JSONObject(ret);
					ret = response.getString("result");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.e("ret", ret.toString());
				if ("0".equals(ret)) {
					hideKeyBorad();
					finish();
					BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_successed"));

					//修改密码
					String newPwd = mPasswordNew.getText().toString().trim();
					BPPrivateFile.setDefalutPassword(mContext, newPwd);
					// The saved default account is paired with the new password, so that account's
					// stored credentials follow the change.
					String tAccount = BPPrivateFile.getDefaultAccount(mContext);
					BPPrivateFile.saveMyAccByFixPassword(mContext, tAccount, newPwd);
					try {
						// Account and password are DES-encrypted before
						// BPAccountHelper.updatePasswd. If encryption throws, the empty catch
						// skips only that update; the BPPrivateFile writes above have already run.
						String currentUserName = DES.encryptDES(tAccount);
						String newPasswd = DES.encryptDES(newPwd);
						BPAccountHelper.updatePasswd(mContext, currentUserName, newPasswd);
					} catch (Exception e) {
					}
				} else {
					tip(ret);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Slide-in animation for entry; the back button plays the matching slide-out.
		overridePendingTransition(MResource.findAnim(this, "bp_slide_in_from_bottom"), MResource.findAnim(mContext, "bp_no_change_animation"));
		setContentView(MResource.findLayout(mContext, "bp_view_fix_password"));

		mTitleLeftBtn = (ImageView) findViewById(MResource.findViewId(mContext, "iv_left_btn"));
		mTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBorad();
				finish();
				overridePendingTransition(0, MResource.findAnim(TYFixPwdActivity.this, "bp_slide_out_to_bottom"));
			}
		});
		mTitleTv = (TextView) findViewById(MResource.findViewId(mContext, "tv_title"));
		mTitleTv.setText("修改密码");
		mFixPwdOkBtn = (RelativeLayout) findViewById(MResource.findViewId(mContext, "btn_ty_fix_pwd_ok"));
		mFixPwdOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fixPasswordCommit();
			}
		});
		mPasswordOld = (EditText) findViewById(MResource.findViewId(mContext, "et_password_old"));
		mPasswordNew = (EditText) findViewById(MResource.findViewId(mContext, "et_password_new"));
		mPasswordNewAgain = (EditText) findViewById(MResource.findViewId(mContext, "et_password_new_again"));
		
		// Called after setContentView and the view lookups, as the last step of setup.
		BPPlatformEntry.getInstance().initScreenOrientation(this);

	}

	/**
	 * Toggles the soft keyboard after a 600 ms delay on a Timer thread. A new Timer is created on
	 * every call.
	 */
	public void showKeyBoard() {
		Timer timer = new Timer();
		// 延时用户体验同步化
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) ((InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 600);
	}

	public void cleanUp() {
		mPasswordOld.setText("");
		mPasswordNew.setText("");
		mPasswordNewAgain.setText("");
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: old format, new format, repeat
	 * format, new equals repeat, new differs from old. For example, old "abc123" with new and
	 * repeat "abc123" passes the first four checks (assuming checkPwd accepts it) and is rejected
	 * by the last one. All comparisons use the trimmed plain text, before encryption.
	 */
	private void fixPasswordCommit() {
		mOld = mPasswordOld.getText().toString().trim();
		mNew = mPasswordNew.getText().toString().trim();
		mNewAgain = mPasswordNewAgain.getText().toString().trim();
		// The uid is read before validation and sent along with the encrypted passwords.
		String uid = BPUserInfo.getInstance().getUid();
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
		}
		//密码加密
		try {
			// The three fields are overwritten in place with their encrypted forms, so after this
			// point they no longer hold plain text.
			mOld = DES.encryptDES(mOld);
			mNew = DES.encryptDES(mNew);
			mNewAgain = DES.encryptDES(mNewAgain);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//请求接口
		BPUserInfo.getInstance().getLoginBy();
		// mHandler is passed in so that the reply can reach handleMessage above.
		BPHttpAction.updatePasswd(mOld, uid, mNew, mNewAgain, mHandler);
	}
	
	private void hideKeyBorad(){
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Maps a non-"0" result code to a string resource. "20008" reuses the mismatch text shown by
	 * local validation, and "20002" reuses the old-password text. An unmatched code, including
	 * unparsed reply text, is shown with the generic failure text followed by "errcode=" and the
	 * code.
	 */
	private void tip(String ret) {
		if ("20008".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_not_match"));
		} else if ("20002".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_old_pwd_error"));
		} else if ("10004".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_network_error"));
		} else if ("20010".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_acc_frozen"));
		} else if ("20015".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invalid_password"));
		} else if ("10008".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_frequent_submit"));
		} else if ("20003".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_user_not_login"));
		} else if ("10007".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_unknown_error"));
		} else if ("10006".equals(ret)) {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invaild_param_value"));
		} else {
			BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_error") + "errcode=" + ret);
		}
	}
}
