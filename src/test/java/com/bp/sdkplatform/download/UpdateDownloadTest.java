/*
 * One Robolectric test of the in-SDK update. The server reports init version 9.0, so BPSDKInit
 * offers an update dialog, and confirming it queues starts of DownloadService. The test runs each
 * queued start command on a freshly built service. It then expects an install VIEW intent for
 * game.apk under DownloadUtils.FILE_ROOT and exactly one notification carrying the
 * down_update_finished text. The finally block puts the server's init version back to "1.241012",
 * so later tests in the same run see that version.
 */
package com.bp.sdkplatform.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.download.core.DownloadService;
import com.bp.sdkplatform.download.utils.DownloadUtils;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.MResource;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

	@Test
	public void aConfirmedUpdateIsDownloadedAndInstalled() throws Exception {
		// With the server reporting 9.0, BPSDKInit is expected to show an AlertDialog offering the
		// update; the positive button accepts it.
		Jobs.server().setInitVersion("9.0");
		try {
			Activity game = Jobs.gameActivity();
			BPPlatformEntry.getInstance().BPSDKInit(game, code -> { });
			Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			// the system runs the download service that BPDownloadMain's task starts
			Jobs.waitFor(() -> shadowOf(game.getApplication()).peekNextStartedService() != null);
			Intent command;
			// Robolectric records started services without running them, so the loop drains every
			// queued command and feeds each one to a new DownloadService. The assert makes sure
			// each command carries ACTION_SERVICE.
			while ((command = shadowOf(game.getApplication()).getNextStartedService()) != null) {
				assertEquals(DownloadService.ACTION_SERVICE, command.getAction());
				// Flags 0 and start id 1 are passed to onStartCommand for every command.
				Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
			}
			Jobs.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
			Intent install = shadowOf(game).getNextStartedActivity();
			File apk = new File(DownloadUtils.FILE_ROOT, "game.apk");
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent must point at the exact file the download wrote, by absolute
			// path.
			assertEquals(apk.getAbsolutePath(), install.getData().getPath());
			// The file must contain the version the server served, which shows it came from this
			// download.
			assertTrue(new String(Files.readAllBytes(apk.toPath())).contains("version 9.0"));
			NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(1, shadowOf(nm).getAllNotifications().size());
			assertEquals(game.getString(MResource.findString(game, "down_update_finished")),
					shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		} finally {
			Jobs.server().setInitVersion("1.241012");
		}
	}
}
