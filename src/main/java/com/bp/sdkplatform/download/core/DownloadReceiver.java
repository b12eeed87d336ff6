/*
 * Decodes DownloadService broadcasts and dispatches them by the type extra: progress, completion
 * and add go to one listener, and errors go to the other. Intents with another action or an
 * unknown type are ignored, and an event whose listener is not set is dropped. Each listener is
 * called directly inside onReceive.
 */
package com.bp.sdkplatform.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收DownloadService的广播（action "com.bp.download.receiver"），按extra "type"
 * 分发给下载监听和出错监听。
 */
public class DownloadReceiver extends BroadcastReceiver {

	/** 下载进度、完成、添加任务 */
	public interface DownloadListener {
		/** extra "process_progress"是百分比字符串（"0".."100"） */
		void handleProgress(String url, Intent intent);

		void handleCompletedAction(String url, Intent intent);

		/** isPaused：任务当前是否处于暂停 */
		void handleAddAction(String url, Intent intent, boolean isPaused);
	}

	/** 下载出错，errorCode见DownloadService.ERROR_* */
	public interface DownloadErrorListener {
		void downloadErrorActions(String url, int errorCode, String errorInfo);
	}

	private DownloadListener mDownloadListener = null;
	private DownloadErrorListener mDownloadErrorListener = null;

	public void setDownloadListener(DownloadListener listener) {
		mDownloadListener = listener;
	}

	public void setDownloadErrorListener(DownloadErrorListener listener) {
		mDownloadErrorListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Filters out foreign actions in case the receiver is registered with a wider filter or
		// called directly.
		if (intent == null || !DownloadService.ACTION_RECEIVER.equals(intent.getAction())) {
			return;
		}
		String url = intent.getStringExtra(DownloadService.EXTRA_URL);
		int type = intent.getIntExtra(DownloadService.EXTRA_TYPE, -1);
		switch (type) {
		case DownloadService.TYPE_PROGRESS:
			if (mDownloadListener != null) {
				mDownloadListener.handleProgress(url, intent);
			}
			break;
		case DownloadService.TYPE_COMPLETED:
			if (mDownloadListener != null) {
				mDownloadListener.handleCompletedAction(url, intent);
			}
			break;
		case DownloadService.TYPE_ADD:
			if (mDownloadListener != null) {
				// The paused flag defaults to false when the extra is absent.
				mDownloadListener.handleAddAction(url, intent,
						intent.getBooleanExtra(DownloadService.EXTRA_IS_PAUSED, false));
			}
			break;
		case DownloadService.TYPE_ERROR:
			if (mDownloadErrorListener != null) {
				// A missing error code is reported as ERROR_OTHER, and errorInfo may be null.
				mDownloadErrorListener.downloadErrorActions(url,
						intent.getIntExtra(DownloadService.EXTRA_ERROR_CODE, DownloadService.ERROR_OTHER),
						intent.getStringExtra(DownloadService.EXTRA_ERROR_INFO));
			}
			break;
		default:
			break;
		}
	}
}
