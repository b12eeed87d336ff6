/*
 * Opens the web-backed screens of BPPublicActivity, chosen by the "tag" extra, and checks the URL
 * each one loads, that the test server answers with the expected page, and how the back, forward
 * and confirm buttons behave. Browser history is set through Robolectric's WebView shadow, which
 * does no real navigation.
 */
package com.bp.sdkplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private static Activity open(int tag, Intent intent) {
		// setClass points any given Intent at BPPublicActivity; the tags used here are 13 gallery,
		// 16 FAQ, 17 single-image preview, 19 strategy and 21 community.
		return Robolectric.buildActivity(BPPublicActivity.class, intent.setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), BPPublicActivity.class).putExtra("tag", tag)).setup().get();
	}

	/** The browser's history after the page's own load and a tap on a link to next. */
	private static void follow(WebView web, String loaded, String next) {
		shadowOf(web).pushEntryToHistory(loaded);
		// With two entries a back step lands on loaded, which the tests then expect from getUrl.
		shadowOf(web).pushEntryToHistory(next);
	}

	private static String page(String url) throws Exception {
		// Fetches the URL over real HTTP from the test server and reads the whole body as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void activityCentreLoadsItsPageAndBackWalksTheHistory() throws Exception {
		// The server is started before the screen, even without a login, so the page fetch below
		// can reach it.
		Jobs.server();
		Activity game = Jobs.gameActivity();
		BPPlatformEntry.getInstance().BPAccessHuoDong(game);
		Intent started = shadowOf(game).getNextStartedActivity();
		Activity act = Robolectric.buildActivity(BPPublicActivity.class, started).setup().get();
		WebView web = Jobs.view(act.getWindow().getDecorView(), "bp_webview");
		String url = shadowOf(web).getLastLoadedUrl();
		// The activity URL is BP_PATH_APP plus the sdkActivity query with the game and channel
		// ids, in this order.
		assertEquals(BPConstant.BP_PATH_APP + "action=system&operation=sdkActivity&game_id=" + gameId()
				+ "&channel_id=" + BPUserInfo.getInstance().getChannelId(), url);
		assertTrue(page(url).contains("平台活动"));
		follow(web, url, BPConstant.SDK_SERVER_URL);
		View back = Jobs.view(act.getWindow().getDecorView(), "bp_left_btn");
		// The first press steps the web history back; the second, with nothing left to go back to,
		// finishes the Activity.
		back.performClick();
		assertEquals(url, web.getUrl());
		assertFalse(act.isFinishing());
		back.performClick();
		assertTrue(act.isFinishing());
	}

	private static String gameId() {
		String id = BPUserInfo.getInstance().getGameId();
		// A missing or empty game id is taken as "10001", the value the URL is then expected to
		// carry.
		return id == null || id.isEmpty() ? "10001" : id;
	}

	@Test
	public void strategyAndCommunityLoadTheirPagesAndBackGoesBackFirst() throws Exception {
		Jobs.launchLoggedIn("web_user", "pass1234");
		Activity strategy = open(19, new Intent());
		WebView web = Jobs.view(strategy.getWindow().getDecorView(), "ty_strategy_webview");
		String url = shadowOf(web).getLastLoadedUrl();
		// Only the base and the listed parameters are checked, so their order in the query is
		// free.
		assertTrue(url, url.startsWith(BPConstant.SDK_SERVER_URL + "?"));
		assertTrue(url, url.contains("action=raider") && url.contains("method=index")
				&& url.contains("channel_id=" + BPUserInfo.getInstance().getChannelId()) && url.contains("direction=1"));
		assertTrue(page(url).contains("游戏攻略"));
		follow(web, url, BPConstant.SDK_SERVER_URL);
		// The hardware back key also walks the history first instead of closing the screen.
		strategy.onBackPressed();
		assertEquals(url, web.getUrl());
		Jobs.view(strategy.getWindow().getDecorView(), "common_left_imageview").performClick();
		assertTrue(strategy.isFinishing());

		Activity community = open(21, new Intent());
		WebView page = Jobs.view(community.getWindow().getDecorView(), "ty_strategy_webview");
		// The community page's URL comes from PrefUtil rather than being built in the test.
		assertEquals(PrefUtil.getCommunityUrl(community), shadowOf(page).getLastLoadedUrl());
		assertTrue(page(shadowOf(page).getLastLoadedUrl()).contains("游戏社区"));
	}

	@Test
	public void faqBackAndForwardButtonsWalkThePages() throws Exception {
		Activity faq = open(16, new Intent());
		View root = faq.getWindow().getDecorView();
		WebView web = Jobs.view(root, "faq_webview");
		// Runs main-looper tasks due within 100 ms before the URL is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		String first = shadowOf(web).getLastLoadedUrl();
		assertTrue(first, first.contains("/html/faq/index.html?gameId="));
		follow(web, first, first + "#2");
		Jobs.view(root, "bp_forum_tool_back").performClick();
		assertEquals(first, web.getUrl());
		Jobs.view(root, "bp_forum_tool_next").performClick();
		assertEquals(first + "#2", web.getUrl());
	}

	@Test
	public void galleryPagesThroughThePhotosAndSingleImageConfirms() throws Exception {
		String base = BPConstant.SDK_SERVER_URL.replace("sdk/index.php", "files/");
		Activity gallery = open(13, new Intent().putStringArrayListExtra("photolist",
				new ArrayList<String>(Arrays.asList(base + "small_a.png", base + "b.png", base + "c.png"))).putExtra("position", 1));
		ViewPager pager = Jobs.view(gallery.getWindow().getDecorView(), "f_pager");
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		LinearLayout dots = Jobs.view(gallery.getWindow().getDecorView(), "indicater_layout");
		// One indicator dot per photo.
		assertEquals(3, dots.getChildCount());

		Activity single = open(17, new Intent().putExtra("preViewPath", "/sdcard/pic.png"));
		View bar = Jobs.view(single.getWindow().getDecorView(), "bottonLayout");
		assertEquals(View.VISIBLE, bar.getVisibility());
		Jobs.view(single.getWindow().getDecorView(), "okToSend").performClick();
		// Result code 2 is what ChatTest's sendPicture forwards to the chat as the confirmed
		// picture.
		assertEquals(2, shadowOf(single).getResultCode());
		assertTrue(single.isFinishing());
	}
}
