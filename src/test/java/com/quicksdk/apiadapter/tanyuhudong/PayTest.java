/*
 * Drives PayAdapter.pay in Robolectric against the Jobs test server: each test logs a game in
 * through the adapter, places an order and watches the PayNotifier callbacks that listen collects
 * into result. The cashier is a BPPayActivity whose WebView the tests steer by hand: they fetch
 * the page it loaded over HTTP, pick a link by its id and pass it, then its redirect, to the
 * view's WebViewClient. Other tests cover the limit check for a minor, going back without paying,
 * a lost network, in-app billing and orders the adapter refuses before any screen opens. result is
 * cleared between steps so each assertion sees only the callbacks of one order.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.BPIabPayActivity;
import com.bp.sdkplatform.activity.BPPayActivity;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.fcm.FCMLimitTip;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.sdk.util.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * Collects every SDK callback as text; tests poll its length or contents, so it is cleared
	 * after login and between orders.
	 */
	private final StringBuffer result = new StringBuffer();

	/**
	 * Formats: "paid:sdkOrder,cpOrder,extras", "cancel:cpOrder" and "failed:cpOrder,msg"; the
	 * trace of a failure is dropped.
	 */
	private void listen() {
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			public void onSuccess(String sdkOrder, String cpOrder, String extras) { result.append("paid:" + sdkOrder + "," + cpOrder + "," + extras); }
			public void onCancel(String cpOrder) { result.append("cancel:" + cpOrder); }
			public void onFailed(String cpOrder, String msg, String trace) { result.append("failed:" + cpOrder + "," + msg); }
		});
	}

	/** A game Activity whose launch account (the SDK's "username"/"password" extras) has logged in; born on 1 January, age years ago. */
	private Activity loggedIn(int age, int... payModes) throws Exception {
		String name = "pay" + System.nanoTime();
		// The ID holds the birth year at its 7th to 10th digits, followed by 0101 for 1 January;
		// for age 10 that year is the current one minus 10, which makes the player a minor for the
		// limit check.
		String idCard = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "01011234";
		Jobs.server().addAccount(name, "secret12", null, "张三", idCard);
		// The pay modes decide which screen pay starts: with 1 the cashier, with 1 and 4 the
		// in-app billing page.
		Jobs.server().setPayModes(payModes);
		Activity activity = Jobs.gameActivity();
		// The launch account is read from these DES-encrypted extras, so login needs no input from
		// the test.
		activity.setIntent(new Intent().putExtra("username", DES.encryptDES(name)).putExtra("password", DES.encryptDES("secret12")));
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			public void onSuccess() { result.append("init;"); }
			public void onFailed(String m, String t) { result.append("initFailed;"); }
		});
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			public void onSuccess(com.quicksdk.entity.UserInfo u) { result.append("login;"); }
			public void onCancel() { result.append("loginCancel;"); }
			public void onFailed(String m, String t) { result.append("loginFailed;"); }
		});
		listen();
		SdkAdapter.getInstance().init(activity);
		// "init" also matches "initFailed;", and "login" matches the cancel and failure events, so
		// the equality check below is what rejects those.
		Jobs.waitFor(() -> result.indexOf("init") >= 0);
		UserAdapter.getInstance().login(activity);
		Jobs.waitFor(() -> result.indexOf("login") >= 0);
		assertEquals("init;login;", result.toString());
		// Cleared so the tests see only pay callbacks.
		result.setLength(0);
		return activity;
	}

	/** Places an order through the adapter; returns the game's (CP) order id. */
	private String pay(Activity activity, double amount, String serverId) {
		OrderInfo order = new OrderInfo();
		// A unique CP order id lets each assertion tie a callback to the order that caused it.
		order.setCpOrderID("cp-" + System.nanoTime());
		order.setGoodsID("gem60");
		order.setGoodsName("60钻石");
		order.setCount(1);
		// The amount is a double, but the cashier URL carries it as a whole number: 6.5 becomes
		// total=6 in payLinkOfTheCashierGivesOnSuccess.
		order.setAmount(amount);
		order.setExtrasParams("ext");
		GameRoleInfo role = new GameRoleInfo();
		role.setServerID(serverId);
		role.setGameRoleID("role7");
		// "sdk-1" comes back as the SDK order id in onSuccess and is stored by the server as
		// gameOrderId.
		PayAdapter.getInstance().pay(activity, "sdk-1", "", order, role);
		return order.getCpOrderID();
	}

	/** The screen that pay started, set up as the system would. */
	private <T extends Activity> T started(Activity game, Class<T> screen) throws Exception {
		// Pay may start the screen only after asynchronous work, so the test waits until one is
		// queued before popping it.
		Jobs.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private WebView cashier(Activity game) throws Exception {
		return Jobs.view(started(game, BPPayActivity.class).getWindow().getDecorView(), "currency_recharge_webview");
	}

	/** Follows a link of the cashier page as the WebView would: the view's client sees it, then the redirect it gets. */
	private void follow(WebView web, String link) throws Exception {
		// The client is asked first; only when it loaded the link into the view itself is the
		// link's redirect fetched, unfollowed, and its Location target passed to the client as the
		// next URL.
		if (shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link) && link.equals(shadowOf(web).getLastLoadedUrl())) {
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, get(link, true));
		}
	}

	private static void clickOk(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Jobs.<View>view(dialog.getWindow().getDecorView(), name).performClick();
	}

	private static String get(String url, boolean location) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so with location set the Location header of the first answer
		// is returned and the body is never read.
		c.setInstanceFollowRedirects(false);
		if (location) {
			return c.getHeaderField("Location");
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop; each chunk is copied up
		// to the count read.
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static String link(String page, String id) {
		// Finds the anchor with the given id and takes its href; id must come right before href,
		// with this exact spacing.
		Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		// The page is HTML, so "&amp;" in an href becomes "&", e.g. "pay?a=1&amp;b=2" becomes
		// "pay?a=1&b=2".
		return m.group(1).replace("&amp;", "&");
	}

	@Test
	public void payLinkOfTheCashierGivesOnSuccess() throws Exception {
		Activity game = loggedIn(30, 1);
		String cp = pay(game, 6.5, "3");
		WebView web = cashier(game);
		String url = shadowOf(web).getLastLoadedUrl();
		// The cashier URL must name the order operation, the product and a signature, and carry
		// the amount 6.5 truncated to 6.
		assertTrue(url, url.contains("operation=unifyOrder") && url.contains("total=6&") && url.contains("productId=gem60") && url.contains("sign="));
		follow(web, link(get(url, false), "pay"));
		Jobs.waitFor(() -> result.length() > 0);
		assertEquals("paid:sdk-1," + cp + ",ext", result.toString());
		// The newest order on the server is the one just paid; its status and game order id are
		// checked.
		Map<String, String> order = Jobs.server().getOrders().get(Jobs.server().getOrders().size() - 1);
		assertEquals("2", order.get("status"));
		assertEquals("sdk-1", order.get("gameOrderId"));
	}

	@Test
	public void aMinorPassingTheLimitCheckCanCancelOrFail() throws Exception {
		// Age 10 with an amount of 6: the limit check passes, so the cashier opens and its cancel
		// and fail links can be used.
		Activity game = loggedIn(10, 1);
		String cp = pay(game, 6, "3");
		WebView web = cashier(game);
		follow(web, link(get(shadowOf(web).getLastLoadedUrl(), false), "cancel"));
		Jobs.waitFor(() -> result.length() > 0);
		assertEquals("cancel:" + cp, result.toString());
		result.setLength(0);
		cp = pay(game, 6, "3");
		web = cashier(game);
		follow(web, link(get(shadowOf(web).getLastLoadedUrl(), false), "fail"));
		Jobs.waitFor(() -> result.length() > 0);
		// Two spaces stand between code and msg in the failure text.
		assertEquals("failed:" + cp + ",code:1  msg:null", result.toString());
	}

	@Test
	public void backWithoutPaymentGivesOnCancel() throws Exception {
		Activity game = loggedIn(30, 1);
		String cp = pay(game, 6, "3");
		BPPayActivity page = started(game, BPPayActivity.class);
		// Going back asks for confirmation; the ensure button of that dialog reports the cancel
		// and finishes the page.
		page.onBackPressed();
		clickOk("ty_dialog_ensure");
		Jobs.waitFor(() -> result.length() > 0);
		assertEquals("cancel:" + cp, result.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aRefusedLimitCheckShowsTheTipAndPaysNothing() throws Exception {
		Activity game = loggedIn(10, 1);
		int orders = Jobs.server().getOrders().size();
		// At 100 the check refuses the minor: the failure mentions the 50 limit, an FCMLimitTip
		// dialog shows, no screen starts and no order is added on the server.
		String cp = pay(game, 100, "3");
		Jobs.waitFor(() -> result.length() > 0);
		assertTrue(result.toString(), result.toString().startsWith("failed:" + cp + ",code:1  msg:") && result.indexOf("50元") > 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FCMLimitTip);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(orders, Jobs.server().getOrders().size());

		// after logout the server refuses the check: the player reads why, and the game hears the failure
		result.setLength(0);
		UserAdapter.getInstance().logout(game);
		Jobs.waitFor(() -> !BPPlatformEntry.getInstance().BPIsLogined());
		cp = pay(game, 6, "3");
		Jobs.waitFor(() -> result.length() > 0);
		assertTrue(result.toString(), result.toString().startsWith("failed:" + cp));
		assertEquals("支付请求异常", LoginTest.toast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkPayEndsInOnFailed() throws Exception {
		Activity game = loggedIn(30, 1);
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The connected network is kept so it can be restored for the second order.
		NetworkInfo connected = ((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, pay fails before any screen is started.
		net.setActiveNetworkInfo(null);
		String cp = pay(game, 6, "3");
		Jobs.waitFor(() -> result.length() > 0);
		assertTrue(result.toString(), result.toString().startsWith("failed:" + cp));
		assertNull(shadowOf(game).getNextStartedActivity());
		// the network drops while the limit check runs: the cashier closes with a failure
		result.setLength(0);
		net.setActiveNetworkInfo(connected);
		cp = pay(game, 6, "3");
		// The network is removed only once the cashier is queued, so the cashier's own setup runs
		// without it and finishes with the failure.
		Jobs.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		net.setActiveNetworkInfo(null);
		BPPayActivity page = started(game, BPPayActivity.class);
		Jobs.waitFor(() -> result.length() > 0);
		assertEquals("failed:" + cp + ",code:1  msg:null", result.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void inAppBillingAnswersUnpaid() throws Exception {
		// Pay modes 1 and 4 send the order to the in-app billing page instead of the cashier.
		Activity game = loggedIn(30, 1, 4);
		int orders = Jobs.server().getOrders().size();
		String cp = pay(game, 6, "3");
		BPIabPayActivity page = started(game, BPIabPayActivity.class);
		// After a wait whose condition holds at once, no callback has arrived yet; by the end no
		// order has been added on the server.
		Jobs.waitFor(() -> true);
		assertEquals("", result.toString());
		page.onBackPressed();
		clickOk("ty_dialog_ensure");
		Jobs.waitFor(() -> result.length() > 0);
		assertEquals("cancel:" + cp, result.toString());
		assertEquals(orders, Jobs.server().getOrders().size());
	}

	@Test
	public void aMissingOrderOrANonNumericServerFails() throws Exception {
		// No login here: pay refuses both orders before anything that needs an account.
		Activity game = Jobs.gameActivity();
		listen();
		// A null order fails before pay returns, so result is checked without waiting.
		PayAdapter.getInstance().pay(game, "sdk-1", "", null, new GameRoleInfo());
		// the adapter is one instance: the failure names the last order it was given, if any
		assertTrue(result.toString(), result.toString().startsWith("failed:") && result.toString().endsWith(",没有订单信息"));
		result.setLength(0);
		// A server id of "s3" is not a number; this also fails before pay returns, names the
		// order's CP id and starts no screen.
		String cp = pay(game, 6, "s3");
		assertTrue(result.toString(), result.toString().startsWith("failed:" + cp + ","));
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
