/*
 * Robolectric tests that drive the message centre through BPPlatformEntry and through broadcasts
 * with the action "greatgame.online.service", then check the list rows, the shared preferences and
 * the shadow NotificationManager. Each test logs in with Jobs.launchLoggedIn first. It then writes
 * rows straight into the "messagecenter" table of BPDBUtil's SQLite database, or sends a
 * broadcast, and polls with Jobs.waitFor before asserting. The names helper flattens the visible
 * rows into one string, so a single regex or prefix check covers both what the rows hold and their
 * order.
 */
package com.bp.sdkplatform.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.BPPlatformActivity;
import com.bp.sdkplatform.db.BPDBUtil;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.share.BPPendantPrefUtil;
import com.bp.sdkplatform.util.BPUserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	/**
	 * Builds "name:content|" for each child that has a rece_name view and skips children without
	 * one; a child with rece_name is assumed to have new_rece too. Two rows "A"/"x" and "B"/"y"
	 * give "A:x|B:y|", and an empty list gives "".
	 */
	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = Jobs.view(list.getChildAt(i), "rece_name");
			TextView content = Jobs.view(list.getChildAt(i), "new_rece");
			if (name != null) {
				sb.append(name.getText()).append(':').append(content.getText()).append('|');
			}
		}
		return sb.toString();
	}

	@Test
	public void centreListsItsRowsRefreshesOnTheBroadcastAndAChatRowOpensTheChat() throws Exception {
		Activity game = Jobs.launchLoggedIn("centre_user", "pass1234");
		String uid = BPUserInfo.getInstance().getUid();
		ContentValues row = new ContentValues();
		row.put("uid", "another_account");
		row.put("fid", "398");
		row.put("type", "1");
		// This row belongs to a different uid, so the centre must ignore it; the regex below
		// passes only when the welcome row stands alone.
		BPDBUtil.getInstance().getSqLiteDatabase().insert("messagecenter", null, row);
		BPPlatformEntry.getInstance().BPAccessMsg(game);
		Intent started = shadowOf(game).getNextStartedActivity();
		// The entry marks the platform page it wants with the "id" extra, and 29 is the value it
		// sets for the message centre.
		assertEquals(29, started.getIntExtra("id", 0));
		// Robolectric only records started activities, so the recorded intent is built and set up
		// by hand to get the centre on screen.
		Activity centre = Robolectric.buildActivity(BPPlatformActivity.class, started).setup().get();
		ListView list = ((PullToRefreshListView) Jobs.view(centre.getWindow().getDecorView(), "msgcenter_info_listView")).getRefreshableView();
		// The rows are loaded after setup returns, so the test polls until the list has more than
		// one child before reading it.
		Jobs.waitFor(() -> list.getChildCount() > 1);
		// the welcome row of a user with no rows, though another account's row is on this device
		assertTrue(names(list), names(list).matches(" 客服:您好，我是客服，很高兴为您服务。.*\\|"));

		row = new ContentValues();
		row.put("uid", uid);
		row.put("fid", "398");
		row.put("type", "1");
		row.put("nickname", "客服中心");
		row.put("content", "您的问题已处理");
		row.put("status", "0");
		row.put("count", "1");
		// A time one minute ahead keeps this row newer than the welcome row, which the "newest
		// first" check below depends on.
		row.put("time", String.valueOf(System.currentTimeMillis() / 1000 + 60));
		BPDBUtil.getInstance().getSqLiteDatabase().insert("messagecenter", null, row);
		// Sending "personalChat" makes the open centre reload its rows; without this broadcast the
		// inserted row would not appear.
		centre.sendBroadcast(new Intent("greatgame.online.service").putExtra("systype", "personalChat"));
		Jobs.waitFor(() -> names(list).startsWith("客服中心:您的问题已处理| 客服:")); // newest first

		// Index 1 is expected to be a chat row, and clicking it should start TYChatActivity; the
		// intent is read from the application's shadow.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TYChatActivity.class.getName(), chat.getComponent().getClassName());
	}

	@Test
	public void theReceiverMarksNewMessagesAndPostsTheNotification() throws Exception {
		Jobs.launchLoggedIn("badge_user", "pass1234");
		Context app = RuntimeEnvironment.getApplication();
		String key = "new_msg" + BPUserInfo.getInstance().getUid();
		// The "isapponforeground" broadcast carries msgcontent, which the receiver stores as
		// "new_msg" under the key "new_msg"+uid and posts as a notification's content text.
		app.sendBroadcast(new Intent("greatgame.online.service").putExtra("systype", "isapponforeground").putExtra("msgcontent", "客服回复了你"));
		// The condition is already true, so this call only gives the receiver a turn before the
		// asserts.
		Jobs.waitFor(() -> true);
		assertEquals("new_msg", BPPendantPrefUtil.getInstance(app).getStringPref(key, ""));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals("客服回复了你", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());

		// "msgcenterToMenu" is expected to reset the same preference to the empty string.
		app.sendBroadcast(new Intent("greatgame.online.service").putExtra("systype", "msgcenterToMenu"));
		Jobs.waitFor(() -> true);
		assertEquals("", BPPendantPrefUtil.getInstance(app).getStringPref(key, ""));
	}
}
