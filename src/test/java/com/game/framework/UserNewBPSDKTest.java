/*
 * Exercises UserNewBPSDK the way the host framework would. Each start() launches a game Activity,
 * sets the plug-in parameters and builds a new plug-in, which reports init and each later action
 * as a UserWrapper.ActionResult. UserWrapper keeps one list for all plug-in instances, so
 * results() filters it down to the current plugin, and each wait counts those entries: one after
 * init, two after login. The tests drive login, logout, the toolbar, role upload, real-name
 * registration and helper calls, then check the reported codes and the test server's records.
 */
package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.share.BPPendantPrefUtil;
import com.bp.sdkplatform.share.TYFloatingPendentView;
import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;
import com.sdk.util.DES;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class UserNewBPSDKTest {

	private Activity game;
	private UserNewBPSDK plugin;

	/** The framework builds the plug-in with the game Activity, launched with the account when given. */
	private void start(String username, String password) throws Exception {
		Intent intent = new Intent();
		if (username != null) {
			// Credentials travel DES-encrypted in the launch extras. With a null username the
			// intent has no extras and the plug-in starts without an account.
			intent.putExtra("username", DES.encryptDES(username));
			intent.putExtra("password", DES.encryptDES(password));
		}
		Jobs.server();
		Jobs.freshStart();
		// setup() takes the Activity through create, start and resume before the plug-in receives
		// it.
		game = Robolectric.buildActivity(Activity.class, intent).setup().get();
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("appKey", "standin");
		// The parameters are set before the plug-in is built, because building it starts init.
		PluginHelper.setParamsInfo(info);
		plugin = new UserNewBPSDK(game);
		// The first result is the init report, and later waits count up from it.
		Jobs.waitFor(() -> results().size() > 0);
	}

	/** A new account, launched and logged in through login(); its name. */
	private String loggedIn(String idCard) throws Exception {
		String name = "plug" + System.nanoTime() % 100000000;
		// A null idCard also leaves the real name null, which gives an account without real-name
		// data.
		Jobs.server().addAccount(name, "pw123456", null, idCard == null ? null : "张三", idCard);
		start(name, "pw123456");
		plugin.login();
		// Waits for two entries, init then login; code 0 means success.
		Jobs.waitFor(() -> results().size() > 1);
		assertEquals(0, last().code);
		return name;
	}

	/** What this test's plug-in reported. */
	private List<UserWrapper.ActionResult> results() {
		// Compares by identity, so results from plug-ins built by earlier starts in the same test
		// are dropped as well.
		List<UserWrapper.ActionResult> mine = new ArrayList<UserWrapper.ActionResult>();
		for (UserWrapper.ActionResult r : UserWrapper.getActionResults()) {
			if (r.plugin == plugin) {
				mine.add(r);
			}
		}
		return mine;
	}

	private UserWrapper.ActionResult last() {
		// Throws an index error if nothing has been reported yet.
		return results().get(results().size() - 1);
	}

	@Test
	public void initReportsSuccessAndGivesTheSdkItsResourceContext() throws Exception {
		// Destroying an unrelated Activity clears the adapter's context, so the lookup below
		// passes only if start() supplies a context again.
		ActivityAdapter.getInstance().onDestroy(Robolectric.buildActivity(Activity.class).get()); // no context left
		start(null, null);
		assertEquals(0, last().code);
		assertEquals(0x7f030000, ActivityAdapter.getResId("app_icon", "mipmap"));
	}

	@Test
	public void loginReportsTheUserAndAWrongPasswordPassesTheSdksCode() throws Exception {
		String name = "plug" + System.nanoTime() % 100000000;
		Jobs.server().addAccount(name, "pw123456", null, "张三", "110101199001011234");
		start(name, "wrong-pw");
		plugin.login();
		Jobs.waitFor(() -> results().size() > 1);
		// Code 1 comes from the SDK's wrong-password reply and is passed on unchanged.
		assertEquals(1, last().code);

		// A second start builds a new plug-in, so results() no longer sees the failed attempt.
		start(name, "pw123456");
		plugin.login();
		Jobs.waitFor(() -> results().size() > 1);
		assertEquals(0, last().code);
		assertEquals(Jobs.server().getAccount(name).get("uid"), plugin.getUserID());
		assertTrue(plugin.isLogined());
		assertTrue(plugin.isRealNameAuthed());
	}

	@Test
	public void logoutEndsTheSessionOnTheServer() throws Exception {
		String name = loggedIn("110101199001011234");
		plugin.logout();
		Jobs.waitFor(() -> Jobs.server().getAccount(name).get("token").isEmpty());
		assertFalse(plugin.isLogined());
	}

	@Test
	public void toolBarShowsAtTheRightEdgeAndHides() throws Exception {
		loggedIn("110101199001011234");
		// no position kept from an earlier pendant, which would take precedence over the place
		BPPendantPrefUtil.getInstance(game).setIntPref(TYFloatingPendentView.BP_PENDANT_X, BPPendantPrefUtil.BP_NO_PENDANT_COORD);
		WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
		int before = windows(wm).size();
		// The menu and the logo are each added as a separate window, two in all.
		plugin.showToolBar(6);
		Jobs.waitFor(() -> windows(wm).size() == before + 2);
		View logo = windows(wm).get(before + 1); // the menu window first, then the logo
		assertEquals(View.VISIBLE, logo.getVisibility());
		int x = ((WindowManager.LayoutParams) logo.getLayoutParams()).x;
		// The logo sits flush with the right edge. With a 1080-pixel-wide screen and a 120-pixel
		// logo, x is 960.
		assertEquals(game.getResources().getDisplayMetrics().widthPixels - logo.getLayoutParams().width, x);
		plugin.hideToolBar();
		// Hiding the toolbar removes both windows.
		Jobs.waitFor(() -> windows(wm).size() == before);
	}

	private static List<View> windows(WindowManager wm) {
		// Robolectric's shadow lists the views added to this WindowManager in the order they were
		// added.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	@Test
	public void roleSubmitUploadsDataTypes2To4Only() throws Exception {
		loggedIn("110101199001011234");
		plugin.submitLoginGameRole(role("1", "r-enter"));
		plugin.submitLoginGameRole(role("3", "r-levelup"));
		// The absence of r-enter is checked only after r-levelup, which was submitted later, has
		// arrived.
		Jobs.waitFor(() -> uploaded("r-levelup") != null);
		assertEquals(null, uploaded("r-enter"));
		assertEquals("剑士", uploaded("r-levelup").get("role_name"));
		assertEquals(plugin.getUserID(), uploaded("r-levelup").get("uid"));
	}

	private static JSONObject role(String dataType, String roleId) throws Exception {
		// Every field is given as a string; only dataType and roleId differ between calls.
		return new JSONObject().put("dataType", dataType).put("zoneId", "1").put("zoneName", "一区")
				.put("roleId", roleId).put("roleName", "剑士").put("roleLevel", "10").put("balance", "0")
				.put("partyName", "").put("vipLevel", "1").put("roleCTime", "1700000000")
				.put("roleLevelMTime", "1700000100");
	}

	private static Map<String, String> uploaded(String roleId) throws Exception {
		for (Map<String, String> m : Jobs.server().getUploadedRoles()) {
			// Matches on the server's snake_case role_id key.
			if (roleId.equals(m.get("role_id"))) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void deviceIdQQGroupAndSupportedFunctions() throws Exception {
		start(null, null);
		assertFalse(plugin.getDeviceId().isEmpty());
		assertTrue(plugin.joinQQGroup("k123"));
		// The started intent's data ends with the group key URL-encoded, with "=" written as %3D.
		assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("k%3Dk123"));
		assertTrue(plugin.isSupportFunction("showToolBar"));
		// An unsupported name returns false rather than throwing.
		assertFalse(plugin.isSupportFunction("pay"));
	}

	@Test
	public void realNameRegisterReportsSuccessWithCode14() throws Exception {
		loggedIn(null);
		assertFalse(plugin.isRealNameAuthed());
		plugin.realNameRegister();
		// Waits until a showing dialog contains the auth OK button, not merely until any dialog
		// shows.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Jobs.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_ty_guest_auth_ok") != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		// The remainder modulo 90000000, plus 10000000, always has eight digits, so the result is
		// an 11-digit number starting with 139.
		String phone = "139" + (10000000 + System.nanoTime() % 90000000);
		((EditText) Jobs.view(root, "et_ty_guest_auth_phone")).setText(phone);
		Jobs.view(root, "btn_ty_guest_auth_getcode").performClick();
		Jobs.waitFor(() -> Jobs.server().getLastSmsCode(phone) != null);
		((EditText) Jobs.view(root, "et_ty_guest_auth_verifycode")).setText(Jobs.server().getLastSmsCode(phone));
		((EditText) Jobs.view(root, "et_ty_guest_auth_name")).setText("张三");
		((EditText) Jobs.view(root, "et_ty_guest_auth_cardnumber")).setText("110101199001011234");
		((EditText) Jobs.view(root, "et_ty_guest_auth_pwd")).setText("pw654321");
		Jobs.view(root, "btn_ty_guest_auth_ok").performClick();
		Jobs.waitFor(() -> last().code == 14);
		// For code 14 the message is JSON that carries status and msg.
		JSONObject status = new JSONObject(last().msg);
		assertEquals("success", status.getString("status"));
		assertEquals("AUTH_SUCCESSED", status.getString("msg"));
		assertTrue(plugin.isRealNameAuthed());
	}
}
