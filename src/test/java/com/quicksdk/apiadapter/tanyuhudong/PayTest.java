package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bp.sdkplatform.Jobs;
import com.bp.sdkplatform.activity.BPPayActivity;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private final StringBuffer result = new StringBuffer();

	/** A game Activity whose launch account (the SDK's "username"/"password" extras) has logged in; birth year gives the age. */
	private Activity loggedIn(int age, int... payModes) throws Exception {
		String name = "pay" + System.nanoTime();
		String idCard = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age - 1) + "01011234";
		Jobs.server().addAccount(name, "secret12", null, "张三", idCard);
		Jobs.server().setPayModes(payModes);
		Activity activity = Jobs.gameActivity();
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
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			public void onSuccess(String sdkOrder, String cpOrder, String extras) { result.append("paid:" + sdkOrder + "," + cpOrder + "," + extras); }
			public void onCancel(String cpOrder) { result.append("cancel:" + cpOrder); }
			public void onFailed(String cpOrder, String msg, String trace) { result.append("failed:" + cpOrder + "," + msg); }
		});
		SdkAdapter.getInstance().init(activity);
		Jobs.waitFor(() -> result.indexOf("init") >= 0);
		UserAdapter.getInstance().login(activity);
		Jobs.waitFor(() -> result.indexOf("login") >= 0);
		assertEquals("init;login;", result.toString());
		result.setLength(0);
		return activity;
	}

	private void pay(Activity activity, double amount, String serverId) {
		OrderInfo order = new OrderInfo();
		order.setCpOrderID("cp-" + System.nanoTime());
		order.setGoodsID("gem60");
		order.setGoodsName("60钻石");
		order.setCount(1);
		order.setAmount(amount);
		order.setExtrasParams("ext");
		GameRoleInfo role = new GameRoleInfo();
		role.setServerID(serverId);
		role.setGameRoleID("role7");
		PayAdapter.getInstance().pay(activity, "sdk-1", "", order, role);
	}

	/** The cashier screen that pay opened, set up as the system would. */
	private WebView cashier(Activity game) throws Exception {
		Jobs.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(BPPayActivity.class.getName(), intent.getComponent().getClassName());
		BPPayActivity pay = Robolectric.buildActivity(BPPayActivity.class, intent).setup().get();
		return Jobs.view(pay.getWindow().getDecorView(), "currency_recharge_webview");
	}

	private static String get(String url, boolean location) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		if (location) {
			return c.getHeaderField("Location");
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static String link(String page, String id) {
		Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1).replace("&amp;", "&");
	}

	@Test
	public void payLinkOfTheCashierGivesOnSuccess() throws Exception {
		Activity game = loggedIn(30, 1);
		pay(game, 6.0, "3");
		WebView web = cashier(game);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("operation=unifyOrder") && url.contains("total=6") && url.contains("productId=gem60") && url.contains("sign="));
		String page = get(url, false);
		String pay = link(page, "pay");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, get(pay, true));
		Jobs.waitFor(() -> result.length() > 0);
		assertTrue(result.toString(), result.toString().startsWith("paid:sdk-1,cp-"));
	}
}
