/*
 * Exercises the customer-service chat screen against the test server. Each test logs in through
 * Jobs, seeds server replies, opens TYChatActivity via startChat and then drives it with clicks,
 * touch drags and changed network states. It checks three places: the list adapter through
 * texts(), the server's stored messages and the local personalchat table. Status digits seen in
 * the list are 1 sent, 2 failed, 3 a received reply and 0 the automatic answer. Static SDK
 * settings that a test swaps out are put back in finally blocks.
 */
package com.bp.sdkplatform.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.db.BPDBUtil;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPUserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * Kept so that closeChat can take the chat through its whole lifecycle down to destroy.
	 */
	private ActivityController<TYChatActivity> screen;
	private Activity chat;
	private ListView list;

	/** The chat window goes with its test: its layout listener must not run after it. */
	@After
	public void closeChat() {
		// Null when a test fails before building the chat.
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	/** Logs in, puts the messages on the server and opens the chat through startChat; waits for the first page. */
	private void open(String user, String... replies) throws Exception {
		Activity game = Jobs.launchLoggedIn(user, "pass1234");
		for (String reply : replies) {
			// Replies are added after login because they are filed under the uid that the login
			// sets.
			Jobs.server().addServiceReply(BPUserInfo.getInstance().getUid(), reply);
		}
		openChat(game);
	}

	private void openChat(Activity game) throws Exception {
		BPChatParams params = new BPChatParams();
		params.setEnterFlag("msgCenter");
		// Under Robolectric startChat only records the started Intent; the test takes it and
		// builds the Activity itself.
		BPPlatformEntry.getInstance().startChat(game, params);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(TYChatActivity.class.getName(), started.getComponent().getClassName());
		screen = Robolectric.buildActivity(TYChatActivity.class, started).setup();
		chat = screen.get();
		list = ((PullToRefreshListView) view("ty_chat_msg_listView")).getRefreshableView();
		// a device focuses the text field when the window opens; Robolectric's getCurrentFocus only knows what it is told
		shadowOf(chat).setCurrentFocus(view("ty_chat_msg_editText"));
		// The welcome text shows that the first page has been loaded and listed.
		Jobs.waitFor(() -> texts().contains("Bug反馈区"));
	}

	private <T extends View> T view(String name) {
		return Jobs.view(chat.getWindow().getDecorView(), name);
	}

	/** The listed messages: mine (Y) or not, status, text ("[pic]" for a picture). */
	@SuppressWarnings("unchecked")
	private String texts() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Items that are not maps, such as the list header, are skipped; a received reply
			// comes out as "N3:请描述问题|".
			if (item instanceof Map) {
				Map<String, String> m = (Map<String, String>) item;
				sb.append(m.get("ismyMsg")).append(m.get("msgstatus")).append(':')
						.append("2".equals(m.get("msgtype")) ? "[pic]" : m.get("content")).append('|');
			}
		}
		return sb.toString();
	}

	private void send(String text) {
		EditText edit = view("ty_chat_msg_editText");
		edit.setText(text);
		view("ty_msg_send_btn").performClick();
	}

	/** The row of the message with this text, scrolled into view. */
	private View row(String text) throws Exception {
		int at = 0;
		// Rows are matched on the map's toString, which holds "content=" plus the text; the loop
		// has no bound, so the text must be listed.
		while (!String.valueOf(list.getAdapter().getItem(at)).contains("content=" + text)) {
			at++;
		}
		list.setSelection(at);
		Jobs.waitFor(() -> true);
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	private List<Map<String, String>> serverMessages() throws Exception {
		List<Map<String, String>> mine = Jobs.server().getChatMessages();
		// The server's chat log is shared by every test, so only this user's messages are kept.
		mine.removeIf(m -> !m.get("uid").equals(BPUserInfo.getInstance().getUid()));
		return mine;
	}

	/** How often this reply of the server is stored as one (not mine, status 3). */
	private static int stored(String content) {
		// A count of 1 shows that a reply fetched again by a later refresh was not stored twice.
		return BPDBUtil.getInstance().getSqLiteDatabase().rawQuery(
				"select * from personalchat where content=? and ismyMsg='N' and msgstatus=3", new String[] { content }).getCount();
	}

	/** An address where nothing listens: requests sent there fail as on a broken network. */
	private static String unreachable() throws Exception {
		// Port 0 takes a free port, and the socket closes on return, so connections there are
		// refused.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			return "http://localhost:" + socket.getLocalPort() + "/";
		}
	}

	/** Whether the pull-to-refresh list still shows its loading header or footer. */
	private boolean refreshing() {
		PullToRefreshListView ptr = view("ty_chat_msg_listView");
		// The list's first and last children hold the loading header and footer; a height above
		// zero means one is still shown.
		return ptr.getChildAt(0).getLayoutParams().height > 0
				|| ptr.getChildAt(ptr.getChildCount() - 1).getLayoutParams().height > 0;
	}

	private static String toastText() {
		return ((TextView) Jobs.view(ShadowToast.getLatestToast().getView(), "toast_tv")).getText().toString();
	}

	@Test
	public void historyLoadsAndATextIsSentAndListed() throws Exception {
		open("chat_text", "请描述问题");
		assertTrue(texts(), texts().startsWith("N3:请描述问题|"));
		send("游戏闪退");
		Jobs.waitFor(() -> texts().contains("Y1:游戏闪退|"));
		// After a send, the automatic answer is appended with status 0.
		assertTrue(texts(), texts().endsWith("|N0:您好，客服已收到您的问题，会尽快给您回复。|"));
		List<Map<String, String>> server = serverMessages();
		// Type "1" marks a text message on the server.
		assertEquals("1", server.get(server.size() - 1).get("type"));
		assertEquals("游戏闪退", server.get(server.size() - 1).get("msg"));
		assertEquals(1, BPDBUtil.getInstance().getSqLiteDatabase().rawQuery(
				"select * from personalchat where content=? and msgstatus=1", new String[] { "游戏闪退" }).getCount());
	}

	@Test
	public void chatOpenedBeforeAnyLoginClosesItselfAndAsksNothing() throws Exception {
		Jobs.server();
		Activity game = Jobs.gameActivity();
		BPPlatformEntry.getInstance().startChat(game, new BPChatParams());
		screen = Robolectric.buildActivity(TYChatActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		assertTrue(screen.get().isFinishing());
		Thread.sleep(1000); // time for the answer to a request that the closing chat must not send
		Jobs.waitFor(() -> true);
		// Exactly one toast: the chat closed without any request whose answer would toast again.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("请先上传角色信息", toastText());
	}

	@Test
	public void aPictureIsPreviewedSentAndListed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
		open("chat_pic");
		sendPicture(1);
		Jobs.waitFor(() -> texts().contains("Y1:[pic]|"));
		Map<String, String> sent = serverMessages().get(serverMessages().size() - 1);
		assertEquals("2", sent.get("type"));
		// The PNG picked from the gallery is uploaded as a .jpg file.
		assertTrue(sent.get("images"), sent.get("images").endsWith(".jpg"));

		BPUserInfo.getInstance().setToken("expired"); // the server refuses the upload
		sendPicture(2);
		// A refused upload leaves the picture listed with status 2, failed.
		Jobs.waitFor(() -> texts().contains("Y2:[pic]|"));
	}

	/** Picks the gallery's picture of this number and sends it from the preview. */
	private void sendPicture(int number) throws Exception {
		view("ty_more_imageBtn").performClick();
		GridView grid = view("ty_more_operate_grid_view");
		// The more-panel grid has two items; the first starts the gallery pick.
		Jobs.waitFor(() -> grid.getChildCount() == 2);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/" + number);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// A real PNG is registered under the content URI so the chat can decode the picked image.
		shadowOf(chat.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

		ShadowActivity.IntentForResult preview = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(BPPublicActivity.class.getName(), preview.intent.getComponent().getClassName());
		assertEquals(17, preview.intent.getIntExtra("tag", 0));
		Activity confirm = Robolectric.buildActivity(BPPublicActivity.class, preview.intent).setup().get();
		Jobs.view(confirm.getWindow().getDecorView(), "okToSend").performClick();
		// The preview's own result is handed back to the chat, as the system would do when the
		// preview finishes.
		shadowOf(chat).receiveResult(preview.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
	}

	@Test
	public void aTextSentOfflineFailsAndIsResent() throws Exception {
		open("chat_resend");
		ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the send fails with the network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		send("断网时的消息");
		Jobs.waitFor(() -> texts().contains("Y2:断网时的消息|"));
		assertEquals("请检查网络是否连接", toastText());
		View mark = Jobs.view(row("断网时的消息"), "msg_mark");
		// The failure mark on the row is the way to resend the message.
		assertEquals(View.VISIBLE, mark.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Tapping the mark opens the resend dialog; its resend_msg item sends again and the status
		// turns to 1.
		mark.performClick();
		Dialog resend = ShadowDialog.getLatestDialog();
		assertTrue(resend.isShowing());
		Jobs.view(resend.getWindow().getDecorView(), "resend_msg").performClick();
		Jobs.waitFor(() -> texts().contains("Y1:断网时的消息|"));
		assertEquals("断网时的消息", serverMessages().get(serverMessages().size() - 1).get("msg"));

		String server = BPConstant.SDK_SERVER_URL;
		BPConstant.SDK_SERVER_URL = server.replace("sdk/index.php", "files/icon.png"); // an answer that is no JSON
		try {
			send("应答读不出的消息");
			Jobs.waitFor(() -> texts().contains("Y2:应答读不出的消息|"));
		} finally {
			// SDK_SERVER_URL is a shared static, so it is put back even if the wait times out.
			BPConstant.SDK_SERVER_URL = server;
		}
	}

	@Test
	public void aMessageIsCopiedAndPastedAndTheHistoryCleared() throws Exception {
		open("chat_copy", "订单号 A123");
		Jobs.view(row("订单号 A123"), "friend_chat_msg_layout").performLongClick();
		// Long-pressing the bubble opens a dialog whose copy item puts the text on the clipboard.
		Jobs.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "copy_textview").performClick();
		assertEquals("复制成功", toastText());
		EditText edit = view("ty_chat_msg_editText");
		edit.performLongClick();
		// The paste item sits in a PopupWindow, not a Dialog, so it is found through the
		// application shadow.
		Jobs.view(popup(), "paste_textview").performClick();
		assertEquals("订单号 A123", edit.getText().toString());

		view("common_right_imageview").performClick();
		Jobs.view(popup(), "clear_chat_memory_textview").performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof BPCommonDialog);
		// right_textview confirms the clearing; afterwards no personalchat row of this uid
		// remains, in either direction.
		Jobs.view(confirm.getWindow().getDecorView(), "right_textview").performClick();
		Jobs.waitFor(() -> list.getAdapter().getCount() == 1); // the list's header only
		assertEquals(0, BPDBUtil.getInstance().getSqLiteDatabase().rawQuery("select * from personalchat where fid=? or tid=?",
				new String[] { BPUserInfo.getInstance().getUid(), BPUserInfo.getInstance().getUid() }).getCount());
	}

	private static View popup() {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Drags on the pull-to-refresh list, down or up, as a user makes them: the list scrolls to its end, then a drag pulls and lets go. */
	private static void pull(PullToRefreshListView ptr, boolean down) {
		// Each move is 40 dp, so 16 moves give 640 dp per gesture, e.g. 640 px at density 1. Three
		// gestures are made because the first may only scroll the list to its end.
		float step = (down ? 1 : -1) * 40 * ptr.getResources().getDisplayMetrics().density;
		for (int gesture = 0; gesture < 3; gesture++) {
			long t = SystemClock.uptimeMillis();
			// A pull down starts near the top edge and a pull up near the bottom, 10 px inside.
			float y = down ? 10 : ptr.getHeight() - 10;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			for (int i = 1; i <= 16; i++) {
				ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, y += step, 0));
			}
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, y, 0));
		}
	}

	@Test
	public void pullingDownLoadsOlderMessagesAndPullingUpNewerOnes() throws Exception {
		String[] replies = new String[12];
		for (int i = 0; i < replies.length; i++) {
			replies[i] = "回复" + (i + 1);
		}
		open("chat_pull", replies);
		// The first page is the latest ten: of twelve replies it starts at 回复3, so 回复3 to 回复12 are
		// shown.
		assertTrue(texts(), texts().startsWith("N3:回复3|"));
		PullToRefreshListView ptr = view("ty_chat_msg_listView");
		pull(ptr, true);
		Jobs.waitFor(() -> texts().startsWith("N3:回复1|N3:回复2|N3:回复3|"));
		// Twelve replies plus one more entry; split drops the empty piece after the final "|".
		assertEquals(texts(), 13, texts().split("\\|").length);
		assertEquals(1, stored("回复1"));
		assertEquals(1, stored("回复12"));

		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the refresh ends 300 ms later
		Jobs.server().addServiceReply(BPUserInfo.getInstance().getUid(), "新的回复");
		pull(ptr, false);
		Jobs.waitFor(() -> texts().endsWith("|N3:新的回复|"));
		assertTrue(texts(), texts().endsWith("反馈途径。|N3:新的回复|"));
		assertEquals(1, stored("新的回复"));
		// Pulling up must not store the older replies again.
		assertEquals(1, stored("回复1"));
	}

	@Test
	public void failedLoadsShowTheLocalMessagesAndEndTheRefresh() throws Exception {
		Activity game = Jobs.launchLoggedIn("chat_fail", "pass1234");
		String path = BPConstant.BP_PATH_SEND_CODE;
		// The chat loads through BP_PATH_SEND_CODE here, so pointing it at a dead port makes every
		// load fail.
		BPConstant.BP_PATH_SEND_CODE = unreachable();
		try {
			openChat(game); // the welcome text of the local fallback
			assertEquals("从服务器获取数据失败,加载本地数据", ShadowToast.getTextOfLatestToast());
			pull(view("ty_chat_msg_listView"), true);
			// The refresh header or footer must close even when the load fails.
			Jobs.waitFor(() -> !refreshing());
			pull(view("ty_chat_msg_listView"), false);
			Jobs.waitFor(() -> !refreshing());
		} finally {
			BPConstant.BP_PATH_SEND_CODE = path;
		}

		ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(view("ty_chat_msg_listView"), true);
		Jobs.waitFor(() -> !refreshing());
		// While offline, the pull shows the network toast and still ends its refresh.
		assertEquals("请检查网络是否连接", toastText());
		pull(view("ty_chat_msg_listView"), false);
		Jobs.waitFor(() -> !refreshing());

		shadowOf(cm).setActiveNetworkInfo(online);
		BPUserInfo.getInstance().setToken("expired"); // the server answers with an error code
		// Cleared so that the count of 1 refers only to this pull.
		ShadowToast.reset();
		pull(view("ty_chat_msg_listView"), true);
		Jobs.waitFor(() -> !refreshing() && ShadowToast.shownToastCount() == 1);
		assertEquals("从服务器获取数据失败,加载本地数据", ShadowToast.getTextOfLatestToast());
	}
}
