package com.Da.TigerGame.MyTD;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bp.standin.PlatformServer;
import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;
import com.sdk.util.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program: the stand-in platform server, then the game under Robolectric as the
 * platform's launcher starts it, with an account in its launch extras (username and password,
 * DES-encrypted), so that login goes through without the dialog.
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
		Robolectric.buildActivity(GameActivity.class, launch).setup();

		// the game's main loop: run the UI thread while the SDK talks to the server
		for (int i = 0; i < 750 && !GameActivity.answered; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		server.stop();
	}
}
