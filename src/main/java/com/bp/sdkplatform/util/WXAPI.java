/*
 * Wraps the WeChat OpenSDK. init creates the shared IWXAPI and registers the app id. Every later
 * call first checks that the API exists, then builds one SDK request and sends it. Login, web page
 * share, image share and mini-program launch all send without waiting, and their replies arrive as
 * intents that handleIntent passes to the SDK for parsing. The share calls take a scene int that
 * toScene maps to a chat or to moments.
 */
package com.bp.sdkplatform.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bp.sdkplatform.constant.BPConstant;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信 OpenSDK 封装：登录、分享网页/图片、打开小程序。
 * 先调 init 注册应用（AppId 为 BPConstant.WX_APP_ID），之后的调用都经同一个 IWXAPI 发出。
 * scene：0 为微信好友（会话），1 为朋友圈。
 */
public class WXAPI {

	private static final String TAG = "WXAPI";

	/** 缩略图边长（px），压缩后须小于 WXMediaMessage.THUMB_LENGTH_LIMIT */
	private static final int THUMB_SIZE = 150;

	/** 全局的微信接口对象，init 之前为 null */
	static IWXAPI api = null;

	/** 创建 IWXAPI 并把应用注册到微信 */
	public static void init(Activity activity) {
		// Each call to init replaces the shared instance, and later requests go through the newest
		// one.
		api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), BPConstant.WX_APP_ID);
		boolean registered = api.registerApp(BPConstant.WX_APP_ID);
		Log.d(TAG, "registerApp " + BPConstant.WX_APP_ID + " : " + registered);
	}

	/** 发起微信授权登录，结果由微信回调到 wxapi.WXEntryActivity */
	public static void WXLogin() {
		if (!checkApi()) {
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// Appending the current time gives each login request a distinct state value, which comes
		// back with the authorization reply.
		req.state = "bp_wx_login_" + System.currentTimeMillis();
		api.sendReq(req);
	}

	/** 把微信回调到 wxapi.WXEntryActivity 的 intent 交给 IWXAPI 解析；init 之前或不是微信的回调时返回 false */
	public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		// Short-circuits, so before init the intent is not touched and false is returned.
		return checkApi() && api.handleIntent(intent, handler);
	}

	/** 分享网页 */
	public static void Share(String url, String title, String description, int scene) {
		if (!checkApi()) {
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is the type prefix plus the current milliseconds, which tags the request
		// so its response can be matched.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = toScene(scene);
		api.sendReq(req);
	}

	/** 分享本地图片 */
	public static void ShareIMG(String imagePath, int scene) {
		if (!checkApi()) {
			return;
		}
		WXImageObject imgObj = new WXImageObject();
		// The SDK reads the full image from this path itself; only the thumbnail bytes are built
		// here.
		imgObj.setImagePath(imagePath);
		WXMediaMessage msg = new WXMediaMessage(imgObj);
		// An unreadable file gives a null thumbnail, and the message is still sent without one.
		msg.thumbData = buildThumb(imagePath);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = toScene(scene);
		api.sendReq(req);
	}

	/**
	 * 打开小程序
	 * @param path 小程序页面路径
	 * @param userName 小程序原始 id
	 * @param miniProgramType 0 正式版，1 开发版，2 体验版
	 */
	public static void OpenXcx(String path, String userName, int miniProgramType) {
		if (!checkApi()) {
			return;
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName;
		req.path = path;
		// Passed through unchanged; the accepted values are listed in the parameter doc above.
		req.miniprogramType = miniProgramType;
		api.sendReq(req);
	}

	private static boolean checkApi() {
		if (api == null) {
			Log.e(TAG, "WXAPI not initialized, call init first");
			return false;
		}
		return true;
	}

	private static int toScene(int scene) {
		// Only 1 selects moments; 0 and any other value fall back to a chat session.
		return scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	}

	private static String buildTransaction(String type) {
		return type + System.currentTimeMillis();
	}

	/** 由图片文件生成 JPEG 缩略图数据，文件不可读时返回 null */
	private static byte[] buildThumb(String imagePath) {
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		if (bmp == null) {
			return null;
		}
		// Scales to a fixed 150x150 square regardless of aspect ratio, so non-square images are
		// stretched.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80 keeps the thumbnail bytes small.
		thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// createScaledBitmap can return the source itself when no scaling is needed, so the thumb
		// is recycled only when it is a separate bitmap, which avoids recycling one bitmap twice.
		if (thumb != bmp) {
			thumb.recycle();
		}
		bmp.recycle();
		return out.toByteArray();
	}
}
