/*
 * Bridges the platform's account calls to QuickSDK's user interface. On code 0, login reads uid,
 * user name, token and age from the platform and stores the adult flag and age on ExtendAdapter.
 * It then builds the UserInfo that is handed, with the login notifier, to Connect. The same login
 * call registers the platform logout listener, so logout only asks the platform to log out; its
 * result arrives through that listener, which clears the stored user and the ExtendAdapter values.
 * setGameRoleInfo forwards role data to the platform, with times in Unix seconds.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.listener.BPLoginListener;
import com.bp.sdkplatform.listener.BPLogoutListener;
import com.bp.sdkplatform.listener.BPPlatformExitListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {

	private String tag = ActivityAdapter.tag;
	/**
	 * Null until a login or account switch succeeds, and set back to null on logout; getUserInfo
	 * returns whatever is current.
	 */
	private UserInfo userInfo = null;

	@Override
	public void login(final Activity activity) {
		Log.d(tag, "login");
		try {
			// The platform exit call is made before every login attempt. Its callback is empty and
			// BPLogin follows immediately, so login does not wait for it.
			BPPlatformEntry.getInstance().BPPlatformExit(new BPPlatformExitListener() {
				
				@Override
				public void callback() {
				}
			});
			BPPlatformEntry.getInstance().BPLogin(activity,
					new BPLoginListener() {
						@Override
						public void onCanceled() {
							loginCanceled();
						}

						@Override
						public void finishLogin(int code) {
							switch (code) {
							case 0:
								// The pendant is shown only after a successful login; both
								// successful logout branches destroy it again.
								BPPlatformEntry.getInstance().BPShowPendant(activity, 0, 0);
								String uid = BPPlatformEntry.getInstance().BPGetUid();
								String userName = BPPlatformEntry.getInstance().BPGetUserInfo().getUserName();
								String token = BPPlatformEntry.getInstance().BPGetToken();
								// The adult flag passed on is fixed at true; only the age comes
								// from the platform, through TYGetAge.
								boolean IsAdultChannel = true;
								int adultAge = BPPlatformEntry.getInstance().TYGetAge();
								ExtendAdapter.getInstance().setAdultChannel(IsAdultChannel);
								ExtendAdapter.getInstance().setAgeChannel(adultAge);
								Log.d(tag,"adultChannel ==== "+IsAdultChannel);
								Log.d(tag,"age ==== "+adultAge);
								loginSuccessed(activity, uid, userName, token);
								break;
							// Code 1 and every other non-zero code end the same way, with the code
							// appended to the failure text.
							case 1:
								loginFailed("登录失败:"+code);
								break;

							default:
								loginFailed("登录失败:"+code);
								break;
							}
						}
					});
			
			// The listener is registered inside login, so logout results are reported only after
			// login has been called at least once.
			BPPlatformEntry.getInstance().BPSetOnLogoutListener(new BPLogoutListener(){
				@Override
				public void callback(int status) {
					// Statuses 1 and 0 are both treated as a completed logout. Any other status
					// becomes a failure that carries the status number.
					if (1 == status) {
						  BPPlatformEntry.getInstance().BPDestroyPendant(activity);
						 logoutSuccessed();
					} else if (0 == status) {
						  BPPlatformEntry.getInstance().BPDestroyPendant(activity);
						  logoutSuccessed();
					} else {
						logoutFailed("登出失败:"+status);
					}
				}
			});
			
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	@Override
	public void logout(Activity activity) {
		Log.d(tag, "logout");
		try {
			// Success is not reported here; it arrives through the logout listener set up in
			// login.
			BPPlatformEntry.getInstance().BPLogout(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	//角色信息接口
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo,boolean createRole) {
		Log.d(tag, "setGameRoleInfo");
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
		String serverID = gameRoleInfo.getServerID();
		String serverName = gameRoleInfo.getServerName();
		String roleId = gameRoleInfo.getGameRoleID();
		String roleName = gameRoleInfo.getGameRoleName();
		String roleLevel = gameRoleInfo.getGameRoleLevel();
		String roleBalance = gameRoleInfo.getGameBalance();
		String vip = gameRoleInfo.getVipLevel();
		String party = gameRoleInfo.getPartyName();
		// Create time defaults to now in Unix seconds. A non-empty create time from the game
		// replaces it, and text that does not parse as a long falls back to the current time
		// through stringToLong's default.
		long roleCTime = System.currentTimeMillis() / 1000;
		if (!TextUtils.isEmpty(gameRoleInfo.getRoleCreateTime())) {
			roleCTime = Utiles.stringToLong(gameRoleInfo.getRoleCreateTime(), roleCTime);
		}
		// The level-change time sent is always the moment of this call, in seconds.
		long roleLevelMTime =  System.currentTimeMillis() / 1000;

		System.out.println("===upload UserInfo ====");
		BPPlatformEntry.getInstance().BPUploadRoleInfo(
				serverID, //玩家所在服务器
				serverName, //玩家所在服务器名字
				roleId, // 玩家角色id
				roleName, //玩家角色名字
				roleLevel, // 玩家角色等级
				roleBalance, //玩家角色游戏币数量
				party, //玩家所在帮派名
				vip, //玩家vip等级
				roleCTime, //角色的创建时间
				roleLevelMTime);

	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	public void loginSuccessed(Activity activity, String uid, String userName, String token){
		Log.d(tag, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// This method notifies nothing itself; the login notifier is handed to Connect together
		// with the new UserInfo.
		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
	}

	public void loginFailed(Throwable error) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(error);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(error.getMessage(), "");
		}
	}

	public void loginFailed(String content) {
		Log.e(tag, "login failed content：" + content);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(content == null ? "" : content, "");
		}
	}

	public void loginCanceled(){
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void switchAccountSuccessed(Activity activity, String uid, String userName, String token){
		Log.d(tag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// Same steps as loginSuccessed, but the switch-account notifier is handed to Connect
		// instead.
		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	public void switchAccountFailed(String content) {
		Log.e(tag, "switchAccount failed content：" + content);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content == null ? "" : content, "");
		}
	}

	public void switchAccountCanceled(){
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void logoutSuccessed(){
		Log.d(tag, "logout successed");
		//退出要恢复初始值
		ExtendAdapter.getInstance().setAdultChannel(false);
		ExtendAdapter.getInstance().setAgeChannel(-1);
		// Clearing the user makes getUserInfo return null after logout.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void logoutFailed(Throwable error) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(error);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(error.getMessage(), "");
		}
	}

	public void logoutFailed(String content) {
		Log.e(tag, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(content == null ? "" : content, "");
		}
	}

	public static UserAdapter getInstance() {
		return UserAdapter.AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static UserAdapter adapter = new UserAdapter();
	}
}
