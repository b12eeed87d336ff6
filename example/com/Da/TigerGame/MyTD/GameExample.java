package com.Da.TigerGame.MyTD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bp.standin.PlatformServer;
import com.game.framework.UserNewBPSDK;
import com.game.framework.UserWrapper;
import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;
import com.sdk.util.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the program: the stand-in platform server, then the game under Robolectric as the
 * platform's launcher starts it, with an account in its launch extras (username and password,
 * DES-encrypted), so that login goes through without the dialog. Then the game plug-in
 * framework's part: it builds the plug-in, logs in and shows the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() throws Exception {
		PlatformServer server = PlatformServer.start(18080);
		server.addAccount("player01", "secret01", "13800000001", "", "");
		System.out.println("stand-in server started on 127.0.0.1:18080");

		ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("username", DES.encryptDES("player01"))
				.putExtra("password", DES.encryptDES("secret01"));
		Activity game = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
		// the game's main loop: run the UI thread while the SDK talks to the server
		runUntil(() -> GameActivity.answered);

		UserWrapper.setActionListener((plugin, code, msg) ->
				System.out.println("UserWrapper.onActionResult: " + code + " " + msg));
		UserNewBPSDK plugin = new UserNewBPSDK(game);
		runUntil(() -> UserWrapper.getActionResults().size() == 1);
		plugin.login();
		runUntil(() -> UserWrapper.getActionResults().size() == 2);
		System.out.println("plug-in user " + plugin.getUserID() + ", logged in: " + plugin.isLogined());
		plugin.showToolBar(1);
		runUntil(() -> true);
		ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
		int logo = game.getResources().getIdentifier("logo_view_imageView", "id", game.getPackageName());
		boolean shown = false;
		for (View window : windows.getViews()) {
			shown |= window.findViewById(logo) != null && window.isShown();
		}
		System.out.println("toolbar shown: " + shown);
		server.stop();
	}

	private static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 750 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
