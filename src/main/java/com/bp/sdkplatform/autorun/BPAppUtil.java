/*
 * Two static helpers for the running app: one hands a local apk file to the system installer, and
 * the other reads the app's label.
 */
package com.bp.sdkplatform.autorun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bp.sdkplatform.util.Log;

import java.io.File;

/**
 * 应用相关的工具方法。
 */
public class BPAppUtil {

	private static final String TAG = "BPAppUtil";
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	/**
	 * 打开系统安装界面安装下载好的 apk。
	 * 
	 * @param path
	 *            apk 的本地路径
	 */
	public static void installApp(Context context, String path) {
		// A null argument or a missing file returns silently, so the caller is not told that the
		// installer did not open.
		if (context == null || path == null) {
			return;
		}
		File apkFile = new File(path);
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), APK_MIME_TYPE);
		// A non-Activity context, such as the Application, has no task to start the installer in,
		// so NEW_TASK is needed.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			// Android 7.0 起 targetSdk >= 24 的应用不能把 file:// 地址交给别的应用
			// （FileUriExposedException），需要在清单里配置 FileProvider
			Log.e(TAG, "installApp: " + e);
		}
	}

	/**
	 * 当前应用的名称（应用标签）。
	 */
	public static String getCurrentAppName(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = context.getApplicationInfo();
		// loadLabel falls back to the package name when no label is set; the null check still
		// guarantees a non-null result.
		CharSequence label = info.loadLabel(pm);
		return label == null ? "" : label.toString();
	}
}
