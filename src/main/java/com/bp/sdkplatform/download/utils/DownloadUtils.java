/*
 * Download helpers: FILE_ROOT fixes the download directory once at class load, isNetworkAvailable
 * checks the active connection, and getFileNameFromUrl takes the last URL path segment as a file
 * name.
 */
package com.bp.sdkplatform.download.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.bp.sdkplatform.application.BPApplication;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载用的工具方法。
 */
public class DownloadUtils {

	/**
	 * 下载文件存放的目录（以分隔符结尾）：应用外部存储的files/download，
	 * 外部存储不可用时用应用的缓存目录。
	 */
	public static final String FILE_ROOT = initFileRoot();

	/**
	 * Runs once during class initialization, so a context that becomes available later doesn't
	 * change FILE_ROOT; the cache and public fallbacks are only paths and aren't created here.
	 */
	private static String initFileRoot() {
		Context context = BPApplication.getInstance();
		File dir = null;
		if (context != null) {
			dir = context.getExternalFilesDir("download");
			if (dir == null) {
				dir = new File(context.getCacheDir(), "download");
			}
		} else {
			// 还没有应用上下文时退回公共下载目录
			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "bpsdk");
		}
		// The trailing separator lets callers append a name directly, for example FILE_ROOT +
		// "a.apk".
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 当前是否有可用的网络连接。
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 下载地址对应的文件名（地址路径的最后一段），地址不合法时返回null。
	 */
	public static String getFileNameFromUrl(String url) {
		try {
			String name = new File(new URL(url).getPath()).getName();
			return "".equals(name) ? null : name;
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
