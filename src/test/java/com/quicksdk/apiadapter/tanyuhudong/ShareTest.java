/*
 * Tests sharing with WeChat through ExtendAdapter function 108. The game is initialised with
 * WeChat among the login modes, and a WeChat package is installed with the signature the OpenSDK
 * checks. Each share is read back from the intent the OpenSDK started. A ShareInfo sent to "0"
 * without an image must go out as a web page to a chat, one sent to "1" with a local image file as
 * that image to the timeline.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.bp.sdkplatform.Jobs;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.ShareInfo;
import com.quicksdk.notifier.InitNotifier;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private final StringBuilder events = new StringBuilder();

	/** The game after SdkAdapter.init, with WeChat among the server's login modes (which registers the app with WeChat). */
	private Activity initWithWeChat() throws Exception {
		// WeChat needs mode 7 during init; the finally block restores 5 and 6 even when init
		// fails, so later tests in the run see those modes.
		Jobs.server().setLoginModes(5, 7);
		try {
			Activity game = Jobs.gameActivity();
			QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
				public void onSuccess() {
					events.append("init");
				}

				public void onFailed(String message, String trace) {
					events.append("failed");
				}
			});
			SdkAdapter.getInstance().init(game);
			// Waits for either callback; the equality check then rejects "failed".
			Jobs.waitFor(() -> events.length() > 0);
			assertEquals("init", events.toString());
			return game;
		} finally {
			Jobs.server().setLoginModes(5, 6);
		}
	}

	/** WeChat installed on the device, signed as the OpenSDK expects. */
	static void installWeChat() throws Exception {
		// The OpenSDK keeps the signature it expects in a private static field; reading it by
		// reflection lets the installed package match it.
		Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		signature.setAccessible(true);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.signatures = new Signature[] { new Signature((String) signature.get(null)) };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	private static ShareInfo share(String to, String imgUrl) {
		ShareInfo info = new ShareInfo();
		info.setShareTo(to);
		info.setTitle("探鱼大作战");
		info.setContent("一起来钓鱼");
		info.setUrl("http://game.example/invite?code=7");
		info.setImgUrl(imgUrl);
		return info;
	}

	/** The request the OpenSDK handed to WeChat, read back through its own classes. */
	private static SendMessageToWX.Req sentToWeChat() {
		// The OpenSDK starts WeChat from the application, so the request is popped from the
		// application's queue; each call consumes one request.
		Intent sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		return new SendMessageToWX.Req(sent.getExtras());
	}

	@Test
	public void shareToFriendsSendsTheLinkAndToMomentsTheImage() throws Exception {
		Activity game = initWithWeChat();
		installWeChat();

		ExtendAdapter.getInstance().callFunctionWithParams(game, 108, share("0", null));
		SendMessageToWX.Req link = sentToWeChat();
		assertEquals(SendMessageToWX.Req.WXSceneSession, link.scene);
		assertEquals("探鱼大作战", link.message.title);
		assertEquals("一起来钓鱼", link.message.description);
		assertEquals("http://game.example/invite?code=7", ((WXWebpageObject) link.message.mediaObject).webpageUrl);

		// A real PNG file is written to the cache, and the timeline request is checked for this
		// file's path.
		File image = new File(game.getCacheDir(), "share.png");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ExtendAdapter.getInstance().callFunctionWithParams(game, 108, share("1", image.getAbsolutePath()));
		SendMessageToWX.Req picture = sentToWeChat();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, picture.scene);
		assertEquals(image.getAbsolutePath(), ((WXImageObject) picture.message.mediaObject).imagePath);
	}
}
