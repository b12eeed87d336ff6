/*
 * Combines a title bar with a WebView, showing a loading dialog while pages load and turning
 * downloads started by the page into a progress notification and an install. The back button steps
 * back in WebView history, or finishes the hosting Activity when there is no history. BPDownload
 * callbacks post messages to a main-looper handler, which updates the RemoteViews notification,
 * installs the finished file, and cancels the notification 10 seconds after progress reaches 100.
 * The notification is built once at construction, and if that fails it stays null and progress
 * updates are skipped.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.bp.sdkplatform.autorun.BPAppUtil;
import com.bp.sdkplatform.common.BPCommonTitleView;
import com.bp.sdkplatform.util.BPDownload;
import com.bp.sdkplatform.util.DialogUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 封装webview 和 一个返回自定义View
 * 
 */
public class BPNetView extends RelativeLayout {

	/**
	 * The constructor's context; the back button casts it to Activity, so this view must live in
	 * an Activity.
	 */
	private Context context = null;

	private BPCommonTitleView commonTitleView = null;

	private WebView webView = null;
	/** 主要用于加载 **/
	private DialogUtil mDialogUtil = null;

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showLoading();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissLoading();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Errors also hide the dialog, so a failed load does not leave the loading dialog
			// showing.
			dismissLoading();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	};

	DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Each download the page starts is passed to BPDownload together with its content
			// length and bpDownLoadListener.
			BPDownload.getInstance().download(url, contentLength,
					bpDownLoadListener);
		}
	};

	BPDownload.BPDownLoadListener bpDownLoadListener = new BPDownload.BPDownLoadListener() {

		@Override
		public void onStart(String url) {
			// Resets the throttle counter so each download counts its updates from zero.
			indexNum = 0;
		}

		@Override
		public void onLoading(int avilableSize, int loadedSize) {
			// Loaded 512 of 2048 bytes yields "25.00%".
			String percentStr = getPercent(loadedSize, avilableSize);
			Log.e("onLoading", "百分比:  " + percentStr + "   avilableSize: "
					+ avilableSize + " loadedSize: " + loadedSize);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = percentStr;
			// Progress messages are delayed by one second and handled on the main looper, where
			// RemoteViews may be updated.
			handler.sendMessageDelayed(msg, 1000);
		}

		@Override
		public void onFailed() {
			indexNum = 0;
		}

		@Override
		public void onComplete(String filePath) {
			handler.obtainMessage(0, filePath).sendToTarget();
		}
	};

	/** 下载过程中每隔76次去更新一下UI **/
	int indexNum = 0;

	/**
	 * Message codes: 0 installs the downloaded file, 1 updates progress, 2 removes the
	 * notification.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 下载完成
				String path = String.valueOf(msg.obj);
				BPAppUtil.installApp(context, path);
				break;
			case 1:// 更新进度条
				String percentStr = String.valueOf(msg.obj);
				// Keeps the integer part, so "25.00%" becomes "25" and "100.00%" becomes "100"; a
				// string without "." is treated as 100.
				if (percentStr.contains(".")) {
					percentStr = percentStr.substring(0,
							percentStr.indexOf("."));
				} else {
					percentStr = "100";
				}
				int percent = Integer.valueOf(percentStr);
				// Updates only when indexNum is 0, 76, 152 and so on, or when progress is 100;
				// indexNum rises with every progress message.
				if (notification != null
						&& (indexNum % 76 == 0 || percent == 100)) {
					String contentStr = "当前进度: " + msg.obj;
					if (percent == 100) {
						contentStr = "App已下载完成";
						// Code 2, handled after 10 seconds, cancels the finished notification.
						sendEmptyMessageDelayed(2, 10 * 1000);
					}
					notification.contentView.setTextViewText(MResource
							.findViewId(context, "pregress_textview"),
							contentStr);
					notification.contentView.setProgressBar(MResource
							.findViewId(context, "bp_progress_bar"), 100,
							percent, false);
					showNoti();
				}
				indexNum++;
				break;
			case 2:
				if (nm != null) {
					nm.cancel(notification_id);
				}
				break;

			default:
				break;
			}
		};
	};
	// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! 通知区域

	private int notification_id = 19172439;

	private NotificationManager nm = null;

	/**
	 * Stays null when initNoti fails, and the progress handler then skips every update.
	 */
	private Notification notification = null;

	private RemoteViews remoteViews = null;

	// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!

	public BPNetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public BPNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BPNetView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Views come first, then the notification.
	 */
	private void init() {
		initViews();
		initNoti();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(
				MResource.findLayout(context, "bp_net_view"), this);
		commonTitleView = (BPCommonTitleView) findViewById(MResource.findViewId(
				context, "bp_common_title_view"));
		// Click goes back in page history when there is any, otherwise finishes the hosting
		// Activity.
		commonTitleView.setLeftBtnText("回游戏");
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					((Activity) context).finish();
				}
			}
		});
		webView = (WebView) findViewById(MResource.findViewId(context, "bp_webview"));
		webView.setActivated(true);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is on and the cache is off, so each load fetches the page again.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setDownloadListener(downloadListener);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new WebChromeClient());
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public void setTitle(String title) {
		// Null or blank titles are ignored and the current title stays.
		if (title == null || "".equals(title.trim())) {
			return;
		}
		commonTitleView.setCenterTitle(title);
	}

	/**
	 * One DialogUtil is created on first use and reused for every later page load.
	 */
	private void showLoading() {
		if (mDialogUtil == null) {
			mDialogUtil = new DialogUtil();
		}
		mDialogUtil.showLoading(context, "加载中...");
	}

	private void dismissLoading() {
		if (mDialogUtil != null) {
			mDialogUtil.hideLoading();
		}
	}

	/**
	 * total<=0 returns "0.00%" and avoids a division by zero. Locale.US fixes "." as the decimal
	 * separator, which the handler's split relies on. With 1 of 3, the result is 0.3333 formatted
	 * as "33.33%".
	 */
	private String getPercent(int x, int total) {
		String result = "";// 接受百分比的值
		if (total <= 0) {
			return "0.00%";
		}
		double x_double = x * 1.0;
		double tempresult = x_double / total;
		// 百分比格式，后面不足2位的用0补齐 ##.00%
		NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
		nf.setMinimumFractionDigits(2);
		result = nf.format(tempresult);

		return result;
	}

	private void initNoti() {
		try {
			if (null == nm) {
				nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			notification = new Notification();
			notification.icon = MResource.findDrawable(context,
					"bp_gameicon_64");
			notification.when = System.currentTimeMillis();
			notification.tickerText = "APP下载中";
			// A new Notification has no content view, so the RemoteViews layout is attached, and
			// its text and its 0-to-100 bar start empty.
			if (null == notification.contentView) {
				if (null == remoteViews) {
					remoteViews = new RemoteViews(context.getPackageName(),
							MResource.findLayout(context,
									"bp_noti_remote_view"));
				}
				notification.contentView = remoteViews;
			}
			notification.contentView.setTextViewText(
					MResource.findViewId(context, "pregress_textview"), "");
			notification.contentView.setProgressBar(
					MResource.findViewId(context, "bp_progress_bar"), 100, 0,
					false);
			// The click intent wraps an empty Intent with new-task flags.
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			notification.contentIntent = pendingIntent;
		} catch (Exception e) {
			// Any failure is logged, and the null notification turns off progress display.
			Log.e("BPNetView", "initNoti error: " + e);
			notification = null;
		}
	}

	private void showNoti() {
		// A fixed id is used, so each call replaces the same notification, and handler code 2
		// cancels it by that id.
		nm.notify(notification_id, notification);
	}
}
