/*
 * Downloads and installs an update APK for one URL and reports progress in a modal dialog and a
 * notification. The constructor registers a download-status receiver and a connectivity receiver.
 * startDownload then runs a GET whose content length is compared with any file already in
 * DownloadUtils.FILE_ROOT, and either prompts to install it or hands the URL to DownloadHelper.
 * Progress, error and completion broadcasts update the shared dialog text view (tv) and the
 * notification created in doNotify. A network error sets mNetFlag, and the connectivity receiver
 * later sends a resume request. Completion launches the installer and unregisters both receivers,
 * which also clears the singleton.
 */
package com.bp.sdkplatform.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.download.core.DownloadHelper;
import com.bp.sdkplatform.download.core.DownloadReceiver;
import com.bp.sdkplatform.download.utils.DownloadHttpClient;
import com.bp.sdkplatform.download.utils.DownloadUtils;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class BPDownloadMain {

	/**
	 * Cleared by unregister, so the next getInstance builds a fresh object and registers new
	 * receivers.
	 */
	private static BPDownloadMain instance = null;
	private DownloadReceiver mReceiver;
	private MyNetChangeReceiver mNetReceiver;
	private Context mContext;
	private Dialog mDownLoadingDiag;
	private NotificationManager nm;
	private NotificationCompat.Builder notificationBuilder;
	private PendingIntent contentIntent;
	public String mUrl;
	/**
	 * Set by the error listener and read and cleared by MyNetChangeReceiver, so a download is
	 * resumed at most once per error.
	 */
	public boolean mNetFlag = false;
	/**
	 * Highest percentage shown so far; only a larger value updates the UI, so a late or duplicate
	 * broadcast such as 40 after 45 is ignored.
	 */
	private int mProgress = 0;
	/**
	 * One fixed id, so each notify call replaces the same notification instead of adding a new
	 * one.
	 */
	private int notificationId = 12345233;

	/**
	 * Registration happens here, so both receivers are live from construction until unregister
	 * runs.
	 */
	private BPDownloadMain(Context ctx, String url) {
		mContext = ctx;
		mUrl = url;
		mProgress = 0;

		// register receiver.
		mReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bp.download.receiver");
		mContext.registerReceiver(mReceiver, filter);

		mNetReceiver = new MyNetChangeReceiver();
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetReceiver, filter);

		mReceiver.setDownloadListener(new DownloadReceiver.DownloadListener() {

			@Override
			public void handleProgress(String url, Intent intent) {
				// A missing or non-numeric extra throws inside the try and is silently dropped, as
				// is any failure while updating the notification or dialog.
				String progress = intent
						.getStringExtra("process_progress");
				try {
					int pp = Integer.valueOf(progress.trim());
					// Example: with mProgress 30, an extra of " 35" is trimmed, parsed to 35 and
					// shown as "<tip>: 35%".
					if (pp > mProgress) {
						mProgress = pp;
						String tip = mContext.getString(MResource.findString(
								mContext, "down_update_on_doing"));
						String tmp = tip + ": " + pp + "%";
						Log.d("joe", tmp);
						
						notificationBuilder.setContentTitle(BPUserInfo.getInstance().getGameName());
						notificationBuilder.setContentText(tmp);
						nm.notify(notificationId, notificationBuilder.getNotification());
						
						tv.setText(tmp);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void handleCompletedAction(String url, Intent intent) {
				Log.v("joe", "download completed");
				
				// update notification.
				String downUpdateFinishedTip = mContext.getResources().getString(
						MResource.findString(mContext, "down_update_finished"));
				notificationBuilder.setContentTitle(BPUserInfo.getInstance().getGameName());
				notificationBuilder.setContentText(downUpdateFinishedTip);
				nm.notify(notificationId, notificationBuilder.getNotification());
				
				// Nulling the field lets showDownloadDiag build a new dialog if another download
				// starts later.
				if (mDownLoadingDiag != null) {
					tv.setText(downUpdateFinishedTip);
					mDownLoadingDiag.dismiss();
					mDownLoadingDiag = null;
				}

				showInstallDiag();
				// The file name comes from mUrl's path rather than the broadcast's url argument.
				String fname = getNameByUrl(mUrl);
				InstallApk(mContext, fname);

				// Runs last because it clears the singleton and stops further broadcasts for this
				// download.
				unregister();
			}

			@Override
			public void handleAddAction(String url, Intent intent,
					boolean isPaused) {
				Log.v("joe", "add new download task: url = " + url);
			}
		});

		mReceiver.setDownloadErrorListener(new DownloadReceiver.DownloadErrorListener() {

			@Override
			public void downloadErrorActions(String url, int errorCode,
					String errorInfo) {
				Log.d("joe", "download error: errorInfo = " + errorInfo);
				// pause the task
				doTaskAction(url, 3);
				mNetFlag = true;

				// Codes 0, 1 and 4 replace the dialog text, 2 shows the error text as a toast, 3
				// offers installation, and any other code changes only the pause state.
				switch (errorCode) {
				case 0:
					tv.setText(MResource.findString(mContext,
							"down_failed_by_net_exception"));
					break;
				case 1:
					tv.setText(MResource.findString(mContext, "down_net_exception"));
					break;
				case 2:
					Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					// no need to download the file,show install alert.
					showInstallDiag();
					break;
				case 4:
					tv.setText(MResource.findString(mContext, "down_less_memory"));
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * The first call fixes the context and URL. Later calls return that object and ignore their
	 * arguments until unregister clears it.
	 */
	public static BPDownloadMain getInstance(Context ctx, String url) {
		if (instance == null) {
			instance = new BPDownloadMain(ctx, url);
		}
		return instance;
	}

	private void unregister() {
		mContext.unregisterReceiver(mReceiver);
		mContext.unregisterReceiver(mNetReceiver);
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * A new task is created per call because an AsyncTask instance can be executed only once.
	 */
	public void startDownload() {
		Log.d("joe", "----startDownload!");
		MyAsyc myAsyc = new MyAsyc();
		myAsyc.execute();
	}

	private class MyAsyc extends AsyncTask<Void, Void, HttpResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDownloadDiag();
		}

		@Override
		protected HttpResponse doInBackground(Void... params) {

			DownloadHttpClient client = null;
			HttpResponse http = null;

			try {
				client = DownloadHttpClient.newInstance("DownloadTask");
				HttpGet getRequest = new HttpGet(mUrl);
				http = client.execute(getRequest);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
				}
			}

			return http;
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				URL fileUrl = null;
				try {
					fileUrl = new URL(mUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

				String fileName = new File(fileUrl.getPath()).getName();
				String path = DownloadUtils.FILE_ROOT;
				File file = new File(path, fileName);
				long totalSize = result.getEntity().getContentLength();
				Log.v("joe", "target file size = " + totalSize);

				// The download is skipped only when the sizes match exactly. getContentLength
				// returns -1 when the length is unknown, which never equals a file length, so that
				// case always downloads.
				if (file.exists() && totalSize == file.length()) {
					Log.v("joe", "Output file already exists. Skipping download.");
					if (mDownLoadingDiag != null) {
						mDownLoadingDiag.dismiss();
						mDownLoadingDiag = null;
					}
					
					showInstallDiag();
					unregister();
				} else {
					Log.v("joe", "no file downloaded, begin to download!");
					addDownloadTask();
					// This must run before any progress broadcast is handled, because it creates
					// nm and notificationBuilder, which those handlers use.
					doNotify(mContext);
				}
			} else {
				if (mDownLoadingDiag != null) {
					mDownLoadingDiag.dismiss();
					mDownLoadingDiag = null;
				}
				Toast.makeText(mContext, MResource.findString(mContext, "down_failed_by_net_exception"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Used after an SD-card failure so the otherwise locked dialog can be closed with the back
	 * key.
	 */
	private void allowDiagDismiss() {
		if (mDownLoadingDiag != null) {
			mDownLoadingDiag.setCancelable(true);
			mDownLoadingDiag.setOnKeyListener(null);
		}
	}

	private void addDownloadTask() {
		// Existing tasks are started before the new URL is queued. SD-card problems come back
		// through the listener below rather than as exceptions.
		DownloadHelper.startAllTask(mContext);
		DownloadHelper.addNewTask(mContext, mUrl,
				new DownloadHelper.PreDownloadStatusListener() {

					@Override
					public void notFoundSDCard(int errorCode, String errorInfo) {
						tv.setText(MResource.findString(mContext, "down_failed_by_no_sdcard"));
						allowDiagDismiss();
					}

					@Override
					public void sdCardCannotWriteOrRead(int errorCode,
							String errorInfo) {
						tv.setText(MResource.findString(mContext, "down_failed_by_sdcard_error"));
						allowDiagDismiss();
						Toast.makeText(mContext, MResource.findString(mContext, "down_failed_by_sdcard_cantnot_rw"),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void moreTaskCount(int errorCode, String errorInfo) {
					}
				});
	}

	/**
	 * Sends a command to the service action restricted to this app's package. Type 3 is used for
	 * pause and 5 for resume.
	 */
	private void doTaskAction(String url, int type) {
		Log.d("joe", "----doTaskAction : type = " + type);
		Intent intent = new Intent("com.bp.IDownloadService");
		intent.putExtra("type", type);
		intent.putExtra("url", url);
		intent.setPackage(mContext.getPackageName());
		mContext.startService(intent);
	}

	private class MyNetChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager con = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo info = con.getActiveNetworkInfo();

				// Resumes only when a network is available and a previous error set mNetFlag.
				// Clearing the flag first stops repeated connectivity broadcasts from sending more
				// resumes.
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					Log.d("joe", "111network is available! name = " + name);

					if (mNetFlag) {
						Log.d("joe",
								"111network come back available, resume download task!");
						mNetFlag = false;
						// resume the task
						doTaskAction(mUrl, 5);
					}
				} else {
					Log.d("joe", "111network is useless");
				}
			}
		}
	}

	/**
	 * InstallApk the apk by name.
	 * @param context
	 * @param fileName
	 */
	public static void InstallApk(Context context, String fileName) {
		Log.v("joe", "install apk name = " + fileName);
		File file = null;
		try {
			// The name is appended directly to FILE_ROOT with no separator added, unlike the
			// File(parent, child) form in onPostExecute.
			file = new File(DownloadUtils.FILE_ROOT + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (file != null && file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that may not be
			// an Activity. The APK MIME type routes the view intent to the package installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			Log.v("joe", "install apk error: file not found!");
		}
	}

	/**
	 * Assigned when showDownloadDiag first builds the dialog, and written by every listener that
	 * updates the status text.
	 */
	TextView tv;
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent paramKeyEvent) {
			// Returning true consumes the first back press, so the dialog stays open. Key repeats
			// and all other keys fall through to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& paramKeyEvent.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};
	
	private void doNotify(Context context) {

		PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // The app's launcher intent is reused so that tapping the notification reopens the app.
        // SINGLE_TOP avoids stacking a new copy when that activity is already on top.
        Intent i = pm.getLaunchIntentForPackage(packageName);

        i.setAction(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  // single top.
		contentIntent = PendingIntent.getActivity(mContext, 0, i, 0);
		String gname = BPUserInfo.getInstance().getGameName();
		String tip = mContext.getString(MResource.findString(mContext,
				"down_update_on_doing"));
		String updateProgressTip = context.getString(MResource.findString(
				mContext, "down_update_progress"));

		// The manager and builder are kept in fields so the progress and completion handlers can
		// update the same notification later.
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(context)
				.setContentIntent(contentIntent)
				.setSmallIcon(MResource.findDrawable(mContext, "bp_gameicon_64"))
				.setTicker(updateProgressTip)
				.setAutoCancel(true)
				.setContentTitle(gname)
				.setContentText(tip)
				.setWhen(System.currentTimeMillis());
		
		nm.notify(notificationId, notificationBuilder.getNotification());
	}

	private void showDownloadDiag() {
		// The dialog and its view are built once and reused. The layout is sized at 320x278 dp
		// converted to pixels, and back presses are blocked by keylistener.
		if (mDownLoadingDiag == null) {
			mDownLoadingDiag = new Dialog(mContext,
					MResource.findStyle(mContext, "BPLoginDialog"));
			mDownLoadingDiag.setCancelable(false);
			mDownLoadingDiag.setOnKeyListener(keylistener);

			RelativeLayout view = (RelativeLayout) LayoutInflater.from(
					mContext)
					.inflate(
							MResource.findLayout(mContext,
									"bp_update_check"),
									null);
			tv = (TextView) view.findViewById(MResource.findViewId(mContext, "tv"));
			tv.setText(MResource.findString(mContext,"down_update_on_doing"));

			int ww = BPCommonUtil.dip2px(mContext,320);
			int hh = BPCommonUtil.dip2px(mContext,278);
			mDownLoadingDiag.addContentView(view, new ViewGroup.LayoutParams(ww,hh));

		}

		if (!mDownLoadingDiag.isShowing()) {
			mDownLoadingDiag.show();
		}
	}

	/**
	 * Each call builds and shows a new, non-cancelable alert with back blocked. Pressing the
	 * positive button shows another prompt before starting the installer, so a prompt remains on
	 * screen after each attempt.
	 */
	private void showInstallDiag() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(MResource.findString(mContext,
						"down_tip_title"));

		builder.setMessage(MResource.findString(mContext,
						"down_tip_msg"));
		builder.setCancelable(false);
		builder.setOnKeyListener(keylistener);

		// sure
		builder.setPositiveButton(MResource.findString(
				mContext, "down_tip_sure_btn"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						showInstallDiag();

						String fname = getNameByUrl(mUrl);
						InstallApk(mContext, fname);
					}
				});

		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns the last path segment of mUrl, or null when mUrl is not a valid URL.
	 */
	private String getNameByUrl(String url) {
		String fileName = null;
		URL fileUrl = null;
		try {
			fileUrl = new URL(mUrl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		}

		fileName = new File(fileUrl.getPath()).getName();
		return fileName;
	}
}
