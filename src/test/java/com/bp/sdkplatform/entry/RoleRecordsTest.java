/*
 * Robolectric tests checking that role calls on BPPlatformEntry reach the server. BPCreateRole
 * should leave an "addRole" record and a dynamics post. BPRoleLogin should leave an "updateRole"
 * record and store its time in preferences, keyed by role id, and BPRoleLoginOut sends that time
 * back as login_time. Role ids carry System.nanoTime so records from earlier runs or tests can't
 * match.
 */
package com.bp.sdkplatform.entry;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.util.BPRoleInfo;
import com.bp.sdkplatform.util.PrefUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleRecordsTest {

	/** The server's record of this operation for the role, or null. */
	private static Map<String, String> record(String operation, String roleId) throws Exception {
		// Returns the first record matching both operation and role_id, or null when none exists
		// yet; the tests poll on that null.
		for (Map<String, String> r : Jobs.server().getRoleRecords()) {
			if (operation.equals(r.get("operation")) && roleId.equals(r.get("role_id"))) {
				return r;
			}
		}
		return null;
	}

	private static BPRoleInfo role(String roleId) {
		BPRoleInfo role = new BPRoleInfo();
		role.setRoleId(roleId);
		// Server 3, the name and level 12 are fixed so the asserts can compare against known
		// values; the server id is sent back as the string "3".
		role.setServerId(3);
		role.setRoleName("剑客" + roleId);
		role.setRole_level(12);
		return role;
	}

	@Test
	public void createdRoleIsRecordedAndPosted() throws Exception {
		Activity game = Jobs.launchLoggedIn("role" + System.nanoTime() % 100000000, "pw123456");
		String roleId = "c" + System.nanoTime();
		BPPlatformEntry.getInstance().BPCreateRole(game, role(roleId));
		Jobs.waitFor(() -> record("addRole", roleId) != null);
		assertEquals(BPPlatformEntry.getInstance().BPGetUid(), record("addRole", roleId).get("uid"));
		assertEquals("剑客" + roleId, record("addRole", roleId).get("name"));
		assertEquals("3", record("addRole", roleId).get("server_id"));
		// The post for a new role must name the role and its server id, 3.
		Jobs.waitFor(() -> Jobs.server().getDynamics().stream()
				.anyMatch(post -> post.get("content").contains("剑客" + roleId + "在3区服")));
	}

	@Test
	public void roleLogoutSendsTheTimeOfItsLogin() throws Exception {
		Jobs.launchLoggedIn("role" + System.nanoTime() % 100000000, "pw123456");
		String roleId = "l" + System.nanoTime();
		BPPlatformEntry.getInstance().BPRoleLogin(role(roleId));
		// PrefUtil keeps the role's login time under its role id; "0" is the default and means not
		// stored yet.
		Jobs.waitFor(() -> !"0".equals(PrefUtil.getPref(roleId, "0")));
		String loginTime = record("updateRole", roleId).get("time");
		// The stored time must equal the time in the server's "updateRole" record.
		assertEquals(loginTime, PrefUtil.getPref(roleId, "0"));

		BPPlatformEntry.getInstance().BPRoleLoginOut(role(roleId));
		Jobs.waitFor(() -> record("roleLogout", roleId) != null);
		// Logout must send the time stored at login, not a new one.
		assertEquals(loginTime, record("roleLogout", roleId).get("login_time"));
	}
}
