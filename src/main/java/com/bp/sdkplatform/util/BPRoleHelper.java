/*
 * Reports a game role's lifecycle to the server: creation, login and logout. Each method queues a
 * task on BPThreadPool that builds a form map from the role object, the BPUserInfo singleton and
 * device info, posts it with BPBasicHttp and logs the reply. Role login saves the server's "time"
 * in preferences under the role id. Role logout sends that saved value back as "login_time", so
 * the two methods share state through that preference key.
 */
package com.bp.sdkplatform.util;

import android.util.Log;

import com.bp.sdkplatform.constant.BPConstant;

import java.util.HashMap;

import org.json.JSONObject;

public class BPRoleHelper {
	
	/**
	 * Returns at once because the request runs on a pool thread. Any failure is only printed, so
	 * the caller gets no result or error.
	 */
	public static void createRole(final BPRoleInfo roleInfo) {
		BPThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("action", "game");
					map.put("operation", "addRole");
					map.put("game_id", BPUserInfo.getInstance().getGameId());
					// Values are read when the task runs, not when createRole is called, so
					// changes made in between to roleInfo or the user singleton are what get sent.
					// Appending "" turns a null role id into the text "null".
					map.put("role_id", roleInfo.getRoleId() + "");
					map.put("uid", BPUserInfo.getInstance().getUid());
					map.put("token", BPUserInfo.getInstance().getToken());
					map.put("server_id", roleInfo.getServerId() + "");
					map.put("name", roleInfo.getRoleName());
					map.put("role_icon", roleInfo.getRoleIcon());
					map.put("mac", BPUserInfo.getInstance().getMacAddress());
					map.put("channel_id", BPUserInfo.getInstance().getChannelId());
					map.put("version", roleInfo.getGameVersion());
					map.put("device", BPDeviceInfo.getBrand());
					// The device OS code is always sent as the fixed value "2".
					map.put("deviceOS", "2");
					map.put("OSVersion", BPDeviceInfo.getSystemVersion());
					map.put("sex", roleInfo.getRoleSex());
					map.put("career", roleInfo.getCareerId());
					map.put("vip", roleInfo.getVipValue());
					map.put("experience", roleInfo.getExperience());
					map.put("role_level", roleInfo.getRole_level() + "");
					map.put("role_money", roleInfo.getRole_money() + "");
					map.put("coin", roleInfo.getCoin());
					map.put("payment", roleInfo.getPayment());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_APP_CONTENT, map);
					System.err.println(result);
					Log.d("bpsdk", "createRole: " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * Besides reporting the role as updated, this records the server's login time for later use by
	 * roleLoginOut.
	 */
	public static void roleLogin(final BPRoleInfo roleInfo) {
		BPThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("action", "game");
					map.put("operation", "updateRole");
					map.put("game_id", BPUserInfo.getInstance().getGameId());
					String roleId = roleInfo.getRoleId();
					map.put("role_id", roleId + "");
					map.put("uid", BPUserInfo.getInstance().getUid());
					map.put("token", BPUserInfo.getInstance().getToken());
					map.put("server_id", roleInfo.getServerId() + "");
					map.put("name", roleInfo.getRoleName());
					map.put("is_change_icon", roleInfo.getIsChangeIcon());
					map.put("role_icon", roleInfo.getRoleIcon());
					map.put("role_money", roleInfo.getRole_money() + "");
					map.put("role_level", roleInfo.getRole_level() + "");
					map.put("last_play_time", roleInfo.getLastPlayTime());
					map.put("mac", BPUserInfo.getInstance().getMacAddress());
					map.put("channel_id", BPUserInfo.getInstance().getChannelId());
					map.put("version", roleInfo.getGameVersion());
					map.put("device", BPDeviceInfo.getBrand());
					map.put("deviceOS", "2");
					map.put("OSVersion", BPDeviceInfo.getSystemVersion());
					map.put("sex", roleInfo.getRoleSex());
					map.put("career", roleInfo.getCareerId());
					map.put("vip", roleInfo.getVipValue());
					map.put("experience", roleInfo.getExperience());
					map.put("coin", roleInfo.getCoin());
					map.put("payment", roleInfo.getPayment());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_APP_CONTENT, map);
					System.err.println(result);
					JSONObject json = new JSONObject(result);
					// isNull is true for a missing key as well as a JSON null, so only a real
					// value overwrites the stored time. A reply that is not JSON throws before
					// this point and leaves the old value in place.
					if(!json.isNull("time")) {
						PrefUtil.setPref(roleId, json.getString("time"));
					}
					Log.d("bpsdk", "roleLogin: " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the logout report. Tasks run on a 20-thread pool, so a logout queued right after a
	 * login may run before the login reply has been stored.
	 */
	public static void roleLoginOut(final BPRoleInfo roleInfo) {
		BPThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("action", "game");
					map.put("operation", "roleLogout");
					map.put("game_id", BPUserInfo.getInstance().getGameId());
					String roleId = roleInfo.getRoleId();
					map.put("role_id", roleId + "");
					map.put("uid", BPUserInfo.getInstance().getUid());
					map.put("token", BPUserInfo.getInstance().getToken());
					map.put("server_id", roleInfo.getServerId() + "");
					map.put("name", roleInfo.getRoleName());
					map.put("mac", BPUserInfo.getInstance().getMacAddress());
					map.put("channel_id", BPUserInfo.getInstance().getChannelId());
					map.put("version", roleInfo.getGameVersion());
					map.put("device", BPDeviceInfo.getBrand());
					map.put("deviceOS", "2");
					map.put("OSVersion", BPDeviceInfo.getSystemVersion());
					map.put("sex", roleInfo.getRoleSex());
					map.put("career", roleInfo.getCareerId());
					map.put("vip", roleInfo.getVipValue());
					map.put("experience", roleInfo.getExperience());
					map.put("role_level", roleInfo.getRole_level() + "");
					map.put("role_money", roleInfo.getRole_money() + "");
					map.put("coin", roleInfo.getCoin());
					map.put("payment", roleInfo.getPayment());
					// Falls back to "0" when no roleLogin for this role id has stored a time.
					// Otherwise it sends the most recently stored value, which may come from an
					// earlier session.
					String loginTime = PrefUtil.getPref(roleId, "0");
					map.put("login_time", loginTime);
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_APP_CONTENT, map);
					System.err.println(result);
					Log.d("bpsdk", "roleLoginOut: " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
