package com.Da.TigerGame.MyTD;

import android.app.Activity;
import android.os.Bundle;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.tanyuhudong.AdapterFactory;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;

/**
 * The game's part, in the host's place: registers the QuickSDK notifiers, then calls the channel
 * adapters (init, then login once init has succeeded) and prints what each notifier hears.
 */
public class GameActivity extends Activity {

	/** Set once the SDK has given its last answer (login's, or init's failure). */
	public static volatile boolean answered;

	private final IAdapterFactory adapters = new AdapterFactory();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapters.adtActivity().onCreate(this);
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				System.out.println("InitNotifier.onSuccess");
				adapters.adtUser().login(GameActivity.this);
			}

			@Override
			public void onFailed(String message, String trace) {
				System.out.println("InitNotifier.onFailed: " + message);
				answered = true;
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				System.out.println("LoginNotifier.onSuccess: uid=" + userInfo.getUID()
						+ " user=" + userInfo.getUserName() + " token=" + userInfo.getToken());
				answered = true;
			}

			@Override
			public void onCancel() {
				System.out.println("LoginNotifier.onCancel");
				answered = true;
			}

			@Override
			public void onFailed(String message, String trace) {
				System.out.println("LoginNotifier.onFailed: " + message);
				answered = true;
			}
		});
		adapters.adtSdk().init(this);
	}

	@Override
	protected void onDestroy() {
		adapters.adtActivity().onDestroy(this);
		super.onDestroy();
	}
}
