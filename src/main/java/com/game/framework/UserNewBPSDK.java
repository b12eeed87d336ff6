/*
 * Bridges a platform SDK's account features to the InterfaceUser plugin contract. Construction
 * releases NewBPSDKWrapper and then schedules its initialization on the main thread, using the
 * parameters from PluginHelper. Outcomes of init, login and real-name registration all flow
 * through actionResult to UserWrapper.onActionResult, with this adapter as the source. UI-facing
 * calls (logout, floating pendant, role upload, real-name dialog) are posted through
 * PluginWrapper.runOnMainThread, while getters call through on the caller's thread. Every method
 * shares mContext, the Context given at construction.
 */
package com.game.framework;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.listener.TYRealNameAuthListener;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNewBPSDK implements InterfaceUser {

	private static final String LOG_TAG = "UserNewBPSDK";
	private Context mContext = null;
	/**
	 * Holds this instance so the anonymous callbacks can hand the adapter to initSDK and
	 * onActionResult.
	 */
	private UserNewBPSDK mAdapter = null;

	public UserNewBPSDK(Context context) {
		mContext = context;
		mAdapter = this;
		
		// Initialization itself only runs later on the main thread, so its result arrives
		// asynchronously through actionResult rather than from the constructor.
		NewBPSDKWrapper.release();
		configDeveloperInfo(PluginHelper.getParamsInfo());
	}

	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return NewBPSDKWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return NewBPSDKWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return NewBPSDKWrapper.getInstance().getSDKVersion();
	}

	@Override
	public String getUserID() {
		LogD("getUserID() invoked!");
		return NewBPSDKWrapper.getInstance().getUserID();
	}

	@Override
	public boolean isLogined() {
		LogD("isLogined() invoked!");
		return NewBPSDKWrapper.getInstance().isLogined();
	}

	@Override
	public boolean isSupportFunction(String functionName) {
		LogD("isSupportFunction(" + functionName + ") invoked!");

		// getMethods lists public methods, including inherited ones such as toString, and matching
		// is by name only with no parameter check: "showToolBar" yields true, "pay" yields false.
		Method[] methods = UserNewBPSDK.class.getMethods();
		boolean found = false;
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(functionName)) {
				found = true;
				break;
			}
		}
		return found;
	}

	@Override
	public void login() {
		LogD("login() invoked!");
		// Both paths forward the wrapper's code unchanged, unlike the init listener, which
		// rewrites codes to 0 or 1.
		NewBPSDKWrapper.getInstance().userLogin(
				new ILoginCallback() {

					@Override
					public void onFailed(int code, String msg) {
						actionResult(code, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						actionResult(code, msg);
					}

				});
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
	}

	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
		final Hashtable<String, String> curCPInfo = cpInfo;
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				ILoginCallback listener = new ILoginCallback() {

					@Override
					public void onFailed(int code, String msg) {
						// Any init failure is reported as code 1 and any success as code 0,
						// whatever code the SDK supplied.
						actionResult(1, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						actionResult(0, msg);
					}

				};
				// A false return from initSDK is reported right away as a failure, separately from
				// the listener.
				if (!NewBPSDKWrapper.getInstance().initSDK(mContext, curCPInfo,
						mAdapter, listener))
					actionResult(1, "initSDK false");
			}
		});

	}

	public void actionResult(int code, String msg) {
		LogD("actionResult( " + code + ", " + msg + ") invoked!");
		// Passes the adapter as the result source so the receiver can tell which plugin produced
		// the result.
		UserWrapper.onActionResult(mAdapter, code, msg);
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		// A failure while logging is caught and rerouted to LogE so that debug output never throws
		// into callers.
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}
	
	public void logout() {
		LogD("logout() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				BPPlatformEntry.getInstance().BPLogout(mContext);
			}
		});
	}

	public void showToolBar(final int place) {
		// Screen size is read on the calling thread and captured as finals for the posted
		// runnable.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		final int screenWidth = dm.widthPixels;
		final int screenHeight = dm.heightPixels;
		LogD("showToolBar(" + place + ") invoked!X:"+screenWidth+"Y:"+screenHeight);
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				int x = 0;
				int y = 0;
				
				// place codes: 1/2 top, 3/4 middle, 5/6 bottom; odd = left edge, even = right edge
				switch (place) {
				case 1:
					x= 0;
					y= 0;
					break;
				case 2:
					x= screenWidth;
					y= 0;
					break;
					
				case 3:
					x= 0;
					y=screenHeight/2;
					break;
				case 4:
					x=screenWidth;
					y=screenHeight/2;
					break;
					
				case 5:
					x= 0;
					y= screenHeight;
					break;
				case 6:
					x= screenWidth;
					y= screenHeight;
					break;

				// An unknown place leaves x and y at 0, the same spot as place 1. For example,
				// place 4 on a 1080x1920 screen gives x=1080, y=960.
				default:
					break;
				}
				LogD("showToolBarX:"+x+"Y:"+y);
				BPPlatformEntry.getInstance().BPShowPendant(mContext,x,y);
			}
		});
	}

	public void hideToolBar() {
		LogD("hideToolBar() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				BPPlatformEntry.getInstance().BPDestroyPendant(mContext);
			}
		});

	}
	

	public String getDeviceId() {
		LogD("getDeviceId() invoked!");
		// Runs on the caller's thread, unlike the toolbar and logout calls.
		return BPPlatformEntry.getInstance().BPGetDeviceId(mContext);
	}

	public void submitLoginGameRole(final JSONObject jsonExData) {
		LogD("submitLoginGameRole("+jsonExData.toString()+")invoked");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					LogD(jsonExData.toString());
					// Nothing happens unless dataType is present. It is parsed from a string, so a
					// non-numeric value throws and is caught below.
					if (!jsonExData.isNull("dataType")) {
						
						int dataType =Integer.valueOf(jsonExData.getString("dataType"));
						String serverId = jsonExData.optString("zoneId");
						String serverName = jsonExData.optString("zoneName");
						String roleId = jsonExData.optString("roleId");
						String roleName = jsonExData.optString("roleName");
						String roleLevel = jsonExData.optString("roleLevel");
						String balance = jsonExData.optString("balance");
						String partyName = jsonExData.optString("partyName");
						String vipLevel = jsonExData.optString("vipLevel");
						// Long.valueOf on an empty optString result throws NumberFormatException,
						// so a missing roleCTime or roleLevelMTime skips the upload and only logs.
						long roleCTime = Long.valueOf(jsonExData.optString("roleCTime"));
						long roleLevelMTime = Long.valueOf(jsonExData.optString("roleLevelMTime"));
						
						// Only dataType 2, 3 or 4 uploads the role; other values are parsed and
						// then dropped.
						if(dataType ==2||dataType ==3||dataType ==4 ){
							LogD("dataType="+dataType);
						BPPlatformEntry.getInstance().BPUploadRoleInfo(serverId, serverName, 
								roleId, roleName, roleLevel, balance, partyName, 
								vipLevel, roleCTime, roleLevelMTime);
						}
					}
				} catch (Exception e) {
					LogE("submitExtendData", e);
				}
			}
		});
	}
	
	public boolean joinQQGroup(String key) {
		LogD("joinQQGroup(" + key + ") invoked!");
		return BPPlatformEntry.getInstance().BPJoinQQGroup(mContext, key);
	}
	
	public boolean isRealNameAuthed() {
		LogD("isRealNameAuthed() invoked!");
		return BPPlatformEntry.getInstance().isRealNameAuthed();
	}
	
	public void realNameRegister() {
		LogD("realNameRegister invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				BPPlatformEntry entry = BPPlatformEntry.getInstance();
				// One object per dialog; put overwrites the same two keys, so a repeated callback
				// sends only the latest status.
				final JSONObject object = new JSONObject();
				entry.showRealNameRegistration(mContext, new TYRealNameAuthListener() {
					
					// status: 0 = success, 1 = fail, 2 = cancel
					@Override
					public void callback(int status) {
						try {
							// Every status reports code 14 with a JSON payload. Status 2, for
							// example, sends {"status":"cancel","msg":"AUTH_CANCEL"}, and an
							// unlisted status is reported as fail with UNKNOWNERR.
							switch (status) {
							case 0:
								object.put("status", "success");
								object.put("msg", "AUTH_SUCCESSED");
								actionResult(14, object.toString());
								break;
							case 2:
								object.put("status", "cancel");
								object.put("msg", "AUTH_CANCEL");
								actionResult(14, object.toString());
								break;
							case 1:
								object.put("status", "fail");
								object.put("msg", "AUTH_FAIL");
								actionResult(14, object.toString());
								break;
							default:
								object.put("status", "fail");
								object.put("msg", "UNKNOWNERR");
								actionResult(14, object.toString());
								break;
							}
						} catch (JSONException e) {
							// If building the JSON fails, the stack trace is printed and no result
							// is reported.
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

}
