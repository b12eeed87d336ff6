/*
 * Hands the application context to the channel platform as soon as the process's Application is
 * created.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import android.app.Application;

import com.bp.sdkplatform.application.BPApplication;

public class ChannelApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		/**注册渠道服务Application生命周期监听*/
		BPApplication.onAppCreate(getApplicationContext());
	}
}
