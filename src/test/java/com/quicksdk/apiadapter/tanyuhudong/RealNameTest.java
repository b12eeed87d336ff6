/*
 * Tests the real-name flows reached through ExtendAdapter: function 105 opens a guest-auth dialog
 * for an unverified user, and 125 reports the user's real-name info. Each test logs in through
 * ToolbarTest.loggedIn, with or without an ID card, and listens on plugin 10086, whose UserInfo is
 * checked next to the JSON answers the callback collects. The dialog is filled in through its
 * views, with its SMS code taken from the test server. Any registration dialog is dismissed before
 * and after every test so none carries over.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.TYGuestAuthDialog;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

	private final StringBuilder events = new StringBuilder();
	/**
	 * JSON answers given to onSuccess, in order; onFailed records nothing, so a failure shows only
	 * as a missing answer.
	 */
	private final List<JSONObject> answers = new ArrayList<JSONObject>();
	/**
	 * UserInfo objects handed to plugin 10086; the first one carries the real-name state and the
	 * age.
	 */
	private final List<UserInfo> plugin = new ArrayList<UserInfo>();

	private final BaseCallBack callback = new BaseCallBack() {
		public void onSuccess(Object result) {
			answers.add((JSONObject) result);
		}

		public void onFailed(Object result) {
		}
	};

	@Before
	@After
	public void closeTheDialog() {
		BPPlatformEntry.getInstance().dismissRealNameRegistration();
	}

	/** Logged in through the adapter; the host listens on plugin 10086. */
	private Activity game(String user, String idCard) throws Exception {
		// With a null ID card the account is unverified, and login leaves a real-name warning
		// dialog on screen, as each such test's first click shows.
		Activity game = ToolbarTest.loggedIn(user, idCard, events);
		// Only type 10086 is recorded; a listener is added to the Extend instance each time a test
		// calls this.
		Extend.getInstance().addPluginListener((activity, type, params) -> {
			if (type == 10086) {
				plugin.add((UserInfo) params[0]);
			}
		});
		return game;
	}

	/** The guest-auth dialog, filled in after its SMS code was sent. */
	private Dialog fillIn(String phone, String idCard) throws Exception {
		// Expects the guest-auth dialog as the newest dialog, already showing; the caller must
		// have opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof TYGuestAuthDialog);
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		((EditText) Jobs.view(root, "et_ty_guest_auth_phone")).setText(phone);
		Jobs.view(root, "btn_ty_guest_auth_getcode").performClick();
		// The code is sent asynchronously; waiting until the server has one for this phone keeps
		// the caller's later read from finding null.
		Jobs.waitFor(() -> Jobs.server().getLastSmsCode(phone) != null);
		((EditText) Jobs.view(root, "et_ty_guest_auth_name")).setText("李四");
		((EditText) Jobs.view(root, "et_ty_guest_auth_cardnumber")).setText(idCard);
		((EditText) Jobs.view(root, "et_ty_guest_auth_pwd")).setText("newpass1");
		return dialog;
	}

	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// The SDK's toast has its own layout, so its text is read from toast_tv; null when no
		// toast has been shown.
		return toast == null ? null : ((TextView) Jobs.view(toast.getView(), "toast_tv")).getText().toString();
	}

	@Test
	public void registrationVerifiesThePersonAndAnswersTheCallback() throws Exception {
		Activity game = game("rn7reg", null);
		// The warning dialog left by login is passed through first, so the call below opens a
		// fresh dialog.
		Jobs.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "realname_warning_entergame_btn").performClick();
		ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105, callback);
		Dialog dialog = fillIn("13907000001", "110101198001011234");
		View root = dialog.getWindow().getDecorView();
		((EditText) Jobs.view(root, "et_ty_guest_auth_verifycode")).setText(Jobs.server().getLastSmsCode("13907000001"));
		Jobs.view(root, "btn_ty_guest_auth_ok").performClick();
		// The answer comes after a server round trip, so the test waits for it.
		Jobs.waitFor(() -> !answers.isEmpty());

		// The account is created under the phone number; the age the server stored must match both
		// the answer and the plugin's UserInfo.
		String age = Jobs.server().getAccount("13907000001").get("age");
		assertEquals("1", Jobs.server().getAccount("13907000001").get("is_auth"));
		JSONObject json = answers.get(0);
		assertEquals(true, json.getBoolean("realName"));
		assertEquals(Integer.parseInt(age), json.getInt("age"));
		assertFalse(dialog.isShowing());
		assertEquals("1", plugin.get(0).getRealName());
		assertEquals(age, plugin.get(0).getAge());
	}

	@Test
	public void aWrongSmsCodeIsRefusedAndBackAnswersNotVerified() throws Exception {
		Activity game = game("rn7bad", null);
		Jobs.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "realname_warning_entergame_btn").performClick();
		ExtendAdapter.getInstance().callFunctionWithParams(game, 105);
		Dialog dialog = fillIn("13907000002", "110101198001011234");
		View root = dialog.getWindow().getDecorView();
		// Picks a code certain to differ from the one sent: "111111" if the server sent "000000",
		// otherwise "000000".
		String wrong = "000000".equals(Jobs.server().getLastSmsCode("13907000002")) ? "111111" : "000000";
		((EditText) Jobs.view(root, "et_ty_guest_auth_verifycode")).setText(wrong);
		Jobs.view(root, "btn_ty_guest_auth_ok").performClick();
		Jobs.waitFor(() -> "验证码错误".equals(toast()));
		assertTrue(dialog.isShowing());
		// A refused code creates no account for the phone.
		assertNull(Jobs.server().getAccount("13907000002"));

		// The back button closes the dialog unverified, and the plugin hears realName "0".
		Jobs.view(root, "ty_iv_left_btn").performClick();
		assertFalse(dialog.isShowing());
		assertEquals("0", plugin.get(0).getRealName());
	}

	@Test
	public void aVerifiedUserGetsTheAnswerAtOnce() throws Exception {
		Activity game = game("rn7done", "110101198001011234");
		Dialog before = ShadowDialog.getLatestDialog();
		ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105, callback);
		// A verified user gets no new dialog: the newest dialog is the one from before, and the
		// answer is already in without waiting.
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertEquals(true, answers.get(0).getBoolean("realName"));
		assertEquals(Integer.parseInt(Jobs.server().getAccount("rn7done").get("age")), answers.get(0).getInt("age"));
	}

	@Test
	public void realNameInfoGoesToTheCallbackAndThePlugin() throws Exception {
		Activity game = game("rn7info", "110101198001011234");
		ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 125, callback);
		JSONObject json = answers.get(0);
		String age = Jobs.server().getAccount("rn7info").get("age");
		assertEquals(Jobs.server().getAccount("rn7info").get("uid"), json.getString("uid"));
		assertEquals(Integer.parseInt(age), json.getInt("age"));
		assertEquals(true, json.getBoolean("realName"));
		// For this verified user the answer to 125 also holds resumeGame true and an empty other
		// field.
		assertEquals(true, json.getBoolean("resumeGame"));
		assertEquals("", json.getString("other"));
		assertEquals("1", plugin.get(0).getRealName());
		assertEquals(age, plugin.get(0).getAge());
	}
}
