/*
 * Two Robolectric tests of BPPlatformEntry statistics helpers. BPBackPressed must post a
 * "pressHome" row for the logged-in uid with its token and an outTime close to now.
 * BPReleaseMemory must ask the ActivityManager to kill the packages of the processes it lists.
 */
package com.bp.sdkplatform.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.bp.sdkplatform.Jobs;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Test
	public void backPressedSendsTheTimeRow() throws Exception {
		Jobs.launchLoggedIn("stat" + System.nanoTime() % 100000000, "pw123456");
		String uid = BPPlatformEntry.getInstance().BPGetUid();
		BPPlatformEntry.getInstance().BPBackPressed();
		// Rows are matched by uid, so rows from other tests in the same run are ignored.
		Jobs.waitFor(() -> Jobs.server().getStatistics().stream().anyMatch(row -> uid.equals(row.get("uid"))));
		Map<String, String> row = Jobs.server().getStatistics().stream().filter(r -> uid.equals(r.get("uid"))).findFirst().get();
		assertEquals("pressHome", row.get("operation"));
		assertEquals(BPPlatformEntry.getInstance().BPGetToken(), row.get("token"));
		// outTime is in epoch seconds; the check allows up to 60 seconds of difference from the
		// clock here.
		assertTrue(Math.abs(Long.parseLong(row.get("outTime")) - System.currentTimeMillis() / 1000) < 60);
	}

	@Test
	public void releaseMemoryKillsTheRunningPackagesInTheBackground() throws Exception {
		Activity game = Jobs.gameActivity();
		ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo mail = new ActivityManager.RunningAppProcessInfo("mail", 11, new String[] { "com.example.mail" });
		ActivityManager.RunningAppProcessInfo maps = new ActivityManager.RunningAppProcessInfo("maps", 12,
				new String[] { "com.example.maps", "com.example.maps.nav" });
		// Two processes, the second with two packages, so that every package of every process has
		// to be visited.
		shadowOf(am).setProcesses(Arrays.asList(mail, maps));
		BPPlatformEntry.getInstance().BPReleaseMemory(game);
		// The shadow keeps only the last package passed to killBackgroundProcesses, and
		// "com.example.maps.nav" is the last package of the last process.
		assertEquals("com.example.maps.nav", shadowOf(am).getBackgroundPackage());
	}
}
