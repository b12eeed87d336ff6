/*
 * Receives WeChat's answers, which arrive as the intent that WXAPI.handleIntent dispatches to
 * onReq or onResp. A successful authorization answer carries a code, which WXSignIn.signIn
 * exchanges for an account; the account's open id and nickname then go to BPLoginUtil.wxLogin.
 * Every path ends in finish, so the page never stays open.
 */
package com.Da.TigerGame.MyTD.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.login.BPWechatLoginListener;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.WXAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.weixin.WXSignIn;

/**
 * 微信回调页：微信把授权登录、分享的结果发到应用包名下的 wxapi.WXEntryActivity。
 * 授权成功后用 code 换取 open id，保存后登录平台（登录结果经 BPLoginUtil 回调给游戏）；
 * 授权被拒或取消时提示登录失败；分享等其他结果直接关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If WXAPI.handleIntent does not accept the intent, the page closes at once; otherwise
		// onReq or onResp closes it.
		if (!WXAPI.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests started from WeChat are not handled; the page only closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// Stays null when signIn throws, so an exception and a null result both reach the
				// same failure branch.
				WXSignIn account = null;
				try {
					account = WXSignIn.signIn(this, BPConstant.WX_APP_ID, ((SendAuth.Resp) resp).code);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (account == null) {
					loginFailed("WeChat sign-in refused");
				} else {
					// 保存open id，下次自动登录使用
					PrefUtil.setWXOpenId(this, account.getOpenId());
					// The listener passed here only logs completion, and this activity finishes
					// right after onResp returns.
					BPLoginUtil.wxLogin(this, account.getOpenId(), account.getNickName(), wechatLoginListener);
				}
			} else {
				loginFailed("WeChat auth answer " + resp.errCode + " " + resp.errStr);
			}
		}
		// Reached for every answer type, including share results that are not SendAuth.Resp.
		finish();
	}

	private void loginFailed(String errMsg) {
		Log.e(TAG, "WeChat login failed: " + errMsg);
		// The toast text is looked up by resource name through MResource, so the host must provide
		// a bp_login_failed string.
		BPToast.makeText(this, MResource.findString(this, "bp_login_failed"));
	}

	/**
	 * Handed to BPLoginUtil.wxLogin; its only method logs completion.
	 */
	private BPWechatLoginListener wechatLoginListener = new BPWechatLoginListener() {

		@Override
		public void onComplete() {
			Log.d(TAG, "WeChat login complete");
		}
	};
}
