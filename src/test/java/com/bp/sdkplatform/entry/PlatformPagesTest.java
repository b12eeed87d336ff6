/*
 * Robolectric tests of the pages BPPlatformActivity shows when the entry starts it from the game
 * Activity: account manager, password change, logout, phone binding for members and guests, forum,
 * strategy, message centre and the nearby entry. Each BPAccess… call records a start intent on the
 * game's shadow; started() builds that activity, and page() reads the current child of its
 * ViewFlipper. The tests reuse AccountManagerTest's login and view helpers and check results
 * against Jobs.server()'s records. The serial counter here is separate from AccountManagerTest's
 * and only varies generated phone numbers.
 */
package com.bp.sdkplatform.entry;

import static com.bp.sdkplatform.entry.AccountManagerTest.click;
import static com.bp.sdkplatform.entry.AccountManagerTest.smsCode;
import static com.bp.sdkplatform.entry.AccountManagerTest.text;
import static com.bp.sdkplatform.entry.AccountManagerTest.type;
import static com.bp.sdkplatform.entry.AccountManagerTest.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.BPPlatformActivity;
import com.bp.sdkplatform.chat.BPMessageCenterView;
import com.bp.sdkplatform.view.BPFixPasswordView;
import com.bp.sdkplatform.view.BPForumView;
import com.bp.sdkplatform.view.BPViewHelper;
import com.bp.sdkplatform.view.TYAccManagerView;
import com.bp.sdkplatform.view.TYPasswordBindPhoneView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlatformPagesTest {

	private static int serial;

	/** Runs the BPPlatformActivity that the entry started from the game Activity. */
	private static BPPlatformActivity started(Activity game) {
		// Takes the oldest recorded start, so each BPAccess… call must be followed by exactly one
		// started() before the next call.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(BPPlatformActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(BPPlatformActivity.class, intent).setup().get();
	}

	private static View page() {
		// Pages are children of a static ViewFlipper, so the latest BPPlatformActivity's page is
		// read without a reference to it.
		return BPPlatformActivity.getViewFlipper().getCurrentView();
	}

	private static String phone(String prefix) {
		// Pre-increments serial and mixes in microseconds, then reduces mod 89999999 and adds
		// 10000000, always giving 8 digits. With serial becoming 1 and nanoTime/1000 at 5000000,
		// phone("132") gives 13215104729.
		return prefix + (10000000 + (++serial * 104729 + System.nanoTime() / 1000) % 89999999);
	}

	@Test
	public void accountManagerChangesThePasswordAndLogsOut() throws Exception {
		String name = unique("plat");
		Activity game = AccountManagerTest.login(name, "pass1234", "13312345678");
		BPPlatformEntry.getInstance().BPAccessAccountManager(game);
		BPPlatformActivity platform = started(game);
		assertTrue(page() instanceof TYAccManagerView);
		assertTrue(text(page(), "ty_tv_account_name").startsWith(name));
		assertEquals("133****5678", text(page(), "ty_tv_user_phone"));

		click(page(), "ty_rl_account_modify_pwd");
		View fix = page();
		assertTrue(fix instanceof BPFixPasswordView);
		type(fix, "et_password_old", "pass1234");
		type(fix, "et_password_new", "newpass77");
		type(fix, "et_password_new_again", "newpass77");
		click(fix, "btn_ty_fix_pwd_ok");
		Jobs.waitFor(() -> "newpass77".equals(Jobs.server().getAccount(name).get("password")));
		// A successful change sends the flipper back to the account manager page.
		Jobs.waitFor(() -> page() instanceof TYAccManagerView);

		final int[] logout = { -1 };
		BPPlatformEntry.getInstance().BPSetOnLogoutListener(code -> logout[0] = code);
		click(page(), "ty_rll_account_logout");
		// Logout asks for confirmation first; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.waitFor(() -> logout[0] >= 0);
		assertEquals(0, logout[0]);
		assertTrue(platform.isFinishing());
		// Logout must also clear the token in the server's record, not only finish the activity.
		Jobs.waitFor(() -> "".equals(Jobs.server().getAccount(name).get("token")));

		// Logging in again with the new password, which launchLogin asserts succeeds, proves the
		// change took effect.
		AccountManagerTest.launchLogin(name, "newpass77");
	}

	@Test
	public void aPageWithNoViewLeavesTheBackStackAsItWas() throws Exception {
		Activity game = AccountManagerTest.login(unique("platback"), "pass1234", null);
		BPPlatformEntry.getInstance().BPAccessAccountManager(game);
		BPPlatformActivity platform = started(game);
		// view_hero_rank has no page here, so both of its showNext calls must leave the stack
		// untouched. After all four calls one back press must finish the activity, proving the
		// account manager page was not stacked twice.
		BPViewHelper.showNext(BPViewHelper.view_hero_rank, platform);
		BPViewHelper.showNext(BPViewHelper.view_acc_manager, platform);
		BPViewHelper.showNext(BPViewHelper.view_hero_rank, platform, true);
		BPViewHelper.showNext(BPViewHelper.view_acc_manager, platform, true);
		assertTrue(page() instanceof TYAccManagerView);
		platform.onBackPressed();
		assertTrue(platform.isFinishing());
	}

	@Test
	public void bindPhonePageBindsThePhone() throws Exception {
		String name = unique("platbind");
		String phone = phone("132");
		Activity game = AccountManagerTest.login(name, "pass1234", null);
		BPPlatformEntry.getInstance().BPAccessBindPhone(game);
		BPPlatformActivity platform = started(game);
		View bind = page();
		assertTrue(bind instanceof TYPasswordBindPhoneView);
		// For a member the password row stays hidden; a guest sees it, as the next test checks.
		assertEquals(View.GONE, Jobs.view(bind, "ll_ty_acc_bind_phone_pwd_layout").getVisibility());
		type(bind, "et_acc_phone_input", phone);
		type(bind, "et_acc_verify_code_input", smsCode(bind, "btn_acc_get_verify_code", phone));
		click(bind, "btn_ty_acc_bind_phone_ok");
		Jobs.waitFor(() -> phone.equals(Jobs.server().getAccount(name).get("phone")));
		Jobs.waitFor(platform::isFinishing);
	}

	@Test
	public void guestBindsAPhoneAndAPasswordAndBecomesAMember() throws Exception {
		Activity game = AccountManagerTest.guestLogin();
		String guest = com.bp.sdkplatform.util.BPUserInfo.getInstance().getUserName();
		String phone = phone("131");
		BPPlatformEntry.getInstance().BPAccessBindPhone(game);
		BPPlatformActivity platform = started(game);
		View bind = page();
		assertEquals(View.VISIBLE, Jobs.view(bind, "ll_ty_acc_bind_phone_pwd_layout").getVisibility());
		type(bind, "et_acc_phone_input", phone);
		type(bind, "et_acc_verify_code_input", smsCode(bind, "btn_acc_get_verify_code", phone));
		type(bind, "et_bind_phone_pwd_input", "member34");
		click(bind, "btn_ty_acc_bind_phone_ok");
		Jobs.waitFor(() -> Jobs.server().getAccount(phone) != null);
		// The guest account disappears and the phone becomes the member account, with status "1"
		// and the chosen password.
		assertEquals(null, Jobs.server().getAccount(guest));
		assertEquals("1", Jobs.server().getAccount(phone).get("status"));
		assertEquals("member34", Jobs.server().getAccount(phone).get("password"));
		Jobs.waitFor(platform::isFinishing);
	}

	@Test
	public void forumStrategyMessageCentreAndNearbyPages() throws Exception {
		Activity game = AccountManagerTest.login(unique("forum"), "pass1234", null);
		BPPlatformEntry.getInstance().BPAccessForum(game);
		started(game);
		assertTrue(page() instanceof BPForumView);
		WebView web = Jobs.view(page(), "bp_forum_webview");
		// The forum WebView loads a URL holding the auto-login action; the strategy page reuses
		// the same WebView id.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("auto.php?action=login"));

		BPPlatformEntry.getInstance().BPAccessStrategy(game);
		started(game);
		web = Jobs.view(page(), "bp_forum_webview");
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("raiders"));

		BPPlatformEntry.getInstance().BPAccessMsg(game);
		started(game);
		assertTrue(page() instanceof BPMessageCenterView);

		// nearby (14) has no page in this SDK: the activity closes at once
		BPPlatformEntry.getInstance().bpAccessNearbyPerson(game);
		assertTrue(started(game).isFinishing());
	}
}
