/*
 * Robolectric tests of the account manager dialog opened by TYAccessAccountManager: account info,
 * vouchers, customer service, phone binding and change, password change by SMS, account deletion
 * and a guest becoming a member. Shared static helpers create an account on Jobs.server(), log in
 * through the launch-intent path and read or drive views by resource name. PlatformPagesTest
 * imports the same helpers. Each flow types into the page's fields, fetches SMS codes from the
 * server's gateway, clicks the submit button and polls the server's records or BPUserInfo until
 * the change shows. The serial counter is shared by all tests in the JVM and keeps generated names
 * and phone numbers apart.
 */
package com.bp.sdkplatform.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.BPChargeRecordActivity;
import com.bp.sdkplatform.activity.TYAccManagerDialog;
import com.bp.sdkplatform.activity.TYGuestAuthDialog;
import com.bp.sdkplatform.listener.BPLoginListener;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.TYAccManagerUtil;
import com.bp.sdkplatform.view.TYAccManagerBindPhoneView;
import com.bp.sdkplatform.view.TYFindKFView;
import com.bp.sdkplatform.view.TYModifyPwdView;
import com.bp.sdkplatform.view.TYUpdatePhoneVerifyPhoneView;
import com.bp.sdkplatform.view.TYUpdatePhoneVerifyPwdView;
import com.bp.sdkplatform.view.TYVoucherView;
import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	/**
	 * Incremented by unique and read when building phone numbers, so each name and number differs
	 * within one run.
	 */
	private static int serial;

	/** A new account on the stand-in server (real-named), logged in through the launch-account path. */
	static Activity login(String name, String password, String phone) throws Exception {
		// The account is added to Jobs.server() as real-named; a null phone leaves it with no
		// bound phone.
		Jobs.server().addAccount(name, password, phone, "张三", "110101199001011234");
		return launchLogin(name, password);
	}

	/** The game starts with username/password extras (DES): BPSDKInit stores them, BPLogin logs in without the dialog. */
	static Activity launchLogin(String name, String password) throws Exception {
		// Jobs.freshStart runs before any SDK call, and the adapter is initialised before the
		// Activity is built.
		Jobs.freshStart();
		ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity.class)
				.putExtra("username", DES.encryptDES(name)).putExtra("password", DES.encryptDES(password));
		Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
		// code[0] holds the init result and code[1] the login result; -1 means "not yet reported",
		// which is what both waits poll on.
		final int[] code = { -1, -1 };
		BPPlatformEntry.getInstance().BPSDKInit(activity, c -> code[0] = c);
		Jobs.waitFor(() -> code[0] >= 0);
		// Init must finish before BPLogin, because init is what stores the DES-encoded extras that
		// the login then uses.
		login(activity, code);
		return activity;
	}

	static void login(Activity activity, final int[] code) throws Exception {
		// Reset first so a result left from an earlier login can't end the wait at once.
		code[1] = -1;
		BPPlatformEntry.getInstance().BPLogin(activity, new BPLoginListener() {
			@Override
			public void finishLogin(int c) {
				code[1] = c;
			}

			@Override
			public void onCanceled() {
				// 9 marks a cancel; it ends the wait but fails the assert below, which expects 0.
				code[1] = 9;
			}
		});
		Jobs.waitFor(() -> code[1] >= 0);
		assertEquals("login", 0, code[1]);
	}

	static String unique(String prefix) {
		// Takes microseconds mod 1,000,000 and appends serial, then bumps it. With nanoTime/1000
		// ending in 123456 and serial 0, unique("acc") gives "acc1234560".
		return prefix + (System.nanoTime() / 1000 % 1000000) + (serial++);
	}

	static String text(View root, String id) {
		return ((TextView) Jobs.view(root, id)).getText().toString();
	}

	static void type(View root, String id, String value) {
		((TextView) Jobs.view(root, id)).setText(value);
	}

	static void click(View root, String id) {
		Jobs.view(root, id).performClick();
	}

	/** The text of the SDK's own toast (BPToast's custom view). */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns "" when no toast has been shown, so waits comparing toast() to a string keep
		// polling until one is.
		return t == null ? "" : text(t.getView(), "toast_tv");
	}

	static String string(String name) {
		android.content.Context c = RuntimeEnvironment.getApplication();
		// Looks the string up by resource name, so the asserts follow whatever text the app ships.
		return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
	}

	/** Opens the account dialog from the entry; returns its window's root. */
	private static View openDialog(Activity activity) {
		// A dialog left open by an earlier test is dismissed first; otherwise
		// ShadowDialog.getLatestDialog could return the wrong window.
		TYAccManagerUtil.dismissAccDialog(); // another test's dialog, left open
		BPPlatformEntry.getInstance().TYAccessAccountManager(activity);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static View page() {
		// The dialog's pages live in a ViewFlipper, and the current child is the page on screen.
		return TYAccManagerDialog.getViewFlipper().getCurrentView();
	}

	/** Asks for an SMS code with the page's button and waits until the stand-in's gateway has sent a new one. */
	static String smsCode(View root, String button, String phone) throws Exception {
		// The code sent before the click is noted, so the wait ends only on a code newer than any
		// earlier one for this phone.
		String before = Jobs.server().getLastSmsCode(phone);
		click(root, button);
		Jobs.waitFor(() -> {
			String now = Jobs.server().getLastSmsCode(phone);
			return now != null && !now.equals(before);
		});
		return Jobs.server().getLastSmsCode(phone);
	}

	@Test
	public void dialogShowsTheAccountItsVouchersAndCustomerService() throws Exception {
		String name = unique("acc");
		String uid = Jobs.server().addAccount(name, "pass1234", "13812345678", "张三", "110101199001011234");
		Jobs.server().addVoucher(uid, "10", "满100可用", "2030-01-01");
		View root = openDialog(launchLogin(name, "pass1234"));
		// Vouchers load after the dialog opens; "1张" is how the button shows one voucher and is
		// the sign the info has arrived.
		Jobs.waitFor(() -> text(root, "ty_btn_account_info_voucher").startsWith("1张"));
		assertEquals(name, text(root, "ty_tv_account_info_username"));
		assertEquals(Jobs.server().getAccount(name).get("createTime"), text(root, "ty_tv_account_info_registertime"));
		// The phone is masked to its first three and last four digits, so 13812345678 shows as
		// 138****5678.
		assertEquals("138****5678", text(root, "ty_tv_account_info_user_phone"));
		assertEquals(string("ty_IDCard_authed_str"), text(root, "ty_tv_account_info_realname_auth"));

		click(root, "ty_btn_account_info_voucher");
		assertTrue(page() instanceof TYVoucherView);
		ListView list = Jobs.view(page(), "ty_acc_voucher_list");
		Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		click(page(), "ty_iv_left_btn");
		click(root, "ty_tv_account_info_kf");
		assertTrue(page() instanceof TYFindKFView);
		assertEquals(PrefUtil.getCsPhone(RuntimeEnvironment.getApplication()), text(page(), "ty_findpwd_kftel_tv"));
	}

	@Test
	public void bindPhoneRefusesAWrongCodeThenBindsThePhone() throws Exception {
		String name = unique("bind");
		// serial*7919 is reduced mod 89999999 and 10000000 is added, so the suffix is always 8
		// digits; with serial 2 this gives 13910015838.
		String phone = "139" + (10000000 + serial * 7919 % 89999999);
		View root = openDialog(login(name, "pass1234", null));
		assertEquals("尚未绑定", text(root, "ty_tv_account_info_user_phone"));
		click(root, "ty_tv_account_info_bind_phone");
		View bind = page();
		assertTrue(bind instanceof TYAccManagerBindPhoneView);
		type(bind, "et_verifyphone_phone_input", phone);
		String code = smsCode(bind, "btn_verifyphone_get_verifycode", phone);

		// Picks a code sure to differ from the real one, whatever the gateway sent.
		type(bind, "et_verifyphone_verifycode_input", code.equals("000000") ? "111111" : "000000");
		click(bind, "btn_ty_verifyphone_bind_phone");
		Jobs.waitFor(() -> toast().equals(string("bp_password_bind_phone_verify_code_error")));
		// The wrong code must leave the server record's phone empty.
		assertEquals("", Jobs.server().getAccount(name).get("phone"));

		type(bind, "et_verifyphone_verifycode_input", code);
		click(bind, "btn_ty_verifyphone_bind_phone");
		Jobs.waitFor(() -> phone.equals(Jobs.server().getAccount(name).get("phone")));
		// The dialog closes on success; the local user info must also carry the new phone.
		Jobs.waitFor(() -> TYAccManagerUtil.tyAccManagerDialog == null);
		assertEquals(phone, BPUserInfo.getInstance().getPhone());
	}

	@Test
	public void changePhoneChecksTheOldPhoneThenBindsTheNewOne() throws Exception {
		String name = unique("chg");
		String oldPhone = "137" + (10000000 + serial * 7919 % 89999999);
		String newPhone = "136" + (10000000 + serial * 7919 % 89999999);
		View root = openDialog(login(name, "pass1234", oldPhone));
		click(root, "ty_tv_account_info_bind_phone");
		View check = page();
		// An account that already has a phone gets the change flow instead of the bind flow,
		// starting with a check on the old number.
		assertTrue(check instanceof TYUpdatePhoneVerifyPwdView);
		assertEquals(oldPhone, text(check, "et_ty_updatephone_username"));
		type(check, "et_verifyoldphone_verifycode_input", smsCode(check, "btn_verifyoldphone_get_verifycode", oldPhone));
		click(check, "btn_updatephone_verify_oldphone");
		// The new-phone page appears only once the server accepts the old phone's code.
		Jobs.waitFor(() -> page() instanceof TYUpdatePhoneVerifyPhoneView);

		View change = page();
		type(change, "et_verifyphone_phone_input", newPhone);
		type(change, "et_verifyphone_verifycode_input", smsCode(change, "btn_verifyphone_get_verifycode", newPhone));
		click(change, "btn_ty_verifyphone_bind_phone");
		Jobs.waitFor(() -> newPhone.equals(Jobs.server().getAccount(name).get("phone")));
		Jobs.waitFor(() -> newPhone.equals(BPUserInfo.getInstance().getPhone()));
	}

	@Test
	public void modifyPasswordBySmsThenTheNewPasswordLogsIn() throws Exception {
		String name = unique("pwd");
		String phone = "135" + (10000000 + serial * 7919 % 89999999);
		Activity activity = login(name, "pass1234", phone);
		View root = openDialog(activity);
		click(root, "ty_normal_acc_manager_modify_pwd");
		View modify = page();
		assertTrue(modify instanceof TYModifyPwdView);
		assertEquals(phone, text(modify, "et_ty_modify_pwd_phone"));
		type(modify, "et_ty_modify_pwd_verifycode", smsCode(modify, "btn_ty_modify_pwd_getcode", phone));
		type(modify, "et_ty_modify_pwd_input", "newpass99");
		type(modify, "et_ty_modify_pwd_input2", "newpass99");
		click(modify, "btn_ty_modify_pwd_ok");
		// The password is read from the server's record, and the dialog closes after success.
		Jobs.waitFor(() -> "newpass99".equals(Jobs.server().getAccount(name).get("password")));
		Jobs.waitFor(() -> TYAccManagerUtil.tyAccManagerDialog == null);

		// the next start logs in automatically with the saved account, now holding the new password
		assertEquals("newpass99", BPPrivateFile.getDefaultPassword(activity));
		// A fresh login must issue a different token, which shows the new password really logs in.
		String token = Jobs.server().getAccount(name).get("token");
		login(activity, new int[2]);
		assertTrue(!token.equals(Jobs.server().getAccount(name).get("token")));
	}

	@Test
	public void deleteAccountRemovesItOnTheServerAndLogsOut() throws Exception {
		String name = unique("del");
		final int[] logout = { -1 };
		View root = openDialog(login(name, "pass1234", null));
		// The listener is set after login, so only the logout caused by the deletion reports to
		// it; 0 is the expected code.
		BPPlatformEntry.getInstance().BPSetOnLogoutListener(code -> logout[0] = code);
		click(root, "ty_tv_account_info_del_account");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The deletion is confirmed through the AlertDialog's positive button, and the test waits
		// until the server no longer knows the name.
		Jobs.waitFor(() -> Jobs.server().getAccount(name) == null);
		assertEquals(0, logout[0]);
		assertTrue(!BPPlatformEntry.getInstance().BPIsLogined());
		assertNull(TYAccManagerUtil.tyAccManagerDialog);
	}

	/** A guest who played before: auto-login with the saved guest account enters through fastEnter. */
	static Activity guestLogin() throws Exception {
		Activity activity = Jobs.gameActivity();
		// Saves an auto-login guest account in preferences and the private file, so BPLogin enters
		// without any dialog.
		PrefUtil.setAutoTrue(activity);
		PrefUtil.setIsLoginThird(activity, false);
		BPPrivateFile.setDefalutAccount(activity, "ty10000000");
		BPPrivateFile.setDefalutPassword(activity, "hackme");
		login(activity, new int[2]);
		assertTrue(BPUserInfo.getInstance().isGuest());
		return activity;
	}

	@Test
	public void guestOpensChargeRecordAndRealNameRegistration() throws Exception {
		Activity activity = guestLogin();
		View root = openDialog(activity);
		// A guest gets its own function area in the dialog, which must be visible.
		assertEquals(View.VISIBLE, Jobs.view(root, "ty_guest_acc_manager_functions").getVisibility());

		click(root, "ty_guest_acc_manager_charge_record");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BPChargeRecordActivity.class.getName(), started.getComponent().getClassName());
		// The charge record activity is built and set up to check that it starts with the guest's
		// session.
		Robolectric.buildActivity(BPChargeRecordActivity.class, started).setup();

		// guest to member: the code routes it to the real-name registration, which binds the phone
		String guest = BPUserInfo.getInstance().getUserName();
		String phone = "134" + (10000000 + serial * 7919 % 89999999);
		// A registration dialog left open by another test is closed first, so getLatestDialog
		// below returns this one.
		BPPlatformEntry.getInstance().dismissRealNameRegistration(); // another test's, left open
		click(root, "ty_btn_guest2normal");
		// The account dialog must close and a TYGuestAuthDialog take its place.
		assertNull(TYAccManagerUtil.tyAccManagerDialog);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TYGuestAuthDialog);
		View auth = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		type(auth, "et_ty_guest_auth_phone", phone);
		type(auth, "et_ty_guest_auth_verifycode", smsCode(auth, "btn_ty_guest_auth_getcode", phone));
		type(auth, "et_ty_guest_auth_name", "李四");
		type(auth, "et_ty_guest_auth_cardnumber", "110101199001011234");
		type(auth, "et_ty_guest_auth_pwd", "member12");
		click(auth, "btn_ty_guest_auth_ok");
		Jobs.waitFor(() -> Jobs.server().getAccount(phone) != null);
		// Conversion moves the account to the phone as its name: the guest name is gone and the
		// phone account has status "1" and the new password.
		assertNull(Jobs.server().getAccount(guest));
		assertEquals("1", Jobs.server().getAccount(phone).get("status"));
		assertEquals("member12", Jobs.server().getAccount(phone).get("password"));
	}
}
