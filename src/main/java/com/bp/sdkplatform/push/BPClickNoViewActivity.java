/*
 * Opens the chat page with enter flag msgCenter through the application context when the user is
 * logged in. It finishes inside onCreate either way, so nothing of its own is ever shown.
 */
package com.bp.sdkplatform.push;

import android.app.Activity;
import android.os.Bundle;

import com.bp.sdkplatform.chat.BPChatParams;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.Log;

/**
 * 点击消息通知后打开的无界面Activity（由MessageBroadcastReceiver的通知启动，
 * 排在游戏的启动Intent之后）：已登录时打开客服消息页面，然后立即关闭自己。
 */
public class BPClickNoViewActivity extends Activity {

	private static final String TAG = "BPClickNoViewActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通知的Intent不带附加信息，消息都来自客服/消息中心，所以进入与悬浮窗“反馈”相同的会话页面
		if (BPPlatformEntry.getInstance().BPIsLogined()) {
			BPChatParams params = new BPChatParams();
			params.setEnterFlag("msgCenter");
			BPPlatformEntry.getInstance().startChat(getApplicationContext(), params);
		} else {
			Log.d(TAG, "not logined, only bring the game to front");
		}
		finish();
	}
}
