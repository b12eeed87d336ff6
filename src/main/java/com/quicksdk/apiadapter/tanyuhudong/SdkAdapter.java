/*
 * Adapts the platform's BPPlatformEntry SDK to QuickSDK's ISdkAdapter. init configures and starts
 * the platform SDK, then turns its numeric callback code into a success or failure on QuickSDK's
 * init notifier. exit makes no platform call and reports success at once. The other adapters in
 * the package reuse printThrowableInfo for failure logging, and getInstance supplies one lazily
 * created instance.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import android.app.Activity;
import android.util.Log;

import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.listener.BPInitDidFinishListener;
import com.bp.sdkplatform.listener.TYRealNameAuthListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

	private static String tag = ActivityAdapter.tag;

	/**
	 * Nothing in the shown code changes this, so isShowExitDialog always answers false.
	 */
	private boolean channelHasExitDialog = false;
	public TYRealNameAuthListener mTYRealNameAuthListener;

	@Override
	public void init(final Activity activity){
		Log.d(tag, "init");
		try {
			BPPlatformEntry.getInstance().BPSetLog(true);
			 BPPlatformEntry.getInstance().BPSetScreenOrientation(2);
			 
			BPPlatformEntry.getInstance().BPSetLog(true);
			BPPlatformEntry.getInstance().BPSDKInit(activity,
					new BPInitDidFinishListener() {

						@Override
						public void callback(int code) {
							// Code 0 reports success and code 1 reports failure as "code:1". Any
							// other code reaches neither branch, so the init notifier hears
							// nothing for it.
							if (code == 0) {
								initSuccessed();
							} else if (code ==1 ) {
								initFailed("code:"+code);
							}
						}
					});

		} catch (Exception e) {
			// Only exceptions thrown while configuring or starting the SDK land here. A failure
			// that arrives later through the callback goes through the String overload instead.
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	@Override
	public void exit(final Activity activity){
		Log.d(tag, "exit");
		try {
			exitSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}
	
	@Override
	public boolean isShowExitDialog() {
		return channelHasExitDialog;
	}

	@Override
	public String getSdkSubVersion() {
		return "5";
	}

	@Override
	public String getChannelSdkVersion() {
		return "3.4.15";
	}
	
	@Override
	public void checkUpdate(Activity activity) {
		
	}

	public void initSuccessed() {
		Log.d(tag, "init successed");
		// Each notify helper checks for a registered notifier first. With none registered, the
		// result is only logged.
		if(QuickSDK.getInstance().getInitNotifier() != null){
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}
	public void initFailed(Throwable error) {
		Log.e(tag, "init failed");
		printThrowableInfo(error);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// getMessage() can be null and is passed on as is, unlike the String overload, which
			// maps null to an empty string.
			QuickSDK.getInstance().getInitNotifier().onFailed(error.getMessage(), "");
		}
	}
	
	public void initFailed(String content) {
		Log.e(tag, "init failed:"+content);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(content == null ? "" : content, "");
		}
	}
	
	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}
	public void exitFailed(Throwable error) {
		Log.e(tag, "exit failed");
		printThrowableInfo(error);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(error.getMessage(), "");
		}
	}
	
	public void exitFailed(String content) {
		Log.e(tag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(content == null ? "" : content, "");
		}
	}
	
	
	public static void printThrowableInfo(Throwable error) {
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter stringWriter = new StringWriter();
		PrintWriter  printWriter  = new PrintWriter(stringWriter);
		// The stack trace is rendered into a string so the whole trace goes out as one error log
		// entry between the begin and end markers.
		error.printStackTrace(printWriter);
		Log.e(tag, stringWriter.toString());
		Log.e(tag, "====printThrowableInfo end====");
	}
	
	public static SdkAdapter getInstance(){
		return SdkAdapter.AdapterHolder.adapter;
	}
	
	/**
	 * Holder idiom: the JVM creates the instance on the first getInstance call, and class
	 * initialization makes that creation thread-safe.
	 */
	private static class AdapterHolder{
		private static SdkAdapter adapter = new SdkAdapter();
	}

}
