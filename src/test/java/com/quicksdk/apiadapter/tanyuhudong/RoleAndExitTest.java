/*
 * Tests three adapter calls: setGameRoleInfo, whose upload the test server records field by field,
 * SdkAdapter.exit, and the exit listener BPPlatformEntry calls when the feedback chat is left.
 * Events are strings appended to one builder, so each check reads its whole text or its end.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.chat.TYChatActivity;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.notifier.ExitNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoleAndExitTest {

	private final StringBuilder events = new StringBuilder();

	/**
	 * Linear search of the uploaded roles by role_id; returns null until the upload arrives, which
	 * lets it serve as the wait condition below.
	 */
	private Map<String, String> uploaded(String roleId) throws Exception {
		List<Map<String, String>> roles = Jobs.server().getUploadedRoles();
		for (Map<String, String> role : roles) {
			if (roleId.equals(role.get("role_id"))) {
				return role;
			}
		}
		return null;
	}

	@Test
	public void setGameRoleInfoUploadsTheRoleWithEmptyFieldsAsEmpty() throws Exception {
		Activity game = ToolbarTest.loggedIn("re7role", "110101199001011234", events);
		GameRoleInfo role = new GameRoleInfo();
		role.setServerID("7");
		role.setServerName("七区");
		role.setGameRoleID("r7-role");
		role.setGameRoleName("渔夫");
		role.setGameRoleLevel("12");
		role.setGameBalance("300");
		role.setVipLevel("2");
		role.setRoleCreateTime("1600000000");
		// The party name is left unset on the role; the upload must carry it as an empty string
		// rather than drop it.
		UserAdapter.getInstance().setGameRoleInfo(game, role, false);
		Jobs.waitFor(() -> uploaded("r7-role") != null);

		Map<String, String> sent = uploaded("r7-role");
		assertEquals(Jobs.server().getAccount("re7role").get("uid"), sent.get("uid"));
		assertEquals("7", sent.get("server_id"));
		assertEquals("七区", sent.get("server_name"));
		assertEquals("渔夫", sent.get("role_name"));
		assertEquals("12", sent.get("role_level"));
		assertEquals("300", sent.get("balance"));
		assertEquals("2", sent.get("vip_level"));
		assertEquals("", sent.get("party_name"));
		assertEquals("1600000000", sent.get("ctime"));
		// mtime is never set on the role, yet it must come out later than the given ctime of
		// 1600000000.
		assertTrue(Long.parseLong(sent.get("mtime")) > 1600000000L);
	}

	@Test
	public void exitReachesTheExitNotifier() throws Exception {
		Activity game = Jobs.gameActivity();
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			public void onSuccess() {
				events.append("exit");
			}

			public void onFailed(String message, String trace) {
				events.append("failed");
			}
		});
		// exit reports onSuccess before returning, so no wait is needed.
		SdkAdapter.getInstance().exit(game);
		assertEquals("exit", events.toString());
	}

	@Test
	public void leavingTheChatCallsTheExitListenerThatWasSet() throws Exception {
		Activity game = ToolbarTest.loggedIn("re7chat", "110101199001011234", events);
		// The listener given here is the one the chat's back button must call.
		BPPlatformEntry.getInstance().BPPlatformExit(() -> events.append("back to game"));
		ToolbarTest.menuItem(game, "menu_feedback").performClick();
		ActivityController<TYChatActivity> screen = Robolectric.buildActivity(TYChatActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		TYChatActivity chat = screen.get();
		View back = Jobs.view(chat.getWindow().getDecorView(), "common_left_imageview");
		back.performClick();
		assertTrue(events.toString(), events.toString().endsWith("back to game"));
		assertTrue(chat.isFinishing());
		// The controller takes the page through the rest of its lifecycle so it does not outlive
		// the test.
		screen.pause().stop().destroy();
	}
}
