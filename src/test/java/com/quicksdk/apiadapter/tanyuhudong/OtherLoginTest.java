/*
 * Drives the adapter's login through its other routes in Robolectric: QQ, WeChat, Weibo and TapTap
 * sign-in, an account handed over in the launch intent, and a phone number with an SMS code. Each
 * test reuses one LoginTest instance to start the game, open the dialog and wait for the login
 * result. It then reads the created account back from Jobs.server() to see how it was registered.
 * The QQ and WeChat tests start the game a second time and expect the same user to log in with
 * login returning null. WeChat itself is played by the tests: they install a package signed as the
 * OpenSDK expects, read the auth request it sent and post an answer back.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import static com.quicksdk.apiadapter.tanyuhudong.LoginTest.click;
import static com.quicksdk.apiadapter.tanyuhudong.LoginTest.shown;
import static com.quicksdk.apiadapter.tanyuhudong.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Da.TigerGame.MyTD.wxapi.WXEntryActivity;
import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.TYQQLoginActivity;
import com.bp.sdkplatform.activity.TYSinaLoginActivity;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.TYTapTap;
import com.bp.sdkplatform.view.BPLoginViewsHelper;
import com.bp.sdkplatform.view.TYLoginByPhoneView;
import com.bp.sdkplatform.view.TYLoginInitView;
import com.sdk.util.DES;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Third-party sign-in, login handed over by another app and login by phone code, from UserAdapter.login. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginTest {

	/**
	 * Shared helpers and state: t.game, t.result and the start, login and await calls all go
	 * through this one instance per test.
	 */
	private final LoginTest t = new LoginTest();

	/** Runs the sign-in screen that the dialog's icon started, as the system would. */
	private Intent started(Class<?> screen) {
		// Pops the activity queued on the game, so each call consumes one start; a second call for
		// the same click would see the next queued start or null.
		Intent intent = shadowOf(t.game).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void qqIconLogsInThroughThirdLoginAndAgainAutomaticallyAtTheNextStart() throws Exception {
		// Login mode 5 alone is given, and the account the QQ screen creates is expected to carry
		// that same number as registerType.
		t.start(new Intent(), 5);
		View root = t.login();
		assertTrue(shown() instanceof TYLoginInitView);
		click(root, "iv_login_by_qq");
		// The click only queues the QQ screen; building and setting it up here is what runs its
		// sign-in.
		Robolectric.buildActivity(TYQQLoginActivity.class, started(TYQQLoginActivity.class)).setup();
		String user = t.awaitUser();
		assertEquals("5", Jobs.server().getAccount(user).get("registerType"));
		t.awaitSuccess(user);
		t.assertLoggedInWithToolbar();

		// A second start with the same modes: login returns null this time, yet the same user
		// succeeds again.
		t.start(new Intent(), 5);
		assertNull(t.login());
		t.awaitSuccess(user);
		t.assertLoggedInWithToolbar();
	}

	/** With WeChat installed and among the login modes, the login dialog's WeChat icon is clicked. */
	private void clickWeChatIcon() throws Exception {
		// Modes 5 and 7 make the WeChat icon available; WeChat must also be installed before the
		// click, or the OpenSDK has no app to send to.
		t.start(new Intent(), 5, 7);
		ShareTest.installWeChat();
		click(t.login(), "iv_login_by_wechat");
	}

	/**
	 * Plays WeChat's part after the icon's click: reads the auth request that the OpenSDK sent to
	 * WeChat, and answers it to the app's wxapi.WXEntryActivity as WeChat does, then runs that page.
	 */
	private void answerWeChatAuth(int errCode) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The OpenSDK starts WeChat from the application context, so its request is queued on the
		// application, not on the game.
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		SendAuth.Req req = new SendAuth.Req(sent.getExtras());
		assertEquals("snsapi_userinfo", req.scope);

		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		// The state is copied from the request so the answer matches what was asked for.
		resp.state = req.state;
		// Only a successful answer carries a code; nanoTime keeps it unique across tests, e.g.
		// "wxcode123456789".
		resp.code = errCode == BaseResp.ErrCode.ERR_OK ? "wxcode" + System.nanoTime() : null;
		MMessageActV2.Args answer = new MMessageActV2.Args();
		answer.targetPkgName = app.getPackageName();
		// The content names the app's WeChat app id, as a real WeChat answer would.
		answer.content = "weixin://sendresp?appid=" + BPConstant.WX_APP_ID;
		answer.bundle = new Bundle();
		resp.toBundle(answer.bundle);
		// This token key and value mark the bundle as a message answer for the OpenSDK.
		answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		// The wrapper reports WeChat's package name so the answer appears to come from WeChat.
		MMessageActV2.send(new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		}, answer);
		Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
	}

	@Test
	public void weChatIconLogsInWithWeChatsAnswerAndAgainAutomaticallyAtTheNextStart() throws Exception {
		clickWeChatIcon();
		answerWeChatAuth(BaseResp.ErrCode.ERR_OK);
		String user = t.awaitUser();
		// The account the WeChat answer created is registered as 7, the second mode given to
		// start.
		assertEquals("7", Jobs.server().getAccount(user).get("registerType"));
		t.awaitSuccess(user);
		t.assertLoggedInWithToolbar();
		// After success the WeChat open id is stored, so it reads back non-empty.
		assertTrue(PrefUtil.getWXOpenId(t.game).length() > 0);

		t.start(new Intent(), 5, 7);
		assertNull(t.login());
		t.awaitSuccess(user);
		t.assertLoggedInWithToolbar();
	}

	@Test
	public void cancelledWeChatAnswerLeavesTheDialogOpen() throws Exception {
		clickWeChatIcon();
		answerWeChatAuth(BaseResp.ErrCode.ERR_USER_CANCEL);
		// A wait whose condition holds at once; the checks below then look for the failure toast,
		// a dialog still open and no callback at all.
		Jobs.waitFor(() -> true);
		assertEquals(t.string("bp_login_failed"), LoginTest.toast());
		assertTrue(BPLoginUtil.mLoginDiaglog.isShowing());
		assertEquals("", t.result.toString());
	}

	@Test
	public void weiboIconAndTapTapLogIn() throws Exception {
		// Modes 6 and 12 leave QQ out, so QQ's click is answered with a toast.
		t.start(new Intent(), 6, 12);
		View root = t.login();
		click(root, "iv_login_by_qq");
		assertEquals("目前暂不支持QQ登录", LoginTest.toast());
		click(root, "iv_login_by_sina");
		Robolectric.buildActivity(TYSinaLoginActivity.class, started(TYSinaLoginActivity.class)).setup();
		String user = t.awaitUser();
		assertEquals("6", Jobs.server().getAccount(user).get("registerType"));
		t.awaitSuccess(user);
		t.assertLoggedInWithToolbar();

		// Logging out first lets a fresh login dialog open for the TapTap route.
		UserAdapter.getInstance().logout(t.game);
		assertEquals("logout", t.await());
		t.login();
		// TAPLogin is called directly rather than through a screen; the new account is registered
		// as 12.
		TYTapTap.TAPLogin();
		user = t.awaitUser();
		assertEquals("12", Jobs.server().getAccount(user).get("registerType"));
		t.awaitSuccess(user);
		t.assertLoggedInWithToolbar();
	}

	@Test
	public void loginHandedOverByAnotherApp() throws Exception {
		// A unique name keeps this account apart from those made by other tests on the shared
		// server.
		String name = LoginTest.unique("hand");
		Jobs.server().addAccount(name, "secret1", null, null, null);
		// loginType "0" carries the name and password DES-encrypted, in the launch extra
		// "loginInfo".
		JSONObject info = new JSONObject().put("loginType", "0")
				.put("userName", DES.encryptDES(name)).put("password", DES.encryptDES("secret1"));
		t.start(new Intent().putExtra("loginInfo", info.toString()));
		t.login();
		// The handed-over login is awaited only after this call allows logins from a third app.
		BPPlatformEntry.getInstance().BPAllowLoginFormThirdApp(t.game, true);
		t.awaitSuccess(name);
		t.assertLoggedInWithToolbar();

		// loginType 1: a Weibo uid, logged in through thirdLogin
		UserAdapter.getInstance().logout(t.game);
		assertEquals("logout", t.await());
		// For loginType 1 the user name is a plain uid and the password is empty; a new account is
		// created and registered as 6.
		info = new JSONObject().put("loginType", "1").put("userName", "2000000001").put("password", "");
		t.start(new Intent().putExtra("loginInfo", info.toString()));
		t.login();
		BPPlatformEntry.getInstance().BPAllowLoginFormThirdApp(t.game, true);
		String user = t.awaitUser();
		assertEquals("6", Jobs.server().getAccount(user).get("registerType"));
		t.awaitSuccess(user);
	}

	@Test
	public void loginByPhoneAndSmsCode() throws Exception {
		String phone = LoginTest.phone();
		t.start(new Intent());
		View root = t.login();
		// nothing in the dialog opens this page: it is opened here as its helper would
		BPLoginViewsHelper.setDisplayedChild(BPLoginViewsHelper.VIEW_ID_LOGIN_BY_PHONE, true);
		((TYLoginByPhoneView) shown()).setPhone(phone);
		click(root, "btn_login_by_phone_get_code");
		// The code is sent through the server asynchronously; the test waits until the server has
		// recorded one for this phone.
		Jobs.waitFor(() -> Jobs.server().getLastSmsCode(phone) != null);
		type(root, "et_login_by_phone_verifycode_input", Jobs.server().getLastSmsCode(phone));
		click(root, "btn_login_by_phone_ok");
		// The account that logs in is named by the phone number itself.
		t.awaitSuccess(phone);
		t.assertLoggedInWithToolbar();
	}
}
