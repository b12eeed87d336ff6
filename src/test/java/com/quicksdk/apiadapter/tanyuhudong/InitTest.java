/*
 * Covers SdkAdapter.init as seen through QuickSDK's InitNotifier. It checks success with the
 * server's pay and login modes stored in preferences, failure when the server or the network
 * cannot be reached, and the update prompt raised by the version check. Each test registers a
 * notifier that writes "success", or "failed:" plus the message, into result, then waits for that
 * or for an alert dialog. Tests that change shared server settings or constants restore them in
 * finally, because later tests use the same server.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.PrefUtil;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.InitNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

	private final StringBuilder result = new StringBuilder();

	private void listen() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				result.append("success");
			}

			@Override
			public void onFailed(String message, String trace) {
				result.append("failed:").append(message);
			}
		});
	}

	private void init(Activity activity) throws Exception {
		listen();
		SdkAdapter.getInstance().init(activity);
		// An update prompt holds init back, so the wait also ends when an alert dialog appears.
		// Without that, it would wait for a notifier call that only comes after the dialog is
		// answered.
		Jobs.waitFor(() -> result.length() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void initReachesOnSuccessWithTheServersModes() throws Exception {
		// Sets pay modes 1 and 4 and login mode 5 only; the asserts below read them back as IAB
		// pay on, QQ login on and Weibo login off.
		Jobs.server().setPayModes(1, 4);
		Jobs.server().setLoginModes(5);
		try {
			Activity activity = Jobs.gameActivity();
			init(activity);
			assertEquals("success", result.toString());
			assertEquals(true, PrefUtil.isPayByIab(activity));
			assertEquals(true, PrefUtil.isLoginByQQ(activity));
			assertEquals(false, PrefUtil.isLoginByWEIBO(activity));
			// A second init through the entry must leave the stored modes as they are.
			BPPlatformEntry.getInstance().init(activity); // the entry's own init keeps the server's modes
			assertEquals(true, PrefUtil.isPayByIab(activity));
			assertEquals(true, PrefUtil.isLoginByQQ(activity));
		} finally {
			// Puts back the modes that the other tests expect.
			Jobs.server().setPayModes(1);
			Jobs.server().setLoginModes(5, 6);
		}
	}

	@Test
	public void initFailsWhenTheServerCannotBeReached() throws Exception {
		String address = BPConstant.SDK_SERVER_URL;
		// Port 1 on loopback refuses the connection, so the init request fails and the notifier
		// gets code 1.
		BPConstant.SDK_SERVER_URL = "http://127.0.0.1:1/sdk/index.php";
		try {
			init(Jobs.gameActivity());
			assertEquals("failed:code:1", result.toString());
		} finally {
			BPConstant.SDK_SERVER_URL = address;
		}
	}

	@Test
	public void initFailsWithoutANetwork() throws Exception {
		Activity activity = Jobs.gameActivity();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		init(activity);
		assertEquals("failed:code:1", result.toString());
		// Besides the failure callback, the no-network string appears as a toast.
		assertEquals(activity.getString(com.bp.sdkplatform.R.string.bp_public_net_unuse), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionAsksToUpdateAndCancellingStillInitialises() throws Exception {
		Jobs.server().setInitVersion("9.0");
		try {
			init(Jobs.gameActivity());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			// While the prompt is up, no notifier call has been made yet.
			assertEquals("", result.toString());
			// Cancelling the update lets init carry on to success.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Jobs.waitFor(() -> result.length() > 0);
			assertEquals("success", result.toString());
		} finally {
			Jobs.server().setInitVersion("1.241012");
		}
	}

	@Test
	public void anOlderVersionWithFewerPartsAsksNoUpdate() throws Exception {
		// "1" has fewer parts than 1.241012 and counts as older, so no prompt appears.
		Jobs.server().setInitVersion("1"); // the app is 1.241012
		try {
			init(Jobs.gameActivity());
			assertEquals("success", result.toString());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			Jobs.server().setInitVersion("1.241012");
		}
	}
}
