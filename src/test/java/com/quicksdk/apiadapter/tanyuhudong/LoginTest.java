/*
 * Drives UserAdapter.login and logout through the pages of the SDK's login dialog, typing into
 * fields and clicking views found by id. start() resets the SDK, launches a game Activity and
 * registers init, login and logout notifiers, each of which writes one string into result. await()
 * takes that string and clears it, so each call sees only the next notification. Accounts are set
 * up and checked on the test server through Jobs.server(), and login success is matched against
 * that server's uid, name and current token.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.BPLoginDialog;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPFastEnterView;
import com.bp.sdkplatform.view.TYFindPwdView;
import com.bp.sdkplatform.view.TYInitWithAccView;
import com.bp.sdkplatform.view.TYLoginByAccountView;
import com.bp.sdkplatform.view.TYLoginInitView;
import com.bp.sdkplatform.view.TYRegisterPhoneOccupiedWarningView;
import com.bp.sdkplatform.view.TYRegisterView;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;

/** UserAdapter.login / logout through the login dialog's pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Shared counter seeded from the clock. Each unique() or phone() call advances it, so names
	 * made within one run differ.
	 */
	static int serial = (int) (System.nanoTime() % 100000);
	final StringBuilder result = new StringBuilder();
	Activity game;

	/** A unique account name (6-18 letters and digits) and phone number for this run. */
	static String unique(String prefix) {
		// For example, prefix "acc", serial 42 and a nanoTime ending in 317 give "acc42317".
		return prefix + (serial++) + (System.nanoTime() % 1000);
	}

	static String phone() {
		// The result is always 139 followed by eight digits. Serial 3 and a nanoTime of 100 give
		// 3*7919+100 = 23857, padded to "13900023857".
		return "139" + String.format("%08d", (serial++ * 7919L + System.nanoTime()) % 100000000L);
	}

	/** The game (launched with the intent) registers the notifiers and inits the SDK. */
	void start(Intent launch, int... loginModes) throws Exception {
		// Closes any login dialog left over from an earlier test or start before the SDK is reset.
		BPLoginUtil.dismissDiag();
		// The login modes change only when some are given; otherwise the server keeps its current
		// ones.
		if (loginModes.length > 0) {
			Jobs.server().setLoginModes(loginModes);
		}
		Jobs.freshStart();
		ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
		game = Robolectric.buildActivity(Activity.class, launch).setup().get();
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			public void onSuccess() {
				result.append("init");
			}

			public void onFailed(String message, String trace) {
				result.append("initFailed");
			}
		}).setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo u) {
				result.append("success:" + u.getUID() + ":" + u.getUserName() + ":" + u.getToken());
			}

			public void onCancel() {
				result.append("cancel");
			}

			public void onFailed(String message, String trace) {
				result.append("failed:" + message);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			public void onSuccess() {
				result.append("logout");
			}

			public void onFailed(String message, String trace) {
				result.append("logoutFailed");
			}
		});
		// Init must succeed here, and await() clears result, so every test's flow begins with
		// result empty.
		SdkAdapter.getInstance().init(game);
		assertEquals("init", await());
	}

	/** Waits for the next notifier call and returns it. */
	String await() throws Exception {
		Jobs.waitFor(() -> result.length() > 0);
		String r = result.toString();
		// Clearing result makes the next await wait for a new call.
		result.setLength(0);
		return r;
	}

	/** UserAdapter.login; returns the login dialog's window, or null when none is shown. */
	View login() throws Exception {
		UserAdapter.getInstance().login(game);
		Jobs.waitFor(() -> true);
		// A null return means no dialog was shown, as when a saved account logs in by itself.
		return BPLoginUtil.mLoginDiaglog == null ? null : BPLoginUtil.mLoginDiaglog.getWindow().getDecorView();
	}

	/** The user name of the notifier's next onSuccess, left for awaitSuccess. */
	String awaitUser() throws Exception {
		Jobs.waitFor(() -> result.length() > 0);
		assertTrue(result.toString(), result.indexOf("success:") == 0);
		// Index 2 is the user name in "success:uid:name:token". result is deliberately not
		// cleared, so awaitSuccess can check the same message.
		return result.toString().split(":")[2];
	}

	/** The notifier's onSuccess got this server account's uid, user name and current token. */
	void awaitSuccess(String username) throws Exception {
		String r = await();
		Map<String, String> a = Jobs.server().getAccount(username);
		assertNotNull(r, a);
		// The token must be the server's current one, so a token left from an earlier login fails
		// the check.
		assertEquals("success:" + a.get("uid") + ":" + username + ":" + a.get("token"), r);
	}

	static View shown() {
		// The dialog's pages live in a ViewFlipper, and its current view tells which page is
		// showing.
		return BPLoginDialog.getViewFlipper().getCurrentView();
	}

	static void type(View root, String id, String text) {
		((EditText) Jobs.view(root, id)).setText(text);
	}

	static void click(View root, String id) {
		Jobs.view(root, id).performClick();
	}

	String string(String name) {
		return game.getString(MResource.findString(game, name));
	}

	static String toast() {
		// The SDK's toast uses a custom layout, so the text is read from its toast_tv view.
		return ((TextView) Jobs.view(ShadowToast.getLatestToast().getView(), "toast_tv")).getText().toString();
	}

	/** Logged in as the SDK sees it, with the toolbar's logo window added. */
	void assertLoggedInWithToolbar() {
		assertTrue(BPPlatformEntry.getInstance().BPIsLogined());
		ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
		boolean logo = false;
		// Any added window that holds the logo view counts.
		for (View v : wm.getViews()) {
			logo |= Jobs.view(v, "logo_view_imageView") != null;
		}
		assertTrue("toolbar shown", logo);
		// A successful login also dismisses the dialog and clears its static reference.
		assertNull(BPLoginUtil.mLoginDiaglog);
	}

	/** Page 0 → account page → name and password → "enter". */
	void logInByAccount(View root, String name, String password) {
		// The safe-enter button on the first page leads to the account page.
		click(root, "btn_login_by_safeenter");
		assertTrue(shown() instanceof TYLoginByAccountView);
		type(root, "et_ty_login_by_account_username", name);
		type(root, "et_ty_login_by_account_password", password);
		click(root, "btn_login_by_account_enter");
	}

	@Test
	public void accountAndPasswordLogInShowsTheToolbar() throws Exception {
		String name = unique("acc");
		Jobs.server().addAccount(name, "secret1", null, "张三", "110101199001011234");
		start(new Intent());
		View root = login();
		assertTrue(shown() instanceof TYLoginInitView);
		logInByAccount(root, name, "secret1");
		awaitSuccess(name);
		assertLoggedInWithToolbar();
	}

	@Test
	public void wrongPasswordFailsAndAnEmptyFieldIsNotSent() throws Exception {
		String name = unique("wrong");
		Jobs.server().addAccount(name, "secret1", null, null, null);
		start(new Intent());
		View root = login();
		logInByAccount(root, name, "secret2");
		// The wrong password reaches the login notifier as a failure message ending in code 1, and
		// the dialog stays open.
		assertEquals("failed:登录失败:1", await());
		assertTrue(toast(), toast().startsWith(string("bp_err_pwd_incorrect")));
		assertTrue(BPLoginUtil.mLoginDiaglog.isShowing());

		// With the password cleared, the check happens on the client: a format toast appears and
		// no notifier is called.
		type(root, "et_ty_login_by_account_password", "");
		click(root, "btn_login_by_account_enter");
		Jobs.waitFor(() -> true);
		assertEquals(string("bp_public_password_illegal_format"), toast());
		assertEquals("", result.toString());
		assertEquals(false, BPPlatformEntry.getInstance().BPIsLogined());
	}

	@Test
	public void guestFastEnterLogsInAGuestAccount() throws Exception {
		start(new Intent());
		View root = login();
		click(root, "btn_login_by_fastenter");
		assertTrue(shown() instanceof BPFastEnterView);
		// The guest name is made by the server, so it is read from the notification first and
		// checked in full afterwards.
		String guest = awaitUser();
		assertTrue(guest, guest.matches("ty\\d+"));
		// The server gives the new guest account status "2".
		assertEquals("2", Jobs.server().getAccount(guest).get("status"));
		awaitSuccess(guest);
		assertLoggedInWithToolbar();
	}

	@Test
	public void registerByPhoneWithTheSmsCodeLogsIn() throws Exception {
		String phone = phone();
		start(new Intent());
		View root = login();
		click(root, "tv_login_init_register");
		assertTrue(shown() instanceof TYRegisterView);
		type(root, "et_ty_register_phone", phone);
		click(root, "btn_ty_register_getcode");
		Jobs.waitFor(() -> Jobs.server().getLastSmsCode(phone) != null);
		type(root, "et_ty_register_verifycode", Jobs.server().getLastSmsCode(phone));
		type(root, "et_ty_register_pwd_byphone", "newpass1");
		click(root, "btn_ty_register_byphone");
		// The new account's user name is the phone number itself.
		awaitSuccess(phone);
		assertEquals("newpass1", Jobs.server().getAccount(phone).get("password"));
		assertLoggedInWithToolbar();
	}

	@Test
	public void registeringAUsedPhoneOffersToLogInWithIt() throws Exception {
		String phone = phone();
		Jobs.server().addAccount(phone, "oldpass1", phone, null, null);
		start(new Intent());
		View root = login();
		click(root, "tv_login_init_register");
		type(root, "et_ty_register_phone", phone);
		click(root, "btn_ty_register_getcode");
		// Asking for a code for a phone that is already taken switches to the warning page, whose
		// tip names that phone.
		Jobs.waitFor(() -> shown() instanceof TYRegisterPhoneOccupiedWarningView);
		assertTrue(((TextView) Jobs.view(root, "tv_account_occupied_tips")).getText().toString().contains(phone));
		// The warning page's enter button opens the account page with the phone filled in as the
		// user name.
		click(root, "btn_login_account_occupied_enter");
		assertEquals(phone, ((EditText) Jobs.view(shown(), "et_ty_login_by_account_username")).getText().toString());
		type(shown(), "et_ty_login_by_account_password", "oldpass1");
		click(shown(), "btn_login_by_account_enter");
		awaitSuccess(phone);
	}

	@Test
	public void findPasswordBySmsThenLogInWithTheNewOne() throws Exception {
		String name = unique("find");
		String phone = phone();
		Jobs.server().addAccount(name, "oldpass1", phone, null, null);
		start(new Intent());
		View root = login();
		click(root, "btn_login_by_safeenter");
		click(root, "tv_ty_login_forgetpwd");
		assertTrue(shown() instanceof TYFindPwdView);
		type(root, "et_ty_bindphone_phone", phone);
		click(root, "btn_ty_findpwd_getcode");
		Jobs.waitFor(() -> Jobs.server().getLastSmsCode(phone) != null);
		type(root, "et_ty_bindphone_verifycode", Jobs.server().getLastSmsCode(phone));
		type(root, "et_ty_findpwd_pwd", "newpass2");
		click(root, "btn_ty_findpwd");
		// A successful reset returns to the account login page.
		Jobs.waitFor(() -> shown() instanceof TYLoginByAccountView);
		assertEquals("newpass2", Jobs.server().getAccount(name).get("password"));
		type(root, "et_ty_login_by_account_username", name);
		type(root, "et_ty_login_by_account_password", "newpass2");
		click(root, "btn_login_by_account_enter");
		awaitSuccess(name);
	}

	@Test
	public void savedAccountLogsInAutomaticallyAtTheNextStart() throws Exception {
		String name = unique("auto");
		Jobs.server().addAccount(name, "secret1", null, null, null);
		start(new Intent());
		logInByAccount(login(), name, "secret1");
		awaitSuccess(name);
		String firstToken = Jobs.server().getAccount(name).get("token");

		start(new Intent());
		// The second start finds the saved account and logs in without a dialog, so login()
		// returns null.
		assertNull(login());
		awaitSuccess(name);
		// The automatic login obtained a new token.
		assertTrue(!firstToken.equals(Jobs.server().getAccount(name).get("token")));
		assertLoggedInWithToolbar();
	}

	@Test
	public void closingTheFirstPageCancels() throws Exception {
		start(new Intent());
		login();
		// Pressing back on the first page closes the dialog and reports cancel.
		BPLoginUtil.mLoginDiaglog.onBackPressed();
		assertEquals("cancel", await());
		assertNull(BPLoginUtil.mLoginDiaglog);
	}

	@Test
	public void logoutThenSwitchAccountWithTheSavedAccountPicker() throws Exception {
		String first = unique("swa");
		String second = unique("swb");
		Jobs.server().addAccount(first, "secret1", null, null, null);
		Jobs.server().addAccount(second, "secret2", null, null, null);
		start(new Intent());
		logInByAccount(login(), first, "secret1");
		awaitSuccess(first);

		UserAdapter.getInstance().logout(game);
		assertEquals("logout", await());
		// After logout the adapter has no user info, and the server clears the token once the
		// request completes.
		assertNull(UserAdapter.getInstance().getUserInfo(game));
		assertEquals(false, BPPlatformEntry.getInstance().BPIsLogined());
		Jobs.waitFor(() -> Jobs.server().getAccount(first).get("token").isEmpty());

		View root = login();
		// With a saved account, login opens the page for the last account, with its name filled
		// in.
		assertTrue(shown() instanceof TYInitWithAccView);
		assertEquals(first, ((EditText) Jobs.view(root, "et_ty_login_with_account_username")).getText().toString());
		// Choosing another account goes back to the name-and-password page.
		click(root, "tv_login_with_other_account");
		type(root, "et_ty_login_by_account_username", second);
		type(root, "et_ty_login_by_account_password", "secret2");
		click(root, "btn_login_by_account_enter");
		awaitSuccess(second);
		UserAdapter.getInstance().logout(game);
		assertEquals("logout", await());

		// the picker lists the second then the first: delete the second, pick the first
		root = login();
		click(root, "ty_iv_tringle");
		// The triangle opens a popup whose content view is the list of saved accounts.
		android.widget.ListView list = (android.widget.ListView) com.bp.sdkplatform.widget.BPAccListView.getInstance().mPopupWindow.getContentView();
		// The two logins above saved both accounts.
		assertEquals(2, list.getAdapter().getCount());
		((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick();
		// Clicking the second child of row 0 deleted that entry.
		assertEquals(1, list.getAdapter().getCount());
		// Picking the remaining row fills its name back into the page.
		list.performItemClick(null, 0, 0);
		assertEquals(first, ((EditText) Jobs.view(root, "et_ty_login_with_account_username")).getText().toString());
		click(root, "btn_login_with_account_enter");
		awaitSuccess(first);
		assertLoggedInWithToolbar();
	}
}
