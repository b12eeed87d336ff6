/*
 * Sends account, login, role, social, gift-code, payment-limit and session-tracking requests to
 * the platform server, with one static method per request. Each method fills a HashMap of string
 * parameters, where "action" and "operation" name the server-side call and the other values come
 * from its arguments and the shared BPUserInfo singleton. It then hands the map to
 * BPBasicHttp.sendMsgToServer away from the caller's thread. Most methods start a new Thread and
 * report through the given Handler: the message's what code marks the reply and its obj holds the
 * raw response string. checkPayLimit and delAccount instead post to a TYCheckPayCallback on the
 * main looper, while uploadRoleInfo and the home and back-to-app reports send without replying to
 * anyone. BPUserInfo values are read when the worker runs, not when the method is called, so uid
 * and token must be stored before the worker starts.
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.dao.BPResult;
import com.bp.sdkplatform.fcm.TYCheckPayCallback;
import com.sdk.util.DES;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台网络请求
 *
 */
public class BPHttpAction {

	/**
	 * 一般登录登录 - 用户中心通道
	 */
	public static void normalLogin(final String userName,final String password,final Handler handler) {
		Log.d("joe", "httpaction---->> normalLogin() ");
		// sendMsgToServer returns the response synchronously, so it must run off the main thread,
		// where Android rejects network calls. The Handler carries the outcome back to whichever
		// Looper it belongs to.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "userLogin");
					dataMap.put("username", userName);
					dataMap.put("password", password);
					// deviceId holds the getMacAddress value, and other requests send the same
					// value under "mac" or "macAddress".
					dataMap.put("deviceId", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("deviceType", "1");
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					// Any response that comes back, even one describing a server-side error, is
					// posted as what=22 and left to the Handler to parse. An exception from
					// building or sending the request posts an empty what=23 instead.
					handler.obtainMessage(22, result).sendToTarget();
				}  catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(23);
				}
			}
		}).start();
	}

	/**
	 * 手机号验证码登录
	 */
	public static void phoneLogin(final String phone,final String code,final Handler handler) {
		// Sends operation userRegLogin with registerType "3", the phone number and its
		// verification code. The reply uses what=48, and failure shares what=23 with the other
		// login calls.
		Log.d("joe", "http action---->> phoneLogin() ");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "userRegLogin");
					dataMap.put("registerType", "3");
					dataMap.put("phone", phone);
					dataMap.put("vcode", code);
					dataMap.put("deviceId", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("deviceType", "1");
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(48, result).sendToTarget();
				}  catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(23);
				}
			}
		}).start();
	}
	/**
	 * Requests an account tied to this device through operation fastEnter, using only deviceId,
	 * channelId and deviceType. The reply uses what=27 and failure uses what=23.
	 */
	public static void autoRegister(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "fastEnter");
					dataMap.put("deviceId", BPUserInfo.getInstance().getMacAddress());
					System.out.println("getMacAddress():"+BPUserInfo.getInstance().getMacAddress());
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					dataMap.put("deviceType", "1");
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(27, result).sendToTarget();
				}  catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(23);
				}
			}
		}).start();
	}

	/**
	 * Sends operation userReg. The verification code is added only when registerType equals "3". A
	 * null registerType throws NullPointerException inside the try, which ends in what=23 rather
	 * than a crash.
	 */
	public static void manualLogin(final String userName,final String passwd,final String registerType,final String verification_code,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "userReg");
					dataMap.put("username", userName);
					dataMap.put("password", passwd);
					dataMap.put("deviceId", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					dataMap.put("registerType", registerType);
					if(registerType.equals("3")){
						dataMap.put("vcode", verification_code);
					}
					dataMap.put("deviceType", "1");
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					// Any response is posted as what=28, the same way the other calls post theirs.
					handler.obtainMessage(28, result).sendToTarget();
				}  catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(23);
				}
			}
		}).start();
	}
	/**
	 * Sends operation userEnrollment for the session whose uid and token are in BPUserInfo.
	 * registerType is sent as "type", and vcode is added only when it equals "1". Failure posts
	 * what=40 rather than 23, so the receiving Handler must watch for that code.
	 */
	public static void gusetTONormal(final String vcode,final String username,final String password,final String registerType,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "userEnrollment");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("token", BPUserInfo.getInstance().getToken());
					dataMap.put("username", username);
					//手机验证码
					if(registerType.equals("1")){
						dataMap.put("vcode", vcode);
					}
					dataMap.put("type", registerType);
					dataMap.put("password", password);
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					// Any response is posted as what=39.
					handler.obtainMessage(39, result).sendToTarget();
				}  catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(40);
				}
			}
		}).start();

	}

	/**
	 * Sends operation thirdLogin with the third-party id encrypted through DES.encryptDES as
	 * openId and registerType "6". The reply uses what=20. The encryption sits inside the try, so
	 * an encryption error also ends in what=23.
	 */
	public static void sinaLogin(final Context context,final String userSinaId,final String sinaNickName,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "thirdLogin");
					dataMap.put("openId", DES.encryptDES(userSinaId));
					dataMap.put("registerType", "6");
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					dataMap.put("deviceId", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("deviceType", "1");
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(20, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(23);
				}
			}
		}).start();
	}
	/**
	 * Same thirdLogin request as sinaLogin, differing only in registerType "5" and reply code
	 * what=21.
	 */
	public static void qqLogin(final Context context,final String qqSdkId,final String qqNickName,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "thirdLogin");
					dataMap.put("openId", DES.encryptDES(qqSdkId));
					dataMap.put("registerType", "5");
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					dataMap.put("deviceId", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("deviceType", "1");
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(21, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(23);
				}
			}
		}).start();
	}

	/**
	 * Same thirdLogin request, with registerType "7" and reply code what=44.
	 */
	public static void wxLogin(final Context context,final String wxOpenId,final String wxNickName,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "thirdLogin");
					dataMap.put("openId", DES.encryptDES(wxOpenId));
					dataMap.put("registerType", "7");
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					dataMap.put("deviceId", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("deviceType", "1");
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(44, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(23);
				}
			}
		}).start();
	}

	//TapTap登录
	public static void tapLogin(final Context context,final String tapOpenId,final String tapNickName,final Handler handler) {
		// Same thirdLogin request, with registerType "12" and reply code what=49. The four
		// thirdLogin methods differ only in these two values, so a new provider needs its own
		// pair.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "thirdLogin");
					dataMap.put("openId", DES.encryptDES(tapOpenId));
					dataMap.put("registerType", "12");
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					dataMap.put("deviceId", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("deviceType", "1");
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(49, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(23);
				}
			}
		}).start();
	}



	/**
	 * Sends operation changeUsername, authenticated by the stored uid and token, with the old and
	 * new names. The reply uses what=24 and failure uses what=25.
	 */
	public static void updateUserName(final String oldUserName,final String newUserName,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "changeUsername");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("token",BPUserInfo.getInstance().getToken());
					dataMap.put("oldUsername", oldUserName);
					dataMap.put("newUsername", newUserName);
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(24, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(25);
				}
			}
		}).start();
	}
	/**
	 * The uid sent here is the key argument, not BPUserInfo's uid, while the token still comes
	 * from BPUserInfo. Both copies of the new password are sent as given, because this method does
	 * not compare them. The reply uses what=26 and failure uses what=25.
	 */
	public static void updatePasswd(final String oldPassword,final String key,final String newPassword,final String newPasswordAgain,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "changePassword");
					dataMap.put("uid", key);
					dataMap.put("token", BPUserInfo.getInstance().getToken());
					dataMap.put("password", oldPassword);
					dataMap.put("newPassword", newPassword);
					dataMap.put("newPassword2", newPasswordAgain);
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(26, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(25);
				}
			}
		}).start();
	}
	/**
	 * Posts a user dynamic (operation postedDynamic, type "0") tagged with the location held in
	 * BPUserInfo. The reply uses what=29 and failure uses what=25.
	 */
	public static void updateContent(final String content,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "userDynamic");
					dataMap.put("operation", "postedDynamic");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("content", content);
					// Appending "" turns the longitude and latitude getters' values into strings,
					// whatever their type.
					dataMap.put("locationlng", BPUserInfo.getInstance().getLongitude()+"");
					dataMap.put("locationlat", BPUserInfo.getInstance().getLatitude()+"");
					dataMap.put("location", BPUserInfo.getInstance().getCity());
					dataMap.put("type", "0");
					dataMap.put("cmsmid", BPUserInfo.getInstance().getClientId());
					dataMap.put("gameId", BPUserInfo.getInstance().getGameId());
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(29, result).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(25);
				}
			}
		}).start();
	}

	/**
	 * Sends the role data to SDK_SERVER_URL with snake_case keys and does not read the response;
	 * errors are only printed. The parameters are not declared final, but they are never
	 * reassigned, so the anonymous Runnable can still capture them.
	 */
	public static void uploadRoleInfo(String serverId, String serverName, String roleId, String roleName,
									  String roleLevel, String balance, String partyName, String vipLevel,
									  String ctime, String mtime) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "uploadRoleInfo");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("channel_id", BPUserInfo.getInstance().getChannelId());
					dataMap.put("server_id", serverId);
					dataMap.put("server_name",serverName);
					dataMap.put("role_id",roleId);
					dataMap.put("role_name",roleName);
					dataMap.put("role_level",roleLevel);
					dataMap.put("balance",balance);
					dataMap.put("party_name",partyName);
					dataMap.put("vip_level",vipLevel);
					dataMap.put("ctime",ctime);
					dataMap.put("mtime",mtime);
					BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * isCreatRole chooses the operation. addRole sends only the shared fields below, while
	 * updateRole also sends is_change_icon "0", role_money and role_level. For example,
	 * isCreatRole=false yields operation updateRole plus those three keys. Both cases reply with
	 * what=30 and fail with what=25.
	 */
	public static void updateUserInfo(final BPRoleInfo roleInfo,final boolean isCreatRole,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					if(isCreatRole){
						dataMap.put("operation", "addRole");
					}
					else{
						dataMap.put("operation", "updateRole");
						dataMap.put("is_change_icon", "0");
						// Numeric role values are turned into strings by appending "".
						dataMap.put("role_money", roleInfo.getRole_money()+"");
						dataMap.put("role_level", roleInfo.getRole_level()+"");
					}
					// The shared fields are added after the branch, so they are present whichever
					// operation was chosen.
					dataMap.put("action", "game");
					dataMap.put("game_id", BPUserInfo.getInstance().getGameId());
					dataMap.put("roleid", roleInfo.getRoleId()+"");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("server_id", roleInfo.getServerId()+"");
					dataMap.put("name", roleInfo.getRoleName());
					dataMap.put("token", BPUserInfo.getInstance().getToken());
					dataMap.put("mac", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("cmsmid", BPUserInfo.getInstance().getClientId());
					// The game id is sent twice, under game_id above and under gameId here.
					dataMap.put("gameId", BPUserInfo.getInstance().getGameId());
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());

					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					handler.obtainMessage(30, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(25);
				}
			}
		}).start();
	}

	/**
	 * Fetches channel information for the stored channelId from SDK_SERVER_URL. The reply uses
	 * what=31 and failure uses what=42.
	 */
	public static void getSysConfig(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "channel");
					dataMap.put("operation", "getChannelInfo");
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
					handler.obtainMessage(31, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(42);
				}
			}
		}).start();
	}
	/**
	 * The parameter map is built before the try, so only the send and the post are inside the
	 * exception handler. The reply uses what=43.
	 */
	public static void getVoucherDetail(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("action", "pay");
				dataMap.put("operation", "getVoucherList");
				dataMap.put("uid",BPUserInfo.getInstance().getUid());
				dataMap.put("channel_id",BPUserInfo.getInstance().getChannelId());
				try {
					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
					handler.obtainMessage(43, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Requests a single page of orders, pageNum "1" with perPage "40", so at most the first 40
	 * entries the server returns for that page. The reply uses what=42.
	 */
	public static void getPurshaseRecord(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "pay");
					dataMap.put("operation", "getUserOrderList");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("token", BPUserInfo.getInstance().getToken());
					dataMap.put("perPage", "40");
					dataMap.put("pageNum", "1");
					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
					handler.obtainMessage(42, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Lists gift codes for the stored uid, token and channel. The reply uses what=44 and failure
	 * uses what=46.
	 */
	public static void getGiftCodeInfo(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "giftcode");
					dataMap.put("operation", "getList");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("token", BPUserInfo.getInstance().getToken());
					dataMap.put("channel_id", BPUserInfo.getInstance().getChannelId());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
					System.out.println("===getGiftCode === result="+result);
					handler.obtainMessage(44, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(46);
				}
			}
		}).start();
	}
	/**
	 * Redeems the gift code whose id is passed as codeId, sent under key "id". The reply uses
	 * what=45 and failure uses what=47.
	 */
	public static void useGiftCode(final Handler handler,final String codeId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "giftcode");
					dataMap.put("operation", "useGiftcode");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("token", BPUserInfo.getInstance().getToken());
					dataMap.put("channel_id", BPUserInfo.getInstance().getChannelId());
					dataMap.put("id", codeId);
					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
					System.out.println("===useGiftCode === result="+result);
					handler.obtainMessage(45, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(47);
				}
			}
		}).start();
	}

	/**
	 * A null handler is allowed: the logout request is still sent and the reply is dropped. The
	 * reply uses what=32.
	 */
	public static void logout(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "Logout");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("token", BPUserInfo.getInstance().getToken());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					if (null != handler) {
						handler.obtainMessage(32, result).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Reports a stay in the app, from enterTime to now, on the shared BPThreadPool rather than a
	 * new thread. It needs no Handler because the result is only logged.
	 */
	public static void onHome(final String enterTime) {
		
		BPThreadPool.add(new Runnable() {
			
			public void run() {
				try {
					String uid =  BPUserInfo.getInstance().getUid();
					// A missing or empty uid is sent as "0", so sessions that never logged in are
					// still reported.
					if (null == uid || "".equals(uid)) {
						uid = "0";
					}
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "pressHome");
					dataMap.put("uid", uid);
					dataMap.put("token", BPUserInfo.getInstance().getToken());
					dataMap.put("gameId", BPUserInfo.getInstance().getGameId());
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					dataMap.put("platform", "2");
					dataMap.put("macAddress", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("gameVersion", BPUserInfo.getInstance().getGameVersion());
					dataMap.put("device", BPDeviceInfo.getBrand());
					dataMap.put("deviceOs", BPDeviceInfo.getSystemVersion());
					dataMap.put("inTime", enterTime);
					// outTime is the current Unix time in whole seconds, and integer division
					// drops the milliseconds. For example, 12345678 ms is sent as "12345".
					dataMap.put("outTime", System.currentTimeMillis() / 1000 + "");
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					System.err.println(result);
					Log.e("bptime", "--------------onHome----result--------:: " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread. It reads the recorded enter time, substituting "0" if there is
	 * none, and clears BPTongJi's records before queueing onHome. The value must be captured
	 * first, because clearing discards it.
	 */
	public static void backPressed(){
		String enterTime = BPTongJi.getEnterTime();
		if (null == enterTime) {
			enterTime = "0";
		}
		BPTongJi.clearRecords();
		onHome(enterTime);
	}


	/**
	 * Same device and session fields as onHome, but without in or out times. Unlike onHome, it
	 * sends nothing at all when no uid is stored.
	 */
	public static void backToApp() {
		
		BPThreadPool.add(new Runnable() {
			
			public void run() {
				try {
					String uid =  BPUserInfo.getInstance().getUid();
					if (null == uid || "".equals(uid)) {
						// This return exits the Runnable before the map is built, so no request is
						// made.
						return;
					}
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "backToApp");
					dataMap.put("uid", uid);
					dataMap.put("token", BPUserInfo.getInstance().getToken());
					dataMap.put("gameId", BPUserInfo.getInstance().getGameId());
					dataMap.put("channelId", BPUserInfo.getInstance().getChannelId());
					dataMap.put("platform", "2");
					dataMap.put("macAddress", BPUserInfo.getInstance().getMacAddress());
					dataMap.put("gameVersion", BPUserInfo.getInstance().getGameVersion());
					dataMap.put("device", BPDeviceInfo.getBrand());
					dataMap.put("deviceOs", BPDeviceInfo.getSystemVersion());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					System.err.println(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 第三方渠道登录
	 */
	public static void miniSDKLogin(final Handler handler,final String thirdUid) {
		// Logs in through a third-party channel uid, signed with an MD5 digest. A null handler is
		// allowed. The reply uses what=33 and failure uses what=8.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("action", "user");
				dataMap.put("operation", "thirdLogin");
				String channelId=BPUserInfo.getInstance().getChannelId();
				dataMap.put("channelId",channelId);
				dataMap.put("thirdUid", thirdUid);
				dataMap.put("gameVersion", BPUserInfo.getInstance().getGameVersion());
				dataMap.put("device", BPDeviceInfo.getBrand());
				dataMap.put("deviceOs", BPDeviceInfo.getSystemVersion());
				String mac=BPUserInfo.getInstance().getMacAddress();
				dataMap.put("mac", mac);
				String deviceType="1";
				dataMap.put("deviceType", deviceType);
				// The signed string wraps channelId, thirdUid, mac and deviceType, joined by '@',
				// in fixed prefix and suffix markers. For example, channelId "7", thirdUid "u1"
				// and mac "m1" give "!@#7@u1@m1@1#@!", and MD5Utils.toMD5 of that string becomes
				// "sign".
				String encryptKey="!@#"+channelId+'@'+thirdUid+'@'+mac+'@'+deviceType+"#@!";
				String sign=MD5Utils.toMD5(encryptKey);
				dataMap.put("sign",sign);

				String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
				if (null != handler) {
					handler.obtainMessage(33, result).sendToTarget();
				}
				} catch (Exception e) {
					if (null != handler) {
						handler.sendEmptyMessage(8);
					}
					e.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * Fetches topic-group dynamics for this game from SDK_SERVER_URL. A null handler is allowed.
	 * The reply uses what=34 and failure uses what=8.
	 */
	public static void getDynamic(final String type, final  String dynamicId, final Handler handler){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "userDynamic");
					dataMap.put("operation", "getGameTopicGroupDynamic");

					String mac=BPUserInfo.getInstance().getMacAddress();
					dataMap.put("macAddress", mac);

					String gameId=BPUserInfo.getInstance().getGameId();
					dataMap.put("gameId", gameId);

					dataMap.put("type", type);
					dataMap.put("dynamicId", dynamicId);

					// The signature covers mac, gameId, type and dynamicId in that order, each
					// followed by ";", including the last one. For example, "m1", "g", "1" and "5"
					// give "m1;g;1;5;".
					String encryptKey= mac + ";" + gameId + ";" + type + ";" + dynamicId + ";" ;
					String sign=MD5Utils.toMD5(encryptKey);
					dataMap.put("sign",sign);

					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
					if (null != handler) {
						handler.obtainMessage(34, result).sendToTarget();
					}
				} catch (Exception e) {
					if (null != handler) {
						handler.sendEmptyMessage(8);
					}
				}
			}
		}).start();
	}


	/**
	 * Fetches the user's relation list with type "2", asking for up to 200 rows from offset 0 with
	 * uptime 0. A null handler is allowed. The reply uses what=35 and failure uses what=8.
	 */
	public static void getRelation(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "userRelation");
					dataMap.put("operation", "getUserRelationList");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());

					dataMap.put("type", "2");
					dataMap.put("uptime", "0");
					dataMap.put("start", "0");
					dataMap.put("rows", "200");

					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
					if (null != handler) {
						handler.obtainMessage(35, result).sendToTarget();
					}
				}  catch (Exception e) {
					if (null != handler) {
						handler.sendEmptyMessage(8);
					}
				}
			}
		}).start();
	}

	/**
	 * Follows user rid. The reply's obj is a BPResult holding the response together with rid, not
	 * a bare String, so the Handler can tell which user a reply belongs to when several follows
	 * are in flight. The reply uses what=36 and failure uses what=8.
	 */
	public static void addAttention(final String rid, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "userRelation");
					dataMap.put("operation", "attentionUser");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("rid", rid);
					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
					BPResult fResult = new BPResult();
					fResult.setResult(result);
					fResult.setRid(rid);
					handler.obtainMessage(36, fResult).sendToTarget();
				}  catch (Exception e) {
					handler.sendEmptyMessage(8);
				}
			}
		}).start();
	}

	public static void praiseDyn(final String dynamicId, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "userDynamic");
					dataMap.put("operation", "praise");
					String uid=BPUserInfo.getInstance().getUid();
					String token=BPUserInfo.getInstance().getToken();
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("dynamicId", dynamicId);
					dataMap.put("token",token);
					// The signature covers uid, token and dynamicId, each followed by ";". For
					// example, "u", "t" and "9" give "u;t;9;", which is hashed with
					// MD5Utils.toMD5. The reply uses what=37 and failure uses what=8.
					String encryptKey=uid+";"+token+";"+dynamicId+";";
					String sign=MD5Utils.toMD5(encryptKey);
					dataMap.put("sign",sign);
					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);
					handler.obtainMessage(37, result).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(8);
				}
			}
		}).start();
	}

	public static void getLoginAd(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "ad");
					dataMap.put("operation", "getLoginAdInfo");

					String mac=BPUserInfo.getInstance().getMacAddress();
					String channelId=BPUserInfo.getInstance().getChannelId();
					// The version sent is a fixed literal, not read from BPUserInfo, and it is
					// also part of the signed string below.
					String version="3.4.0";

					dataMap.put("macAddress", mac);
					dataMap.put("channelId", channelId);
					dataMap.put("version", version);

					// The signed order is channelId, version, mac, which differs from the order
					// the keys are inserted. For example, channelId "7" and mac "m1" give "7;" +
					// version + ";m1;". The reply uses what=38 and failure uses what=8.
					String encryptKey= channelId + ";" + version + ";" + mac + ";" ;
					String sign=MD5Utils.toMD5(encryptKey);
					dataMap.put("sign",sign);

					String result = BPBasicHttp.sendMsgToServer(BPConstant.SDK_SERVER_URL, dataMap);

					handler.obtainMessage(38, result).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(8);
				}
			}
		}).start();
	}

	/**
	 * Asks the server whether paymoney is allowed for the stored uid and token. Instead of a
	 * Handler, the outcome is delivered to the callback: onSuccess receives the raw response and
	 * onFail receives an empty string.
	 */
	public static void checkPayLimit(final String money, final TYCheckPayCallback callback){
		Log.d("joe", "http action---->> checkPayLimit() ");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "canpay");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());
					dataMap.put("paymoney", money);
					dataMap.put("token",BPUserInfo.getInstance().getToken());

					// result is declared final so the Runnable posted to the main looper can
					// capture it. A new Handler bound to Looper.getMainLooper() is created for
					// each post, so the callback runs on the main thread whichever thread started
					// the call.
					final String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_LOGIN, dataMap);
					if(null != callback){
						// 回调会弹提示、对话框或打开支付页，交给主线程执行
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(result);
							}
						});
					}
				}  catch (Exception e) {
					e.printStackTrace();
					// When callback is null, the request is still sent, and both the result and
					// the failure are dropped.
					if(null != callback){
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								callback.onFail("");
							}
						});
					}
				}
			}
		}).start();
	}

	//账号注销
	public static void delAccount(final TYCheckPayCallback callback) {
		// Sends operation delUser with only the stored uid and no token. It uses an anonymous
		// Thread subclass instead of a Runnable, which behaves the same way here.
		new Thread() {
			public void run() {
				try {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("action", "user");
					dataMap.put("operation", "delUser");
					dataMap.put("uid", BPUserInfo.getInstance().getUid());

					// Unlike the other user requests, this one goes to BP_PATH_SEND_CODE rather
					// than BP_PATH_LOGIN.
					final String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_SEND_CODE, dataMap);
					android.util.Log.d("LYX", "------------删除账号信息 "+result);
					if (null != callback) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								// onSuccess runs on the main thread with the raw response, in the
								// same pattern as checkPayLimit. Any exception before this point,
								// including one from the send, posts onFail("") instead.
								callback.onSuccess(result);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					android.util.Log.d("LYX", "------------删除账号信息出错");
					if (null != callback) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								callback.onFail("");
							}
						});
					}
				}
			}
		}.start();
	}
}
