/*
 * Shows a web page inside the SDK with a title bar and back, forward and refresh tools, choosing
 * the address from a type code plus ids read from the BPUserInfo singleton. init inflates the
 * layout, wires the tools, builds mUrl, and then runs changeTitle followed by loadWebview.
 * BPForumWebViewClient shows a loading dialog while each page loads and repaints the tool states
 * when it finishes. Downloads started by the page go through BPDownload, whose listener posts
 * messages to a main-thread handler. The handler throttles progress updates in a notification and
 * installs the finished file, sharing indexNum and the notification object with the listener.
 */
package com.bp.sdkplatform.view;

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
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bp.sdkplatform.autorun.BPAppUtil;
import com.bp.sdkplatform.common.BPCommonTitleView;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPDownload;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.DialogUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.text.NumberFormat;
import java.util.Locale;

/**
 **@description:论坛界面
 **/
public class BPForumView extends LinearLayout {
	/**
	 * Base address for the strategy and trends pages; init appends the page path and the query
	 * string to it.
	 */
	private final static String URL = "http://files.example/";

	// 动态，攻略，论坛
	public final static int TYPE_FORUM = 1;
	public final static int TYPE_STRATEGY = 2;
	public final static int TYPE_TRENDS = 3;

	private BPCommonTitleView commonTitleView = null;

	/**
	 * In the code shown this listener is attached only to the refresh tool, because the back and
	 * forward tools get touch listeners in init that consume every event.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mToolBack) {
				if (mWebview.canGoBack()) {
					mWebview.goBack();
				}
			} else if (v == mToolNext) {
				if (mWebview.canGoForward()) {
					mWebview.goForward();
				}
			} else if (v == mToolRefresh) {
				mWebview.reload();
			}
		}

	};

	DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// Each download the page triggers goes to BPDownload with this view's listener, so
			// progress and completion come back through bpDownLoadListener below.
			BPDownload.getInstance().download(url, contentLength, bpDownLoadListener);
		}
	};

	BPDownload.BPDownLoadListener bpDownLoadListener = new BPDownload.BPDownLoadListener() {
		@Override
		public void onStart(String url) {
			// Resetting the counter makes the first progress message of a new download pass the
			// every-76th check in the handler.
			indexNum = 0;
		}

		@Override
		public void onLoading(int avilableSize, int loadedSize) {
			// For example, loadedSize 512 of avilableSize 1024 gives "50.00%".
			String numerText = getPercent(loadedSize, avilableSize);
			Log.e("onLoading", "百分比:  " + numerText + "   avilableSize: "
					+ avilableSize + " loadedSize: " + loadedSize);
			Message message = new Message();
			message.what = 1;
			message.obj = numerText;
			// Each progress report reaches the handler as what 1, one second later.
			handler.sendMessageDelayed(message, 1000);
		}

		@Override
		public void onFailed() {
			indexNum = 0;
		}

		@Override
		public void onComplete(String filepath) {
			// what 0 carries the finished file path to the install branch on the main thread.
			handler.obtainMessage(0, filepath).sendToTarget();
		}
	};

	/**
	 * Counts handled progress messages so that the notification is redrawn only on every 76th one.
	 */
	int indexNum = 0;
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 安装应用
			case 0:
				String appPath = String.valueOf(msg.obj);
				BPAppUtil.installApp(mContext, appPath);
				break;

			// 通知栏进度更新
			case 1:
				String percentVule = String.valueOf(msg.obj);
				// Stays 100 when the text has no '.', which the handler then treats as a finished
				// download.
				int intAvluetoSystem = 100;
				if (percentVule.contains(".")) {
					String intPart = percentVule.substring(0,
							percentVule.indexOf("."));
					// For "37.50%" the part before the dot gives 37.
					intAvluetoSystem = Integer.valueOf(intPart);
				}

				// 更新进度条
				if (notification != null
						&& (indexNum % 76 == 0 || intAvluetoSystem == 100)) {
					// Reached only when the notification exists and indexNum is 0, 76, 152 and so
					// on, or progress reads 100. Most messages change nothing on screen but still
					// advance the counter.
					String context = "当前进度: " + percentVule;
					if (intAvluetoSystem == 100) {
						context = "App已下载完成";
						// 通知栏过10s后去掉
						sendEmptyMessageDelayed(2, 10 * 1000);
					}
					// Edits the shared contentView; showNoti then reposts under the same id, so
					// the old entry is replaced rather than duplicated.
					notification.contentView.setTextViewText(
							MResource.findViewId(mContext,
									"pregress_textview"), context);
					notification.contentView.setProgressBar(
							MResource.findViewId(mContext, "bp_progress_bar"),
							100, intAvluetoSystem, false);
					showNoti();
				}
				indexNum++;
				break;

			// 清除通知栏
			case 2:
				if (nm != null) {
					// what 2 is posted ten seconds after completion and removes the notification
					// by the id used to post it.
					nm.cancel(notification_id);
				}

				break;

			default:
				break;
			}

		}

	};
	/**
	 * The same id is used by notify and cancel, so every update replaces one entry.
	 */
	private int notification_id = 19172439;
	// 通知栏
	private NotificationManager nm = null;
	// 通知栏notification对象
	private Notification notification = null;
	// 通知栏通知内容部分的Remoteview对象
	private RemoteViews remoteViews = null;

	private Context mContext;
	private TextView mToolBack;
	private TextView mToolNext;
	private TextView mToolRefresh;
	private WebView mWebview;
	private String mUrl;

	private DialogUtil mDialogUtil;

	// 渠道和游戏id
	private String mGameid;
	private String mChannelid;
	private String mCmsmid;

	// 动态，攻略，论坛 变量
	private int mType;

	/**
	 * This is the only constructor that sets the type and calls init. The attribute constructors
	 * leave mType at 0 and inflate nothing, so init must be called afterwards, and it then takes
	 * the default branch with an empty url and title.
	 */
	public BPForumView(Context context, int type) {
		super(context);
		mContext = context;
		mType = type;
		init();
	}

	public BPForumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BPForumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void init() {
		// 管理webView控件
		LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext, "bp_forum_view"), this);
		mWebview = (WebView) findViewById(MResource.findViewId(mContext,
				"bp_forum_webview"));

		// 后退、前进、刷新等工具
		mToolBack = (TextView) findViewById(MResource.findViewId(mContext,
				"bp_forum_tool_back"));
		mToolNext = (TextView) findViewById(MResource.findViewId(mContext,
				"bp_forum_tool_next"));
		mToolRefresh = (TextView) findViewById(MResource.findViewId(mContext,
				"bp_forum_tool_refresh"));
		initNoti();

		// 不同工具按下的效果变化
		mToolBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the tool gets no click events. Down
				// shows the pressed drawable; up either goes back or shows the unavailable
				// drawable.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mToolBack.setBackgroundResource(MResource.findDrawable(
							mContext, "bp_web_back_sel"));
					break;
				case MotionEvent.ACTION_UP:
					if (mWebview.canGoBack()) {
						mToolBack.setBackgroundResource(MResource.findDrawable(
								mContext, "bp_web_back"));
						mWebview.goBack();
					} else {
						mToolBack.setBackgroundResource(MResource
								.findDrawable(mContext,
										"bp_web_back_unavailable"));
					}
					break;
				}
				return true;
			}
		});
		mToolNext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same pattern as the back tool, for forward navigation.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mToolNext.setBackgroundResource(MResource.findDrawable(
							mContext, "bp_web_forward_sel"));
					break;
				case MotionEvent.ACTION_UP:
					if (mWebview.canGoForward()) {
						mToolNext.setBackgroundResource(MResource.findDrawable(
								mContext, "bp_web_forward"));
						mWebview.goForward();
					} else {
						mToolNext.setBackgroundResource(MResource
								.findDrawable(mContext,
										"bp_web_forward_unavailable"));
					}
					break;
				}
				return true;
			}
		});

		mToolRefresh.setOnClickListener(mOnClickListener);

		// 获取渠道id和游戏id
		BPUserInfo userInfo = BPUserInfo.getInstance();
		mGameid = userInfo.getGameId();
		mChannelid = userInfo.getChannelId();
		mCmsmid = userInfo.getClientId();
		// A missing client id or channel id falls back to "10000"; the game id has no fallback.
		if (mCmsmid == null) {
			mCmsmid = "10000";
		}
		if (mChannelid == null) {
			mChannelid = "10000";
		}

		String title = "";
		// 不同的页面，载入不同的url
		switch (mType) {
		case TYPE_FORUM:
			title = mContext
					.getString(MResource.findString(mContext,
							"bp_title_forum"));
			// 获取用户名和密码，加密用户名和密码
			String tusername = BPUserInfo.getInstance().getUserName();
			// The forum login takes the user name and saved password, both DES-encrypted, into its
			// query. If encryption throws, both become empty and the page still loads.
			String tpwd = BPPrivateFile.getDefaultPassword(mContext);
			try {
				tpwd = DES.encryptDES(tpwd);
				tusername = DES.encryptDES(tusername);
			} catch (Exception e) {
				e.printStackTrace();
				tpwd = "";
				tusername = "";
			}
			// 拼接论坛路径
			mUrl = "http://bbs.example/auto.php?action=login&gameId=" + mGameid // 游戏id
					+ "&channelId=" + mChannelid // 渠道id
					+ "&cmsmid=" + mCmsmid + "&username=" + tusername
					+ "&password=" + tpwd;
			break;

		// 攻略
		case TYPE_STRATEGY:
			title = mContext
					.getString(MResource.findString(mContext,
							"bp_title_strategy"));
			mUrl = URL + "html/game/raiders/index.html?gameId=" + mGameid // 游戏id
					+ "&channelId=" + mChannelid // 渠道id
					+ "&cmsmid=" + mCmsmid;
			break;

		// 动态
		case TYPE_TRENDS:
			title = mContext
					.getString(MResource.findString(mContext,
							"bp_title_trends"));
			mUrl = URL + "html/game/share/index.html?gameId=" + mGameid // 游戏id
					+ "&channelId=" + mChannelid // 渠道id
					+ "&cmsmid=" + mCmsmid;
			break;

		default:
			// An unknown type leaves both the url and the title empty.
			mUrl = "";
			break;
		}

		// 交互界面
		changeTitle(title);
		// 加载网页
		loadWebview();
	}

	/**
	 * 加载webview
	 * 
	 */
	private void loadWebview() {
		// 初始化dialog
		mDialogUtil = new DialogUtil();

		// 获取webview的设置
		WebSettings webSettings = mWebview.getSettings();
		// 是否支持js
		webSettings.setJavaScriptEnabled(true);
		// 设置加载方式：不使用缓存，只从网络中获取
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 是否获取焦点
		mWebview.requestFocus();
		// 设置下载监听
		mWebview.setDownloadListener(downloadListener);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Lets page scripts open windows without a user gesture; BPForumWebViewClient keeps
		// followed links inside this WebView.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 链接在当前webview内打开
		mWebview.setWebViewClient(new BPForumWebViewClient());
		// 设置webview的客服端
		mWebview.setWebChromeClient(new WebChromeClient());
		// 加载url
		mWebview.loadUrl(mUrl);

	}

	/**
	 * 更换标题内容
	 * 
	 * @param title
	 */
	private void changeTitle(String title) {
		// Looks the title view up in the layout inflated by init, so it must run after inflation.
		commonTitleView = (BPCommonTitleView) findViewById(MResource
				.findViewId(mContext, "bp_common_title_view"));
		commonTitleView.setCenterTitle(title);
		commonTitleView.setLeftBtnText("回游戏");
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button first shows the previous view and then asks the platform entry
				// to exit.
				BPViewHelper.showPrevious(mContext);
				BPPlatformEntry.getInstance().BPDoExit();
			}
		});
	}

	/**
	 * @param x 已下载的大小
	 * @param total 文件总大小
	 * @return 保留2位小数的百分比
	 */
	public String getPercent(int x, int total) {
		String result = "";// 接受百分比的值
		// A zero or negative total returns "0.00%" without dividing, which the handler parses as
		// 0.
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
			// The manager is fetched once and kept for showNoti and cancel.
			if (nm == null) {
				nm = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			// A new notification is built on each call, but an existing remoteViews layout is
			// reused for its content.
			notification = new Notification();

			notification.icon = MResource.findDrawable(mContext,
					"bp_gameicon_64");// 消息图标
			notification.when = System.currentTimeMillis();// 消息产生的时间
			notification.tickerText = "APP下载中";// 顶部跑马灯信息

			if (notification.contentView == null) {
				if (remoteViews == null) {
					remoteViews = new RemoteViews(mContext.getPackageName(),
							MResource.findLayout(mContext,
									"bp_noti_remote_view"));
				}
				notification.contentView = remoteViews;
			}
			// Starts with blank text and the bar at 0 of 100 until the first progress update.
			notification.contentView
					.setTextViewText(MResource.findViewId(mContext,
							"pregress_textview"), "");
			notification.contentView.setProgressBar(MResource.findViewId(
					mContext, "bp_progress_bar"), 100, 0, false);

			// 将消息加入通知内容
			Intent i = new Intent();// 点击消息，要执行的动作
			// The intent names no target; only the task flags are set.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext,
					0, i, 0);// 点击消息时要传递的数据
			notification.contentIntent = contentIntent;  
		} catch (Exception e) {
			Log.e("BPForumView", "initNoti error: " + e);
			// On any failure the notification becomes null, so the handler skips progress drawing
			// but still installs completed files.
			notification = null;
		}
	}

	private void showNoti() {
		// Posts or replaces the entry under notification_id.
		nm.notify(notification_id, notification);
	}

	class BPForumWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// 显示网络错误提示
			String errorHtml = mContext.getString(MResource.findString(
					mContext, "bp_cy_toast_intro_net_error"));
			// Replaces the failed page with a string resource rendered as HTML, with no base URL.
			mWebview.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8",
					null);
		}

		/**
		 * Hides the loading dialog and then sets each tool's drawable from whether history allows
		 * that direction.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// 页面载入完成后，隐藏弹出框
			mDialogUtil.hideLoading();
			// 并对工具的前进和后退设置颜色
			if (mWebview.canGoBack()) {
				mToolBack.setBackgroundResource(MResource.findDrawable(mContext,
						"bp_web_back"));
			} else {
				mToolBack.setBackgroundResource(MResource.findDrawable(mContext,
						"bp_web_back_unavailable"));
			}
			if (mWebview.canGoForward()) {
				mToolNext.setBackgroundResource(MResource.findDrawable(mContext,
						"bp_web_forward"));
			} else {
				mToolNext.setBackgroundResource(MResource.findDrawable(mContext,
						"bp_web_forward_unavailable"));
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 开始加载页面时，弹出遮罩框
			try {
				// A loading dialog is shown at every page start; exceptions from it are only
				// printed, so the load continues.
				mDialogUtil.showLoading(
						mContext,
						mContext.getString(MResource.findString(mContext,
								"bp_cy_loading")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("111", "shouldOverrideUrlLoading url=" + url);
			// Every link loads in this same WebView, and returning true tells WebView the
			// navigation was handled here.
			view.loadUrl(url);
			return true;
		}
	}
}
