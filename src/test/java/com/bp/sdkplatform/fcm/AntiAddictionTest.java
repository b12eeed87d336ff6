/*
 * Checks the minor play-time limit. AntiAddictionKit.isLoginLimit judges the login time stored in
 * BPUserInfo, and startFCMCount shows the FCMLimitTip, whose OK button logs the user out. Each
 * test logs in a fresh account with the given ID card, then overwrites the login time with a fixed
 * moment from at(), so the outcome does not depend on when the test runs. login stores the account
 * name in a field that tipLogsOut later reads to check the server token, so login must run first.
 */
package com.bp.sdkplatform.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPUserInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

	private static final String MINOR = "110101201501011234"; // born 2015
	private static final String ADULT = "110101199001011234";

	private String name;

	private Activity login(String idCard) throws Exception {
		name = "fcm" + System.nanoTime() % 100000000;
		return Jobs.launchLoggedIn(name, "pw123456", idCard);
	}

	/** A login time (seconds) in January 2024, whose 8th is a Monday and 12th a Friday. */
	private static String at(int day, int hour, int minute, int second) {
		// Converts to epoch seconds as a string, computed in the JVM's default time zone, which is
		// the same numeric form getLoginTime is parsed from below.
		return String.valueOf(new GregorianCalendar(2024, Calendar.JANUARY, day, hour, minute, second).getTimeInMillis() / 1000);
	}

	/** The limit tip shows; its OK logs the user out, on the server too. */
	private void tipLogsOut() throws Exception {
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FCMLimitTip && ShadowDialog.getLatestDialog().isShowing());
		Dialog tip = ShadowDialog.getLatestDialog();
		Jobs.view(tip.getWindow().getDecorView(), "btn_ok_fcm_tip").performClick();
		assertFalse(tip.isShowing());
		assertFalse(BPPlatformEntry.getInstance().BPIsLogined());
		// The server clears the account's token only after the logout request completes, hence the
		// wait.
		Jobs.waitFor(() -> Jobs.server().getAccount(name).get("token").isEmpty());
	}

	@Test
	public void minorOutsideTheHoursSeesTheTipAndIsLoggedOut() throws Exception {
		Activity game = login(MINOR);
		BPUserInfo user = BPUserInfo.getInstance();
		long now = System.currentTimeMillis() / 1000;
		// The stored time lies within a minute of now, showing that the login reply set it in
		// seconds.
		assertTrue(Math.abs(Long.parseLong(user.getLoginTime()) - now) < 60); // the login reply's time
		assertFalse(user.isHoliday());

		user.setLoginTime(at(8, 20, 30, 0)); // Monday, in the hour
		assertTrue(AntiAddictionKit.isLoginLimit());
		// The holiday flag lifts the limit for the same Monday evening moment.
		user.setIsHolidy(1);
		assertFalse(AntiAddictionKit.isLoginLimit());
		user.setLoginTime(at(13, 21, 0, 0)); // Saturday, the hour is over
		assertTrue(AntiAddictionKit.isLoginLimit());

		AntiAddictionKit.startFCMCount(game);
		tipLogsOut();
	}

	@Test
	public void minorInTheHourIsLoggedOutWhenItEnds() throws Exception {
		Activity game = login(MINOR);
		// One second before the hour ends the user is not yet limited, so no tip shows at the
		// start, but the running count must raise it once that second passes.
		BPUserInfo.getInstance().setLoginTime(at(12, 20, 59, 59)); // Friday, one second left
		assertFalse(AntiAddictionKit.isLoginLimit());
		AntiAddictionKit.startFCMCount(game);
		assertFalse(ShadowDialog.getLatestDialog() instanceof FCMLimitTip);
		tipLogsOut();
	}

	@Test
	public void adultPlaysOn() throws Exception {
		Activity game = login(ADULT);
		BPUserInfo.getInstance().setLoginTime(at(8, 10, 0, 0)); // Monday morning
		assertFalse(AntiAddictionKit.isLoginLimit());
		AntiAddictionKit.startFCMCount(game);
		Jobs.waitFor(() -> true);
		assertFalse(ShadowDialog.getLatestDialog() instanceof FCMLimitTip);
		assertTrue(BPPlatformEntry.getInstance().BPIsLogined());
	}
}
