/*
 * Calls QQSignIn.signIn directly in onCreate and uses the returned account at once. On success it
 * stores the open id and passes it, with the nickname, to BPLoginUtil.qqLogin. An exception or a
 * null account goes to the listener's onFailed, which logs and shows the login-failed toast. The
 * activity finishes on every path.
 */
package com.bp.sdkplatform.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.login.BPQQLoginListener;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.tencent.qqconnect.QQSignIn;

/**
 * QQ登录：由登录界面的QQ图标启动，完成QQ授权后用open id登录平台，随即关闭
 * 平台登录结果经BPLoginUtil回调给游戏
 */
public class TYQQLoginActivity extends Activity {
	private static final String TAG = "TYQQLoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stays null when signIn throws, so both kinds of failure reach onFailed.
		QQSignIn account = null;
		try {
			account = QQSignIn.signIn(this, BPConstant.QQ_APP_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (account == null) {
			qqLoginListener.onFailed("QQ授权失败");
		} else {
			// 保存open id，下次自动登录使用
			PrefUtil.setQQOpenId(this, account.getOpenId());
			BPLoginUtil.qqLogin(this, account.getOpenId(), account.getNickName(), qqLoginListener);
		}
		// Called on every path; qqLogin has already been given this activity as its context before
		// it finishes.
		finish();
	}

	/**
	 * onFailed is called directly from onCreate as well as being handed to BPLoginUtil; onComplete
	 * only logs.
	 */
	private BPQQLoginListener qqLoginListener = new BPQQLoginListener() {

		@Override
		public void onComplete(String openId, String nickName) {
			Log.d(TAG, "QQ login complete");
		}

		@Override
		public void onFailed(String errMsg) {
			Log.e(TAG, "QQ login failed: " + errMsg);
			BPToast.makeText(TYQQLoginActivity.this,
					MResource.findString(TYQQLoginActivity.this, "bp_login_failed"));
		}
	};
}
