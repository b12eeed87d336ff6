/*
 * Drives the phone-verification dialog that BPPlatformEntry.bpVerifyPhone opens for a logged-in
 * account. It types into the dialog's fields by id and checks both the listener's callbacks and
 * the account record on the test server. The anonymous listener appends one token per callback to
 * a shared StringBuilder, so each assertion compares the whole ordered call history, and each wait
 * polls that builder's length or suffix. Typing, clicking, reading the SMS code and making unique
 * names come from AccountManagerTest.
 */
package com.bp.sdkplatform.entry;

import static com.bp.sdkplatform.entry.AccountManagerTest.click;
import static com.bp.sdkplatform.entry.AccountManagerTest.smsCode;
import static com.bp.sdkplatform.entry.AccountManagerTest.type;
import static com.bp.sdkplatform.entry.AccountManagerTest.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.view.BpBindPhoneDialog;
import com.bp.sdkplatform.view.BpPhoneVerifyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneTest {

	/**
	 * Ordered record of listener callbacks, such as "code;verifyFailed:-25;". JUnit makes a new
	 * instance for each test, so each test starts with it empty.
	 */
	private final StringBuilder calls = new StringBuilder();

	private final BpPhoneVerifyListener listener = new BpPhoneVerifyListener() {
		@Override
		public void onGetVerifycodeSucceed() {
			calls.append("code;");
		}

		@Override
		public void onGetVerifycodeFailed(int code) {
			calls.append("codeFailed:").append(code).append(';');
		}

		@Override
		public void onVerifyPhoneSucceed() {
			calls.append("verified;");
		}

		@Override
		public void onVerifyPhoneFailed(int code) {
			calls.append("verifyFailed:").append(code).append(';');
		}
	};

	/**
	 * Opens the dialog and returns its decor view, which is the root the id lookups search. The
	 * assertion fails at once if the latest dialog is some other kind.
	 */
	private View open(Activity game) {
		BPPlatformEntry.getInstance().bpVerifyPhone(game, listener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BpBindPhoneDialog);
		return dialog.getWindow().getDecorView();
	}

	@Test
	public void verifiesThePhoneAfterRefusingAWrongCode() throws Exception {
		String name = unique("verify");
		// Builds an 11-digit number: the remainder lies in 0..89999998, so the added part always
		// has 8 digits. A remainder of 5 gives "13010000005".
		String phone = "130" + (10000000 + System.nanoTime() / 1000 % 89999999);
		View root = open(AccountManagerTest.login(name, "pass1234", null));
		type(root, "et_phone", phone);
		String code = smsCode(root, "iv_get_verify_code", phone);
		Jobs.waitFor(() -> calls.length() > 0);
		assertEquals("code;", calls.toString());

		// Picks a six-digit code that cannot equal the real one, so the first submit must be
		// refused.
		type(root, "et_verify_code_input", code.equals("000000") ? "111111" : "000000");
		click(root, "btn_bind");
		// "code;" is five characters long, so this waits until the verify callback appends
		// something after it.
		Jobs.waitFor(() -> calls.length() > 5);
		assertEquals("code;verifyFailed:-25;", calls.toString());
		// A refused code leaves the account's phone empty on the server.
		assertEquals("", Jobs.server().getAccount(name).get("phone"));

		type(root, "et_verify_code_input", code);
		click(root, "btn_bind");
		Jobs.waitFor(() -> calls.toString().endsWith("verified;"));
		assertEquals(phone, Jobs.server().getAccount(name).get("phone"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPhoneOfAnotherAccountGetsNoCode() throws Exception {
		// Same range as the other test's number, with the remainder shifted by 7.
		String taken = "130" + (10000000 + (System.nanoTime() / 1000 + 7) % 89999999);
		Jobs.server().addAccount(unique("owner"), "pass1234", taken, null, null);
		View root = open(AccountManagerTest.login(unique("verify"), "pass1234", null));
		type(root, "et_phone", taken);
		click(root, "iv_get_verify_code");
		Jobs.waitFor(() -> calls.length() > 0);
		assertEquals("codeFailed:-30;", calls.toString());
		// No SMS code is issued for a number that another account already owns.
		assertEquals(null, Jobs.server().getLastSmsCode(taken));
	}
}
