/*
 * Calls WeiboSignIn.signIn directly in onCreate and uses the returned account at once. On success
 * it stores the Weibo uid and passes it, with the screen name, to BPLoginUtil.sinaLogin. An
 * exception or a null account goes to the listener's onFailed, which logs and shows the
 * login-failed toast. The activity finishes on every path.
 */
package com.bp.sdkplatform.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bp.sdkplatform.login.BPSinaLoginListener;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.sina.weibo.WeiboSignIn;

/**
 * 新浪微博登录：由登录界面的微博图标启动，完成微博授权后用微博uid登录平台，随即关闭
 * 平台登录结果经BPLoginUtil回调给游戏
 */
public class TYSinaLoginActivity extends Activity {
	private static final String TAG = "TYSinaLoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stays null when signIn throws, so both kinds of failure reach onFailed.
		WeiboSignIn account = null;
		try {
			account = WeiboSignIn.signIn(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (account == null) {
			sinaLoginListener.onFailed("微博授权失败");
		} else {
			// 保存微博uid，下次自动登录使用
			PrefUtil.setSinaOpenId(this, account.getUid());
			BPLoginUtil.sinaLogin(this, account.getUid(), account.getScreenName(), sinaLoginListener);
		}
		// Called on every path; sinaLogin has already been given this activity as its context
		// before it finishes.
		finish();
	}

	/**
	 * onCancel only logs, so a cancelled Weibo login shows no toast, unlike onFailed.
	 */
	private BPSinaLoginListener sinaLoginListener = new BPSinaLoginListener() {

		@Override
		public void onComplete(String userSinaId, String sinaNickName) {
			Log.d(TAG, "sina login complete");
		}

		@Override
		public void onFailed(String errMsg) {
			Log.e(TAG, "sina login failed: " + errMsg);
			BPToast.makeText(TYSinaLoginActivity.this,
					MResource.findString(TYSinaLoginActivity.this, "bp_login_failed"));
		}

		@Override
		public void onCancel() {
			Log.d(TAG, "sina login canceled");
		}
	};
}
