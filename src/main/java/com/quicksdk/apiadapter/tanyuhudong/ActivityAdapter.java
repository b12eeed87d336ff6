/*
 * Forwards the host activity's lifecycle events to this channel, and most callbacks only log under
 * a shared tag. onApplicationInit captures the application context and builds the tag, and
 * onDestroy removes the channel pendant and drops the context. getInstance hands out one lazily
 * created instance. ExtendAdapter and PayAdapter copy the static tag when their singletons are
 * built, so onApplicationInit must run first or they log with an empty tag.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter{

	/**
	 * Empty until onApplicationInit sets it to "channel." plus the configured channel name; a name
	 * of demo gives "channel.demo".
	 */
	public static String tag="";
	private static Context mContext;

	/**
	 * Resolves a resource id by name and type inside the app's own package. It needs mContext from
	 * onApplicationInit and fails once onDestroy has cleared it; getIdentifier returns 0 when
	 * nothing matches.
	 */
	public static int getResId(String name, String defType) {
		return mContext.getResources().getIdentifier(name, defType,
				mContext.getPackageName());
	}



	/**
	 * Class initialisation runs once on the first getInstance call, so every caller shares this
	 * one instance.
	 */
	private static class AdapterHolder {
		private static ActivityAdapter adapter = new ActivityAdapter();
	}



	public static ActivityAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}


	@Override
	public void onApplicationInit(Context appContext) {
		mContext=appContext;
		String channelName="channel."+AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		tag=channelName;
		Log.i(tag, "onApplicationInit");

	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(tag, "onCreate");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(tag, "onStart");
	}

	@Override
	public void onResume(final Activity activity) {
		Log.i(tag, "onResume");
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(tag, "onPause");
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(tag, "onStop");
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(tag, "onRestart");
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(tag, "onDestroy");
		// Removes the channel's floating pendant from the activity being destroyed;
		// ExtendAdapter's function 104 makes the same call on demand.
		BPPlatformEntry.getInstance().BPDestroyPendant(activity);
		mContext=null;
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(tag, "onNewIntent");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		Log.i(tag, "onActivityResult");
	}

	@Override
		public void startActivity(Intent intent) {
		}

	@Override
		public void startActivityForResult(Intent intent, int requestCode) {
		}

	@Override
	public Resources getResources() {
		// No channel resources or class loader are supplied; both methods return null.
		return null;
		}

	@Override
	public ClassLoader getClassLoader() {
		return null;
	}
}
