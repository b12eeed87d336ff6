/*
 * Schedules an auto-run 1 h 30 min ahead and reads back the stored appinfo row.
 */
package com.bp.sdkplatform.autorun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bp.sdkplatform.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoRunTest {

	@Test
	public void autoRunTimeIsStoredInAppinfo() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		BPAppAutoRun.BPSetAutoRunAtTimeDelayed(Jobs.gameActivity(), 1, 30, 0);
		BPAppDTO row = BPAppDBUtil.getInstance().query();
		// 1 h 30 min 0 s is 5400 s past now, in seconds; the 60 s slack covers the gap between the
		// two clock reads.
		assertTrue(Math.abs(Long.parseLong(row.getTime()) - (now + 5400)) < 60);
		assertEquals("0", row.getStatu());
		assertTrue(row.getUuid().length() > 0);
	}
}
