/*
 * Holds the server endpoints and third-party app ids as mutable statics. The server root is read
 * once from manifest meta-data when the class loads, and a trailing slash is ensured. Each
 * endpoint is formed by appending a fixed path to that root, and the fields are non-final so other
 * code can replace them later.
 */
package com.bp.sdkplatform.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bp.sdkplatform.application.BPApplication;

/**
 * 平台服务器地址与第三方 AppId。地址的起始值来自 AndroidManifest 的 meta-data
 * NEWBP_SERVER_URL（服务器根地址），初始化接口按服务器返回的 status 可以改写它们。
 */
public class BPConstant {

	/**
	 * This is declared before the endpoint fields because static initializers run in textual
	 * order. If it were moved below them, each URL would be built while SERVER is still null and
	 * would start with the text "null".
	 */
	private static final String SERVER = readServer();

	/** 账号接口 */
	public static String BP_PATH_LOGIN = SERVER + "sdkaccount/index.php";
	/** 短信验证码接口 */
	public static String BP_PATH_SEND_CODE = SERVER + "sdkaccount/index.php";
	/** 支付接口，后面直接拼参数 */
	public static String BP_PATH_PAY = SERVER + "sdkpay/index.php?";
	/** 应用内容接口，后面直接拼参数 */
	public static String BP_PATH_APP = SERVER + "app/index.php?";
	public static String BP_PATH_APP_CONTENT = SERVER + "app/index.php";
	/** SDK 初始化、客服、礼包等接口 */
	public static String SDK_SERVER_URL = SERVER + "sdk/index.php";
	public static String THIRD_LOGIN_PATH = SERVER + "sdkaccount/third.php";

	/**
	 * These start empty, and nothing in this class fills them.
	 */
	public static String QQ_APP_ID = "";
	public static String WX_APP_ID = "";
	public static String TAPTAP_APP_ID = "";
	public static String GOOGLE_APP_BILLING_KEY = "";

	/**
	 * Requires BPApplication.getInstance() to return a Context before this class is first touched.
	 * A root without a trailing slash gets one appended, so a path such as "sdk/index.php" joins
	 * with exactly one separator.
	 */
	private static String readServer() {
		Context context = BPApplication.getInstance();
		String server = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metadata = info.metaData;
			server = metadata.getString("NEWBP_SERVER_URL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return server.endsWith("/") ? server : server + "/";
	}
}
