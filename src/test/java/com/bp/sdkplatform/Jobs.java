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

	/** A started game Activity, with the SDK's context given as the host gives it. */
	public static Activity gameActivity() {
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

	/** A view of the given window root, found by its resource name. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(View root, String name) {
		int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
		return (T) root.findViewById(id);
	}
}
