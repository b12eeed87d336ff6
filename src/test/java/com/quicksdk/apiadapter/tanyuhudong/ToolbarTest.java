/*
 * Tests the floating toolbar that the adapters add after login as two window-manager windows, a
 * logo window and a menu window, each found by a named child view. loggedIn sets up the account,
 * runs application init, launches the game activity, registers the notifiers, then calls
 * SdkAdapter.init and UserAdapter.login, in that order. Every notifier callback appends to the
 * shared events builder. The tests then find windows through window and menuItem and check what
 * extension calls 104 and 103, onDestroy, logout and each menu item do to the windows, activities
 * and events.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.activity.TYAccManagerDialog;
import com.bp.sdkplatform.activity.TYGiftCodeActivity;
import com.bp.sdkplatform.chat.TYChatActivity;
import com.bp.sdkplatform.share.BPPendantPrefUtil;
import com.bp.sdkplatform.share.TYFloatingPendentView;
import com.bp.sdkplatform.util.TYAccManagerUtil;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.sdk.util.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

	/**
	 * Each callback appends a tag ending in ';', so tests match with indexOf or endsWith. For
	 * example, after loggedIn and a logout the text ends with "logout;".
	 */
	private final StringBuilder events = new StringBuilder();

	/**
	 * The game launched with a new account of the stand-in server (DES extras "username"/"password"),
	 * after SdkAdapter.init and UserAdapter.login; the notifiers' results go to events.
	 */
	static Activity loggedIn(String user, String idCard, final StringBuilder events) throws Exception {
		// The real-name fields are both null when idCard is null. The password added here must
		// match the one encrypted into the launch intent below.
		Jobs.server().addAccount(user, "pass1234", null, idCard == null ? null : "张三", idCard);
		Jobs.freshStart();
		ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
		Intent launch = new Intent().putExtra("username", DES.encryptDES(user)).putExtra("password", DES.encryptDES("pass1234"));
		Activity game = Robolectric.buildActivity(Activity.class, launch).setup().get();
		// The notifiers are registered before SdkAdapter.init, so the init result reaches events.
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			public void onSuccess() {
				events.append("init;");
			}

			public void onFailed(String message, String trace) {
				events.append("initFailed;");
			}
		}).setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo userInfo) {
				events.append("login:").append(userInfo.getUID()).append(';');
			}

			public void onCancel() {
				events.append("loginCancel;");
			}

			public void onFailed(String message, String trace) {
				events.append("loginFailed;");
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			public void onSuccess() {
				events.append("logout;");
			}

			public void onFailed(String message, String trace) {
				events.append("logoutFailed;");
			}
		});
		SdkAdapter.getInstance().init(game);
		// The condition matches both "init;" and "initFailed;", so a failed init also ends the
		// wait.
		Jobs.waitFor(() -> events.indexOf("init") >= 0);
		UserAdapter.getInstance().login(game);
		// Like the init wait, this one also ends on "loginCancel;" or "loginFailed;". That is why
		// the next line checks for "login:" specifically.
		Jobs.waitFor(() -> events.indexOf("login") >= 0);
		assertTrue(events.toString(), events.indexOf("login:") >= 0);
		return game;
	}

	/** The windows the toolbar has added: the logo window and the menu window, found by their views. */
	private static View window(Context context, String viewName) {
		// The shadow lists every view added to the window manager. window returns the first root
		// view that contains viewName, or null when there is none, which the tests use to assert
		// that a window was removed.
		ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = wm.getViews();
		for (View v : views) {
			if (Jobs.view(v, viewName) != null) {
				return v;
			}
		}
		return null;
	}

	/** An item of the toolbar's menu. */
	static View menuItem(Context context, String name) {
		// Looks up the item only inside the window that holds the menu layout.
		return Jobs.view(window(context, "ll_floating_menu"), name);
	}

	@Test
	public void toolbarIsShownAfterLoginRemovedBy104AndOnDestroyAndShownBy103() throws Exception {
		BPPendantPrefUtil saved = BPPendantPrefUtil.getInstance(RuntimeEnvironment.getApplication());
		// Both saved coordinates are set to the no-coordinate value, so the logo's y checked below
		// comes from the default placement rather than from a position an earlier run saved.
		saved.setIntPref(TYFloatingPendentView.BP_PENDANT_X, BPPendantPrefUtil.BP_NO_PENDANT_COORD);
		saved.setIntPref(TYFloatingPendentView.BP_PENDANT_Y, BPPendantPrefUtil.BP_NO_PENDANT_COORD);
		Activity game = loggedIn("tb7show", "110101199001011234", events);
		View logo = window(game, "logo_view_imageView");
		assertNotNull(logo);
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertNotNull(window(game, "ll_floating_menu"));
		// UserAdapter shows it at (0, 0): the top left corner
		assertEquals(0, ((WindowManager.LayoutParams) logo.getLayoutParams()).y);

		// Call 104 removes both the logo window and the menu window.
		ExtendAdapter.getInstance().callFunction(game, 104);
		assertNull(window(game, "logo_view_imageView"));
		assertNull(window(game, "ll_floating_menu"));

		// Call 103 brings the logo back as a visible window.
		ExtendAdapter.getInstance().callFunction(game, 103);
		Jobs.waitFor(() -> true);
		assertEquals(View.VISIBLE, window(game, "logo_view_imageView").getVisibility());

		// onDestroy removes both windows even after 103 has shown them again.
		ActivityAdapter.getInstance().onDestroy(game);
		assertNull(window(game, "logo_view_imageView"));
		assertNull(window(game, "ll_floating_menu"));
	}

	@Test
	public void logoutRemovesTheToolbar() throws Exception {
		Activity game = loggedIn("tb7logout", "110101199001011234", events);
		assertNotNull(window(game, "logo_view_imageView"));
		UserAdapter.getInstance().logout(game);
		assertTrue(events.toString(), events.toString().endsWith("logout;"));
		assertNull(window(game, "logo_view_imageView"));
		assertNull(window(game, "ll_floating_menu"));
	}

	@Test
	public void eachMenuItemOpensItsPage() throws Exception {
		Activity game = loggedIn("tb7menu", "110101199001011234", events);
		View menu = window(game, "ll_floating_menu");

		TYAccManagerUtil.tyAccManagerDialog = null; // none left from an earlier game
		Jobs.view(menu, "menu_account").performClick();
		Jobs.waitFor(() -> true);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TYAccManagerDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TYAccManagerUtil.dismissAccDialog();

		Jobs.view(menu, "menu_giftpackage").performClick();
		// The gift item starts TYGiftCodeActivity from the game activity.
		assertEquals(TYGiftCodeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		assertEquals(View.VISIBLE, Jobs.view(menu, "menu_community").getVisibility());
		Jobs.view(menu, "menu_community").performClick();
		Intent community = shadowOf(game).getNextStartedActivity();
		assertEquals(BPPublicActivity.class.getName(), community.getComponent().getClassName());
		// Community and strategy both open BPPublicActivity and differ only in the int extra
		// "tag": 21 here, 19 below.
		assertEquals(21, community.getIntExtra("tag", 0));

		Jobs.view(menu, "menu_stragety").performClick();
		Intent strategy = shadowOf(game).getNextStartedActivity();
		assertEquals(BPPublicActivity.class.getName(), strategy.getComponent().getClassName());
		assertEquals(19, strategy.getIntExtra("tag", 0));

		Jobs.view(menu, "menu_feedback").performClick();
		// Feedback starts its activity from the application, not the game activity, so the
		// application's shadow is read.
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TYChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("msgCenter", chat.getStringExtra("enterFlag"));
	}

	@Test
	public void exitItemAsksThenLogsOutToTheLogoutNotifier() throws Exception {
		Activity game = loggedIn("tb7exit", "110101199001011234", events);
		menuItem(game, "menu_exit").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the menu slides back
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		// No logout may reach the notifier before the confirmation is accepted.
		assertEquals(-1, events.indexOf("logout"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.waitFor(() -> true);
		assertTrue(events.toString(), events.toString().endsWith("logout;"));
		assertNull(window(game, "logo_view_imageView"));
		// After the confirmed logout, UserAdapter holds no user info for the game.
		assertNull(UserAdapter.getInstance().getUserInfo(game));
	}
}
