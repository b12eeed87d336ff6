/*
 * Checks application startup in the channel build. The test Application must be
 * ChannelApplication, BPApplication.packName must be set, and ActivityAdapter.onApplicationInit
 * must set the tag. After that, getResId must resolve resources by name to the ids in the app's
 * generated R.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bp.sdkplatform.application.BPApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void channelApplicationStartsAndResourcesResolveByName() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ChannelApplication);
		assertEquals("com.Da.TigerGame.MyTD", BPApplication.packName);

		ActivityAdapter.getInstance().onApplicationInit(app);
		assertEquals("channel.tanyuhudong", ActivityAdapter.tag);

		assertEquals(0x7f030000, ActivityAdapter.getResId("app_icon", "mipmap"));
		assertEquals(0x7f030001, ActivityAdapter.getResId("app_icon_round", "mipmap"));
		// Comparing against the generated R constant ties the literal ids above to the real
		// resource table.
		assertEquals(com.Da.TigerGame.MyTD.R.mipmap.app_icon, ActivityAdapter.getResId("app_icon", "mipmap"));
		int netUnuse = com.bp.sdkplatform.R.string.bp_public_net_unuse;
		// The SDK library's R id equals the id found by name in the app's own package, showing
		// that library strings resolve in the merged resources.
		assertEquals(app.getResources().getIdentifier("bp_public_net_unuse", "string", app.getPackageName()), netUnuse);
		assertTrue(app.getString(netUnuse).length() > 0);
	}
}
