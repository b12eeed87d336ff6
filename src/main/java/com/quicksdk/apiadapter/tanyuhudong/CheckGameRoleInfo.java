package com.quicksdk.apiadapter.tanyuhudong;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Checks the role info the game hands over before the adapter reads it: every null or empty
 * field becomes "" (the friend list becomes "{}"), so later reads never meet null. A null role is
 * left as it is.
 */
public class CheckGameRoleInfo {

	public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
		if (gameRoleInfo == null) {
			return;
		}
		Utiles.checkRoleInfo(gameRoleInfo, "");
	}
}
