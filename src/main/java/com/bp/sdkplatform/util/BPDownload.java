/*
 * Downloads one URL per call on a new background thread into a download folder. It reports start,
 * progress, failure or completion through an optional listener, all on that thread. doDownload
 * opens a GET connection, streams the body in 8 KB chunks while counting bytes, and deletes the
 * target file on any error. The singleton keeps no download state; each call gets its own thread.
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bp.sdkplatform.application.BPApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在子线程中用 HTTP GET 把文件下载到应用的下载目录，进度通过监听回调（回调在下载线程上）。
 */
public class BPDownload {

	private static final String TAG = "BPDownload";
	private static final String DOWNLOAD_DIR = "download";

	private static BPDownload instance = null;

	/**
	 * Callbacks arrive on the download thread, so implementations that touch views must hand work
	 * to the main thread themselves.
	 */
	public interface BPDownLoadListener {
		/** 开始下载 */
		void onStart(String url);

		/**
		 * 下载中
		 * @param avilableSize 文件总大小（字节）
		 * @param loadedSize 已下载大小（字节）
		 */
		void onLoading(int avilableSize, int loadedSize);

		/** 下载失败 */
		void onFailed();

		/** 下载完成，filePath 为本地文件路径 */
		void onComplete(String filePath);
	}

	private BPDownload() {
	}

	public static synchronized BPDownload getInstance() {
		if (instance == null) {
			instance = new BPDownload();
		}
		return instance;
	}

	/**
	 * 开始下载
	 * @param url 下载地址
	 * @param contentLength 文件大小，服务器未返回长度时用它计算进度
	 * @param listener 回调，可为 null
	 */
	public void download(final String url, final long contentLength, final BPDownLoadListener listener) {
		// A new thread for each call; nothing queues or limits parallel downloads.
		new Thread(new Runnable() {
			@Override
			public void run() {
				doDownload(url, contentLength, listener);
			}
		}).start();
	}

	private void doDownload(String url, long contentLength, BPDownLoadListener listener) {
		// onStart fires before any file or network work, so it is reported even when the
		// connection then fails.
		if (listener != null) {
			listener.onStart(url);
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		File file = null;
		try {
			// The name comes from the last URL path segment, so two URLs ending in the same
			// segment write to the same path.
			file = new File(getDownloadDir(), getFileName(url));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("GET");
			// A non-200 status goes to the catch. There, a file already at that path, for example
			// from an earlier download, is deleted before onFailed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("response code " + conn.getResponseCode());
			}
			long total = conn.getContentLength();
			// getContentLength is -1 when the server sends no length, and then the caller's
			// contentLength is used. If that is also <= 0, onLoading reports loaded as the total,
			// so after 16384 bytes it reports (16384, 16384).
			if (total <= 0) {
				total = contentLength;
			}
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8 * 1024];
			long loaded = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				loaded += len;
				if (listener != null) {
					// The listener takes int values, so both counts are cast from long here.
					listener.onLoading((int) (total > 0 ? total : loaded), (int) loaded);
				}
			}
			os.flush();
			Log.d(TAG, "download complete: " + file.getAbsolutePath());
			if (listener != null) {
				listener.onComplete(file.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the file so a failed download leaves no truncated copy at that path.
			if (file != null && file.exists()) {
				file.delete();
			}
			if (listener != null) {
				listener.onFailed();
			}
		} finally {
			// Streams close before disconnect. A close failure is only printed and does not
			// trigger onFailed, because the listener has already been told the outcome.
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 应用的外部文件目录（没有时用内部文件目录）下的 download 目录；
	 * 全局 Context 尚未设置时用 SD 卡根目录。
	 */
	private File getDownloadDir() {
		Context context = BPApplication.getInstance();
		File base;
		if (context == null) {
			base = Environment.getExternalStorageDirectory();
		} else {
			base = context.getExternalFilesDir(null);
			if (base == null) {
				base = context.getFilesDir();
			}
		}
		File dir = new File(base, DOWNLOAD_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 取地址最后一段作为文件名，取不到时用 download.apk */
	private String getFileName(String url) {
		// getLastPathSegment ignores the query, so a path ending in /a/game.apk followed by ?v=2
		// yields game.apk; a URL with no path gives null and the default.
		String name = Uri.parse(url).getLastPathSegment();
		if (name == null || "".equals(name.trim())) {
			name = "download.apk";
		}
		return name;
	}
}
