package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.util.PrefUtil;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.InitNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	@Test
	public void initReachesOnSuccessWithTheServersModes() throws Exception {
		Jobs.server().setPayModes(1, 4);
		Jobs.server().setLoginModes(5);
		Activity activity = Jobs.gameActivity();
		listen();
		SdkAdapter.getInstance().init(activity);
		Jobs.waitFor(() -> result.length() > 0);
		assertEquals("success", result.toString());
		assertEquals(true, PrefUtil.isPayByIab(activity));
		assertEquals(true, PrefUtil.isLoginByQQ(activity));
		assertEquals(false, PrefUtil.isLoginByWEIBO(activity));
	}
}
