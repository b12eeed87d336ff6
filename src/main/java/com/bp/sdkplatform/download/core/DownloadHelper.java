/*
 * Checks a download request on the caller's thread, then sends a command Intent to
 * DownloadService. addNewTask checks, in order, that the download root exists or can be created,
 * that it is readable and writable, and that the task limit is not reached. It reports the first
 * failure synchronously to the listener and sends nothing in that case. startAllTask sends the
 * start command without any checks.
 */
package com.bp.sdkplatform.download.core;

import android.content.Context;
import android.content.Intent;

import com.bp.sdkplatform.download.utils.DownloadUtils;
import com.bp.sdkplatform.util.Log;

import java.io.File;

/**
 * 向DownloadService发下载命令。
 */
public class DownloadHelper {

	private static final String TAG = "DownloadHelper";

	/** addNewTask前检查出的问题，交给PreDownloadStatusListener的错误码 */
	private static final int PRE_ERROR_NO_SDCARD = 1;
	private static final int PRE_ERROR_SDCARD_RW = 2;
	private static final int PRE_ERROR_MORE_TASK = 3;

	/** 添加任务前的检查结果（存储不可用、任务太多），都在调用线程里回调 */
	public interface PreDownloadStatusListener {
		void notFoundSDCard(int errorCode, String errorInfo);

		void sdCardCannotWriteOrRead(int errorCode, String errorInfo);

		void moreTaskCount(int errorCode, String errorInfo);
	}

	/**
	 * 启动下载服务，并继续所有未在下载的任务。
	 */
	public static void startAllTask(Context context) {
		context.startService(serviceIntent(context, DownloadService.TYPE_START, null));
	}

	/**
	 * 添加下载任务：先检查下载目录和任务个数，通过后交给下载服务。
	 */
	public static void addNewTask(Context context, String url, PreDownloadStatusListener listener) {
		File root = new File(DownloadUtils.FILE_ROOT);
		if (!root.exists() && !root.mkdirs()) {
			Log.d(TAG, "download dir not available: " + root);
			if (listener != null) {
				listener.notFoundSDCard(PRE_ERROR_NO_SDCARD, "download dir not available: " + root);
			}
			return;
		}
		if (!root.canWrite() || !root.canRead()) {
			Log.d(TAG, "download dir can not write or read: " + root);
			if (listener != null) {
				listener.sdCardCannotWriteOrRead(PRE_ERROR_SDCARD_RW, "download dir can not write or read: " + root);
			}
			return;
		}
		// The count includes paused and failed tasks, because the service keeps them. A URL the
		// service already holds passes even at the limit. With MAX_TASK_COUNT at 3 and three tasks
		// held, a fourth new URL is refused.
		if (!DownloadService.hasTask(url) && DownloadService.getTaskCount() >= DownloadService.MAX_TASK_COUNT) {
			Log.d(TAG, "too many download tasks");
			if (listener != null) {
				listener.moreTaskCount(PRE_ERROR_MORE_TASK,
						"at most " + DownloadService.MAX_TASK_COUNT + " download tasks");
			}
			return;
		}
		context.startService(serviceIntent(context, DownloadService.TYPE_ADD, url));
	}

	/**
	 * The URL extra is left out when null, so the service reads it back as null.
	 */
	private static Intent serviceIntent(Context context, int type, String url) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(DownloadService.ACTION_SERVICE);
		intent.putExtra(DownloadService.EXTRA_TYPE, type);
		if (url != null) {
			intent.putExtra(DownloadService.EXTRA_URL, url);
		}
		return intent;
	}
}
