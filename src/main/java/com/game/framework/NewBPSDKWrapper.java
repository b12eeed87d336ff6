/*
 * Wraps the platform entry point for a game plugin behind a synchronized singleton. initSDK must
 * run first: it accepts only an Activity, prepares the application-level state with the
 * application context, stores the Activity in mContext and starts BPSDKInit, turning its code into
 * onSuccessed or onFailed. userLogin uses the stored Activity and maps BPLogin results the same
 * way. Before initSDK, or after release drops the instance, userLogin fails at once. The other
 * getters return constants or ask BPPlatformEntry directly.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;

import com.bp.sdkplatform.application.BPApplication;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.listener.BPInitDidFinishListener;
import com.bp.sdkplatform.listener.BPLoginListener;
import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;

import java.util.Hashtable;

/**
 * 插件与BP SDK之间的包装：初始化、登录和帐号信息都交给BPPlatformEntry。
 */
public class NewBPSDKWrapper {

	private static final String LOG_TAG = "NewBPSDKWrapper";
	private static final String PLUGIN_ID = "newbpsdk";
	private static final String PLUGIN_VERSION = "1.0.0";
	private static final String SDK_VERSION = "3.4.0";

	private static NewBPSDKWrapper mInstance = null;

	/** 初始化时传入的Activity，登录时使用 */
	private Context mContext = null;

	private NewBPSDKWrapper() {
	}

	public static synchronized NewBPSDKWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new NewBPSDKWrapper();
		}
		return mInstance;
	}

	/**
	 * 丢弃当前实例（和它保存的上下文），下次getInstance重新创建。
	 */
	public static synchronized void release() {
		mInstance = null;
	}

	/**
	 * 初始化BP SDK。context必须是游戏的Activity（SDK从它的启动Intent读取帐号）。
	 * 结果通过listener返回：成功onSuccessed(0, ..)，失败onFailed(1, ..)。
	 *
	 * @return 是否已经开始初始化；返回false时listener不会被调用
	 */
	public boolean initSDK(Context context, Hashtable<String, String> cpInfo, UserNewBPSDK adapter,
			final ILoginCallback listener) {
		if (!(context instanceof Activity)) {
			PluginHelper.LogE(LOG_TAG, "initSDK needs an Activity, got " + context);
			return false;
		}
		PluginHelper.LogD(LOG_TAG, "initSDK, developer info: " + cpInfo);
		try {
			// SDK的资源（R类）和服务器地址（BPConstant）都从应用的上下文解析
			Context appContext = context.getApplicationContext();
			// Both application-level setups run on every initSDK call, before the entry is
			// initialized.
			ActivityAdapter.getInstance().onApplicationInit(appContext);
			BPApplication.onAppCreate(appContext);

			// Stored before the init result arrives, so userLogin neither waits for nor checks a
			// successful init.
			mContext = context;
			BPPlatformEntry.getInstance().BPSDKInit(context, new BPInitDidFinishListener() {
				@Override
				public void callback(int code) {
					if (code == BPPlatformEntry.SDK_INIT_SUCCESSED) {
						listener.onSuccessed(code, "init successed");
					} else {
						listener.onFailed(code, "init failed, code:" + code);
					}
				}
			});
			return true;
		} catch (Exception e) {
			// Any exception from the setup or from BPSDKInit returns false with no callback;
			// mContext may already be set at this point.
			PluginHelper.LogE(LOG_TAG, "initSDK failed", e);
			return false;
		}
	}

	/**
	 * 登录，结果码按BP SDK的原样传出：成功onSuccessed(0, ..)，失败onFailed(SDK的结果码, ..)，
	 * 关闭登录界面onFailed(1, ..)。
	 */
	public void userLogin(final ILoginCallback callback) {
		// mContext is set only by initSDK, so this catches calls made before init or after
		// release.
		if (mContext == null) {
			callback.onFailed(BPPlatformEntry.LOGIN_FAIL, "sdk not inited");
			return;
		}
		BPPlatformEntry.getInstance().BPLogin(mContext, new BPLoginListener() {
			@Override
			public void finishLogin(int code) {
				if (code == BPPlatformEntry.LOGIN_SUCCESSED) {
					callback.onSuccessed(code, "login successed");
				} else {
					callback.onFailed(code, "login failed, code:" + code);
				}
			}

			@Override
			public void onCanceled() {
				// Closing the login screen is reported as a failure carrying LOGIN_FAIL.
				callback.onFailed(BPPlatformEntry.LOGIN_FAIL, "login canceled");
			}
		});
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getUserID() {
		return BPPlatformEntry.getInstance().BPGetUid();
	}

	public boolean isLogined() {
		return BPPlatformEntry.getInstance().BPIsLogined();
	}
}
