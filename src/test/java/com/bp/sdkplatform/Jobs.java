package com.bp.sdkplatform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bp.standin.PlatformServer;
import com.quicksdk.apiadapter.tanyuhudong.ActivityAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

/** What the job tests share: the stand-in server, a game Activity and waiting on the main looper. */
public final class Jobs {
	/** The port of the manifest's NEWBP_SERVER_URL. */
	public static final int PORT = 18080;
	private static PlatformServer server;

	private Jobs() {
	}

	public static synchronized PlatformServer server() throws IOException {
		if (server == null) {
			server = PlatformServer.start(PORT);
		}
		return server;
	}

	/**
	 * What a new process starts with: Robolectric gives each test a new Application, but the SDK's
	 * user singleton (with a launch account of an earlier test) would outlive it.
	 */
	public static void freshStart() throws Exception {
		java.lang.reflect.Field user = com.bp.sdkplatform.util.BPUserInfo.class.getDeclaredField("instance");
		user.setAccessible(true);
		user.set(null, null);
	}

	/** A started game Activity, with the SDK's context given as the host gives it. */
	public static Activity gameActivity() throws Exception {
		freshStart();
		ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper until the condition holds, while worker threads talk to the server. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A game Activity launched with a new real-named account of the stand-in server (the DES extras
	 * "username"/"password"), after BPSDKInit and BPLogin have logged that account in.
	 */
	public static Activity launchLoggedIn(String username, String password) throws Exception {
		return launchLoggedIn(username, password, "110101199001011234");
	}

	/** The same with the account's ID-card number (its birth date gives the age). */
	public static Activity launchLoggedIn(String username, String password, String idCard) throws Exception {
		server().addAccount(username, password, null, "测试", idCard);
		freshStart();
		ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
		android.content.Intent launch = new android.content.Intent()
				.putExtra("username", com.sdk.util.DES.encryptDES(username))
				.putExtra("password", com.sdk.util.DES.encryptDES(password));
		Activity game = Robolectric.buildActivity(Activity.class, launch).setup().get();
		int[] codes = { -1, -1 };
		com.bp.sdkplatform.entry.BPPlatformEntry entry = com.bp.sdkplatform.entry.BPPlatformEntry.getInstance();
		entry.BPSDKInit(game, code -> codes[0] = code);
		waitFor(() -> codes[0] >= 0);
		entry.BPLogin(game, new com.bp.sdkplatform.listener.BPLoginListener() {
			@Override
			public void finishLogin(int code) {
				codes[1] = code;
			}

			@Override
			public void onCanceled() {
			}
		});
		waitFor(() -> codes[1] == 0);
		return game;
	}

	/** A view of the given window root, found by its resource name. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(View root, String name) {
		int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
		return (T) root.findViewById(id);
	}
}
