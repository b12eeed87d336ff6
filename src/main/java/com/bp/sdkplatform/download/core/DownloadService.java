/*
 * Runs each download in its own worker thread, while commands arrive on the main thread through
 * onStartCommand. A static map keyed by URL holds every task, running or not, so paused and failed
 * tasks outlive the service and can be resumed later. The service stops itself when no worker is
 * running, checked after each command and after each worker ends. A worker resumes from the size
 * of its temp file using a Range request, renames the temp file when complete, and reports
 * everything through package-scoped broadcasts.
 */
package com.bp.sdkplatform.download.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bp.sdkplatform.download.utils.DownloadHttpClient;
import com.bp.sdkplatform.download.utils.DownloadUtils;
import com.bp.sdkplatform.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 下载服务：每个任务在自己的工作线程里把地址下载到DownloadUtils.FILE_ROOT（先写"文件名.tmp"，
 * 完成后改名），并用广播"com.bp.download.receiver"报告进度、完成、添加和出错。
 * <p>
 * 命令：startService的extra "type"（TYPE_START/TYPE_ADD/TYPE_PAUSE/TYPE_RESUME）和"url"。
 * 暂停或出错的任务保留已下载的部分，继续时用Range从断点接着下载。
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	/** 服务的action */
	public static final String ACTION_SERVICE = "com.bp.IDownloadService";
	/** 服务发出的广播的action */
	public static final String ACTION_RECEIVER = "com.bp.download.receiver";

	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_URL = "url";
	/** 进度百分比，字符串"0".."100" */
	public static final String EXTRA_PROGRESS = "process_progress";
	public static final String EXTRA_IS_PAUSED = "is_paused";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_ERROR_INFO = "error_info";

	/** 广播：下载进度 */
	public static final int TYPE_PROGRESS = 0;
	/** 广播：下载完成 */
	public static final int TYPE_COMPLETED = 1;
	/** 命令：继续所有未在下载的任务 */
	public static final int TYPE_START = 2;
	/** 命令：暂停任务 */
	public static final int TYPE_PAUSE = 3;
	/** 广播：下载出错 */
	public static final int TYPE_ERROR = 4;
	/** 命令：继续任务 */
	public static final int TYPE_RESUME = 5;
	/** 命令：添加任务；广播：任务已添加 */
	public static final int TYPE_ADD = 6;

	/** 传输中断（网络异常） */
	public static final int ERROR_TRANSFER = 0;
	/** 开始下载时没有网络 */
	public static final int ERROR_NO_NETWORK = 1;
	/** 其他错误（地址不对、服务器返回错误等），error_info是说明 */
	public static final int ERROR_OTHER = 2;
	/** 文件已经完整下载过，不用再下载 */
	public static final int ERROR_ALREADY_DOWNLOADED = 3;
	/** 存储空间不足 */
	public static final int ERROR_NO_SPACE = 4;

	/** 同时存在的任务数上限 */
	public static final int MAX_TASK_COUNT = 3;

	private static final String USER_AGENT = "DownloadTask";
	private static final String TEMP_SUFFIX = ".tmp";

	/** 所有任务（下载中、暂停、出错），按地址；服务停止后仍保留，以便继续 */
	private static final Map<String, DownloadTask> sTasks = new LinkedHashMap<String, DownloadTask>();

	/**
	 * Workers use this handler to get back onto the main thread, where commands also run, before
	 * calling stopIfIdle.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	/** 正在运行的服务实例，任务结束时用它判断能否停止服务 */
	private static DownloadService sService = null;

	/**
	 * Includes paused and failed tasks, not only running ones.
	 */
	static synchronized int getTaskCount() {
		return sTasks.size();
	}

	static synchronized boolean hasTask(String url) {
		return url != null && sTasks.containsKey(url);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sService = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * START_NOT_STICKY means the system does not restart the service after its process is killed.
	 * A null intent here just falls through to the idle check.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int type = intent.getIntExtra(EXTRA_TYPE, -1);
			String url = intent.getStringExtra(EXTRA_URL);
			Log.d(TAG, "command type = " + type + " url = " + url);
			switch (type) {
			case TYPE_START:
				startAllTasks();
				break;
			case TYPE_ADD:
				addTask(url);
				break;
			case TYPE_PAUSE:
				pauseTask(url);
				break;
			case TYPE_RESUME:
				resumeTask(url);
				break;
			default:
				break;
			}
		}
		// A task whose worker is still running, including one just asked to pause, keeps the
		// service alive until that worker posts its own check.
		stopIfIdle();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sService == this) {
			sService = null;
		}
	}

	private void startAllTasks() {
		for (DownloadTask task : snapshot()) {
			if (!task.isRunning()) {
				task.start();
			}
		}
	}

	/**
	 * Only the first add of a URL creates and starts a task. Adding a URL that is already held,
	 * even a paused one, does not restart it; it only rebroadcasts is_paused based on whether that
	 * task's worker is running.
	 */
	private void addTask(String url) {
		// A URL from which getFileNameFromUrl derives no name is rejected without creating a task.
		if (url == null || DownloadUtils.getFileNameFromUrl(url) == null) {
			sendError(this, url, ERROR_OTHER, "invalid download url: " + url);
			return;
		}
		DownloadTask task;
		boolean isNew = false;
		// The lookup and the insert share the lock used by hasTask and getTaskCount, so two adds
		// of one URL cannot create two tasks. The thread itself is started outside the lock.
		synchronized (DownloadService.class) {
			task = sTasks.get(url);
			if (task == null) {
				task = new DownloadTask(getApplicationContext(), url);
				sTasks.put(url, task);
				isNew = true;
			}
		}
		if (isNew) {
			task.start();
		}
		Intent intent = new Intent(ACTION_RECEIVER);
		intent.putExtra(EXTRA_TYPE, TYPE_ADD);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_IS_PAUSED, !task.isRunning());
		send(this, intent);
	}

	private void pauseTask(String url) {
		DownloadTask task = getTask(url);
		if (task != null) {
			task.pause();
		}
	}

	private void resumeTask(String url) {
		DownloadTask task = getTask(url);
		if (task != null) {
			task.start();
		}
	}

	private static synchronized DownloadTask getTask(String url) {
		return url == null ? null : sTasks.get(url);
	}

	/**
	 * Copies the values under the lock, so callers can iterate and call task methods without
	 * holding it.
	 */
	private static synchronized List<DownloadTask> snapshot() {
		return new ArrayList<DownloadTask>(sTasks.values());
	}

	/**
	 * Removes the entry only if the map still holds this exact task object, so a stale task cannot
	 * evict a newer task for the same URL.
	 */
	private static synchronized void removeTask(DownloadTask task) {
		if (sTasks.get(task.mUrl) == task) {
			sTasks.remove(task.mUrl);
		}
	}

	/** 没有正在下载的任务时停止服务 */
	private void stopIfIdle() {
		for (DownloadTask task : snapshot()) {
			if (task.isRunning()) {
				return;
			}
		}
		stopSelf();
	}

	/**
	 * setPackage limits delivery to receivers inside this app.
	 */
	private static void send(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private static void sendError(Context context, String url, int code, String info) {
		Log.d(TAG, "download error " + code + ": " + info);
		Intent intent = new Intent(ACTION_RECEIVER);
		intent.putExtra(EXTRA_TYPE, TYPE_ERROR);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_ERROR_CODE, code);
		intent.putExtra(EXTRA_ERROR_INFO, info);
		send(context, intent);
	}

	/**
	 * 一个下载任务，在工作线程里下载。
	 */
	private static class DownloadTask implements Runnable {
		final String mUrl;
		private final Context mContext;
		private final File mFile;
		private final File mTempFile;

		/** 工作线程在运行 */
		private boolean mRunning = false;
		/** 暂停中的线程还没停下时又要求继续：线程停下后重新开始 */
		private boolean mRestart = false;
		private volatile boolean mPaused = false;
		/**
		 * Lets pause() close the worker's current connection from the calling thread.
		 */
		private volatile DownloadHttpClient mClient = null;

		/**
		 * The final file and the temp file share the URL-derived name in FILE_ROOT; a name x.apk
		 * gives x.apk and x.apk.tmp.
		 */
		DownloadTask(Context context, String url) {
			mContext = context;
			mUrl = url;
			String name = DownloadUtils.getFileNameFromUrl(url);
			mFile = new File(DownloadUtils.FILE_ROOT, name);
			mTempFile = new File(DownloadUtils.FILE_ROOT, name + TEMP_SUFFIX);
		}

		synchronized boolean isRunning() {
			return mRunning;
		}

		/**
		 * A start while a paused worker is still winding down is recorded in mRestart, and that
		 * worker starts a fresh thread as it exits. A start while the worker runs unpaused is
		 * ignored. Otherwise the pause flag is cleared before the new thread begins.
		 */
		synchronized void start() {
			if (mRunning) {
				if (mPaused) {
					mRestart = true;
				}
				return;
			}
			mPaused = false;
			mRunning = true;
			new Thread(this, "BPDownload").start();
		}

		/** 暂停：关闭连接让工作线程停下，已下载的部分保留 */
		void pause() {
			mPaused = true;
			DownloadHttpClient client = mClient;
			if (client != null) {
				client.close();
			}
		}

		@Override
		public void run() {
			try {
				download();
			} finally {
				mClient = null;
				boolean restart;
				synchronized (this) {
					mRunning = false;
					restart = mRestart;
					mRestart = false;
				}
				if (restart) {
					start();
				} else {
					// 任务结束后回到主线程看服务是否可以停止
					sMainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (sService != null) {
								sService.stopIfIdle();
							}
						}
					});
				}
			}
		}

		/**
		 * With no network, ERROR_NO_NETWORK is sent and the task stays in the map, so it can be
		 * started again later.
		 */
		private void download() {
			if (!DownloadUtils.isNetworkAvailable(mContext)) {
				sendError(mContext, mUrl, ERROR_NO_NETWORK, "network is not available");
				return;
			}
			File root = mFile.getParentFile();
			if (root != null && !root.exists()) {
				root.mkdirs();
			}
			DownloadHttpClient client = DownloadHttpClient.newInstance(USER_AGENT);
			mClient = client;
			InputStream in = null;
			OutputStream out = null;
			try {
				// The resume point is the temp file's size; with 1000 bytes already written, the
				// request carries "Range: bytes=1000-".
				long done = mTempFile.exists() ? mTempFile.length() : 0;
				HttpResponse response = request(client, done);
				int status = response.getStatusLine().getStatusCode();
				// Status 416 means the requested range cannot be served. The temp file is deleted
				// and a fresh client retries from 0 without a Range header.
				if (status == 416 && done > 0) {
					// 断点超出了文件长度（临时文件已失效），从头下载
					mTempFile.delete();
					done = 0;
					client.close();
					client = DownloadHttpClient.newInstance(USER_AGENT);
					mClient = client;
					response = request(client, 0);
					status = response.getStatusLine().getStatusCode();
				}
				// A pause that arrives during the request ends the worker quietly, with no
				// broadcast and the temp file kept.
				if (mPaused) {
					return;
				}
				boolean append;
				// A 206 with an offset appends to the temp file. A 200 carries the whole file, so
				// the temp file is rewritten from zero even if a Range was sent. Any other status,
				// including a 206 without an offset, is sent as ERROR_OTHER.
				if (status == 206 && done > 0) {
					append = true;
				} else if (status == 200) {
					append = false;
					done = 0;
				} else {
					sendError(mContext, mUrl, ERROR_OTHER, "server returned " + response.getStatusLine());
					return;
				}
				HttpEntity entity = response.getEntity();
				if (entity == null) {
					sendError(mContext, mUrl, ERROR_OTHER, "server returned no content");
					return;
				}
				long length = entity.getContentLength();
				// An unknown length of -1 makes total -1, which turns off percent progress, the
				// finished-file check, the space check and the short-transfer check. For example,
				// 1000 resumed bytes plus a 500-byte body give a total of 1500.
				long total = length < 0 ? -1 : done + length;

				// This applies only to a full, non-append response. A final file already exactly
				// total bytes long needs no download, so the task is removed and the file path is
				// sent as the error info.
				if (!append && total > 0 && mFile.exists() && mFile.length() == total) {
					// 已经有完整的文件
					removeTask(this);
					sendError(mContext, mUrl, ERROR_ALREADY_DOWNLOADED, mFile.getAbsolutePath());
					return;
				}
				// Only the bytes still to come are compared with the usable space of the download
				// root.
				if (length > 0 && root != null && root.getUsableSpace() < length) {
					sendError(mContext, mUrl, ERROR_NO_SPACE, "not enough space for " + length + " bytes");
					return;
				}

				in = entity.getContent();
				out = new FileOutputStream(mTempFile, append);
				byte[] buffer = new byte[8192];
				int lastPercent = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (mPaused) {
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						// The percent covers the whole file, including resumed bytes: 1200 of 1500
						// gives 80. A broadcast goes out only when the integer percent changes.
						// The product fits in a long for any file size reached in practice.
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							sendProgress(percent);
						}
					}
				}
				// Closed before the rename so the data is flushed; out is set to null so finally
				// does not close it again.
				out.close();
				out = null;
				if (mPaused) {
					return;
				}
				// A stream that ends early without an exception counts as a transfer error. The
				// task and its temp file stay, so a later start resumes from that point.
				if (total > 0 && done < total) {
					sendError(mContext, mUrl, ERROR_TRANSFER, "connection closed at " + done + " of " + total + " bytes");
					return;
				}
				// An existing final file is deleted first so the rename puts the new file in its
				// place.
				if (mFile.exists()) {
					mFile.delete();
				}
				if (!mTempFile.renameTo(mFile)) {
					sendError(mContext, mUrl, ERROR_OTHER, "can not write " + mFile.getAbsolutePath());
					return;
				}
				// Ensures a 100 broadcast before completion, whether the length was unknown or the
				// last percent sent was below 100.
				if (lastPercent != 100) {
					sendProgress(100);
				}
				// The task leaves the map before the completed broadcast, so a receiver that adds
				// the URL again at once gets a new task.
				removeTask(this);
				Log.d(TAG, "download completed: " + mFile.getAbsolutePath());
				Intent intent = new Intent(ACTION_RECEIVER);
				intent.putExtra(EXTRA_TYPE, TYPE_COMPLETED);
				intent.putExtra(EXTRA_URL, mUrl);
				send(mContext, intent);
			} catch (IOException e) {
				// 暂停时关闭连接也会走到这里
				if (!mPaused) {
					sendError(mContext, mUrl, ERROR_TRANSFER, String.valueOf(e.getMessage()));
				}
			} catch (IllegalArgumentException e) {
				// HttpGet对不合法的地址抛出
				removeTask(this);
				sendError(mContext, mUrl, ERROR_OTHER, "invalid download url: " + mUrl);
			} finally {
				closeQuietly(in);
				closeQuietly(out);
				client.close();
			}
		}

		/**
		 * With from at 0 no Range header is sent, so the server is asked for the whole file.
		 */
		private HttpResponse request(DownloadHttpClient client, long from) throws IOException {
			HttpGet get = new HttpGet(mUrl);
			if (from > 0) {
				get.addHeader("Range", "bytes=" + from + "-");
			}
			return client.execute(get);
		}

		private void sendProgress(int percent) {
			Intent intent = new Intent(ACTION_RECEIVER);
			intent.putExtra(EXTRA_TYPE, TYPE_PROGRESS);
			intent.putExtra(EXTRA_URL, mUrl);
			intent.putExtra(EXTRA_PROGRESS, String.valueOf(percent));
			send(mContext, intent);
		}

		private void closeQuietly(java.io.Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
