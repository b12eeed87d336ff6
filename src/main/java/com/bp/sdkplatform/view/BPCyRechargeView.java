/*
 * Hosts an in-app recharge web page in a WebView, builds a signed order URL from the current user
 * and order, and reacts to the URLs the page navigates to. init collects user data, builds the URL
 * and loads it. From then on BPPayWebViewClient sees each navigation: it hands payment-app links
 * to external apps, records WeChat order ids, and turns result URLs into codes on the handler
 * taken from the registered recharge callback. After an external payment, VerifyJob asks the
 * server for the order status and retries a limited number of times before closing. The WeChat
 * paying flag and order id are mirrored on the BPPlatformEntry singleton, so a new instance can
 * pick them up.
 */
package com.bp.sdkplatform.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bp.sdkplatform.callPackBeans.BPRechargeCallBack;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.payplatform.AuthResult;
import com.bp.sdkplatform.payplatform.BPOrderInfo;
import com.bp.sdkplatform.payplatform.PayResult;
import com.bp.sdkplatform.util.BPCallBackUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPTradeUtils;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.DialogUtil;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MD5Utils;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.WXAPI;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LinearLayout that must be given an Activity as its context, since several paths cast mContext
 * to Activity to finish it. init must be called before the view is used, because the WebView, URL,
 * dialog helper and result handler are all set up there.
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class BPCyRechargeView extends LinearLayout {

	private final static String TAG = "ChargeView";

	private Context mContext = null;
	private View mView = null;
	private DialogUtil mDialogUtil = null;
	private WebView mWebView;

	// Read from the BPPlatformEntry singleton when the view is constructed, so a paying flag and
	// order id recorded by an earlier instance carry over. Both are written back to the singleton
	// whenever they change here.
	private boolean isWechatPaying = BPPlatformEntry.getInstance().isWechatPaying();
	private String mWechatOrderId = BPPlatformEntry.getInstance().getWechatOrderId();
	private String mAliPayOrderId;

	private BPOrderInfo mOrderInfo;

	private static final String REC_SUCCESS_Url = "paySucc";

	private static final String REC_FAIL_Url = "payFail";

	// These exchange and go-back URLs are compared whole against navigated URLs, except
	// EXC_SERVER_ERROR, which is matched by prefix. REC_SUCCESS_Url and REC_FAIL_Url are matched
	// as substrings anywhere in a URL.
	private static final String EXC_SUCCESS_Url = BPConstant.BP_PATH_PAY
			+ "action=exchange&method=exchangeSuccess";

	private static final String EXC_FAIL_Url = BPConstant.BP_PATH_PAY
			+ "action=exchange&method=exchangeFail";

	private static final String EXC_SERVER_ERROR = BPConstant.BP_PATH_PAY
			+ "action=exchange&method=throwErr";

	private static final String GO_BACK_Url = BPConstant.BP_PATH_PAY
			+ "action=webpay&method=goBackGame";

    private static final String REC_FAKE_SUCCESS_URL = "://wapcashier.alipay.com/cashier/asyn_payment_result.htm";

	private String nickName; // 角色信息
	private String uid;
	private String token;
	private String mac;
	private String gameid; // 游戏的gameid
	private String showdwj; // 是否需要导回界面
	private boolean isInGame; // 是否在游戏中进行的充值操作

	private String channel_id;

	private static final String PMCID = "pmcId";

	/* WEBVIEW属性START */
	private String mUrl = null;
	// Every URL passed to shouldOverrideUrlLoading is appended here in order. checkUrl scans it
	// later to decide which code the go-back URL reports.
	private ArrayList<String> urls = new ArrayList<String>();
	Map extraHeaders = new HashMap();

	private boolean isFirstLoad = false;


	// Handler of the registered recharge callback, set in init. sendMsg posts result codes to it
	// and silently drops them while it is null.
	private Handler mHandler;

	private Message msg;

	// 充币专用
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	private static final int PAY_ORDER_ID_NOT_FOUND = 3;  //未查询到支付订单号
	private static final int VERIFY_WECHAT_PAY = 4;
	private static final int VERIFY_ALIPAY_PAY = 5;
	private static final String CALL_PHONE = "tel:";

	// The marker is percent-encoded ("%3F" is "?"), so it matches the return address as it appears
	// inside another URL's query. The order id is taken as everything after it.
	private static final String WX_ORDER_ID = "wx_return_url.php%3F";

	private static final String WFT_ORDER_STR = "wftOrder";

	private static final String WX_SUCCESS_String = "wxPaySucc";

    private String pmcId;
	

	// Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	// that constructs the view and runs handleMessage there. The view must therefore be built on a
	// thread with a Looper, normally the main thread.
	@SuppressLint("HandlerLeak")
	private Handler mAliPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				// Expects msg.obj to be a Map<String, String> of result fields; any other object
				// type fails the cast here.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();

					//支付成功后，发送支付成功的查询请求
					verifyAliPayResult();

				} else if(TextUtils.equals(resultStatus, "6001")){
					// 用户中途取消交易
					Toast.makeText(mContext, "支付已取消", Toast.LENGTH_SHORT).show();
					//关闭当前页面
					closePayActivity();

					//通知支付取消
					sendMsg(VERIFY_WECHAT_PAY, null);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					closePayActivity();
					// Sends code 1, which is SDK_PAY_FLAG's value, to the callback handler. The
					// cancel branch above sends VERIFY_WECHAT_PAY, whose value 4 is the same code
					// sendCancleMsg sends.
					sendMsg(SDK_PAY_FLAG, null);
				}
				break;
			case SDK_AUTH_FLAG:
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus2 = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus2, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(mContext, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

				} else {
					// 其他状态值则为授权失败
					Toast.makeText(mContext, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
				}
				break;
            case PAY_ORDER_ID_NOT_FOUND:
                BPToast.makeText(mContext, "未查询到支付订单号！");
                break;
			// Both verify cases start a fresh VerifyJob, since an AsyncTask instance can only be
			// executed once. The order id is read when the message is handled, not when it was
			// sent.
			case VERIFY_ALIPAY_PAY:
				VerifyJob task2 = new VerifyJob();
				task2.execute(mAliPayOrderId);
				break;
			case VERIFY_WECHAT_PAY:
				VerifyJob task = new VerifyJob();
				task.execute(mWechatOrderId);
				break;

			default:
				break;
			}
		};
	};

	public BPCyRechargeView(Context context) {
		super(context);
		Log.d("joe", "BPCyRechargeView()---->>");
		mContext = context;
	}

	public BPCyRechargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BPCyRechargeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public DialogUtil getmDialogUtil() {
		return mDialogUtil;
	}

	// Stops before any setup when there is no active connection or no recharge callback is
	// registered; in those cases mHandler, mUrl and mWebView stay null. The three steps at the end
	// must run in this order: initUrl reads the user fields set by initUserInfo, and initView
	// loads the mUrl built by initUrl.
	public void init(BPOrderInfo orderInfo, boolean isInGame) {
		if (!checkNetWorkStatus(mContext)) {
			Toast.makeText(mContext, mContext.getString(MResource.findString(mContext, "bp_cy_toast_net_unavailable")), Toast.LENGTH_SHORT).show();
			return;
		}
		// This Referer goes only with the first direct load of mUrl in initView; later navigations
		// get their own header map.
		extraHeaders.put("Referer", BPConstant.BP_PATH_PAY);
		mDialogUtil = new DialogUtil();
		mOrderInfo = orderInfo;
		this.isInGame = isInGame;
		// A showdwj of "1" makes result URLs finish the hosting Activity; "0" makes them return
		// through BPViewHelper.showPrevious instead.
		showdwj = isInGame ? "1" : "0";

		BPRechargeCallBack rechargeCallBack = BPCallBackUtil.getInstance().getRechargeCallBack();
		if (rechargeCallBack == null) {
			Toast.makeText(mContext, mContext.getString(MResource.findString(mContext, "bp_cy_toast_please_refresh")), Toast.LENGTH_SHORT).show();
			return;
		}
		mHandler = BPCallBackUtil.getInstance().getRechargeCallBack().getHandler();

		initUserInfo();
		initUrl();
		initView();
	}

	private void initUserInfo() {
		BPUserInfo userInfo = BPUserInfo.getInstance();

		uid = userInfo.getUid();
		token = userInfo.getToken();
		mac = userInfo.getMacAddress();
		gameid = userInfo.getGameId();
		nickName = userInfo.getNickName();
		channel_id = userInfo.getChannelId();
	}

	private void initView() {
		mView = LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "bp_currency_recharge_view"), this);

		mWebView = (WebView) mView.findViewById(MResource.findViewId(mContext, "currency_recharge_webview"));
		WebSettings webSettings = mWebView.getSettings();

		// Only low, medium and high densities are mapped; any other densityDpi, such as 320 or
		// 480, keeps the MEDIUM default.
		int density = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new BPPayWebViewClient());

		// On releases 4.4.3 and 4.4.4 the URL is not loaded directly. Instead, a small page with
		// the pay base URL runs a script that redirects to mUrl, so extraHeaders are not sent.
		// shouldOverrideUrlLoading returns false on the same releases.
		if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
			Log.d("Joe", "os=4.4.3 || os=4.4.4");
			mWebView.loadDataWithBaseURL(BPConstant.BP_PATH_PAY, "<script>window.location.href=\"" + mUrl + "\";</script>", "text/html", "utf-8",
					null);
		} else {
			mWebView.loadUrl(mUrl, extraHeaders);
		}

	}

	private void initUrl() {

		try {
			// 横竖屏支持
			String screen = "0";
			Configuration config = getResources().getConfiguration(); // 获取当前的配置信息
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 在这里进行判断横竖屏
				screen = "0";
			} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				screen = "1";
			}

			int serverId = mOrderInfo.getServerId();

			HashMap<String, String> params = new HashMap<String, String>();
			params.clear();
			params.put("action", "order");
			params.put("operation", "unifyOrder");
			params.put("uid", uid);
			params.put("token", token);
			params.put("total", "" + mOrderInfo.getTotalNum()); // 总价
			params.put("callback", mOrderInfo.getCallBackUrl()); // 回调

			// 以下追加参数
			params.put("channelId", channel_id);
			params.put("device", "1");
			params.put("productId", mOrderInfo.getProductId()); // 商品id
			params.put("productName", mOrderInfo.getProductName()); // 商品名称
			params.put("deviceId", BPUserInfo.getInstance().getMacAddress());
			params.put("gameOrderId", mOrderInfo.getGameOrderID()); // 游戏订单id
			params.put("screen", "" + screen); // 设备参数 0:横屏，1:竖屏
			params.put("serverId", "" + serverId); // 服务器id
			params.put("type", "1"); // 商品类型
			params.put("quantity", "" + mOrderInfo.getQuantity());
			params.put("roleId", mOrderInfo.getRoleId());
			params.put("version", "3.4.0");
			params.put("attach", mOrderInfo.getAttach());
			params.put("gameVersion", BPUserInfo.getInstance().getGameVersion());  //游戏版本号

			// === 拼接URL ===
			Set<Map.Entry<String, String>> entrys = params.entrySet();
			StringBuilder builder = new StringBuilder();
			for (Map.Entry<String, String> entry : entrys) {
				String key = entry.getKey();
				String keyV = entry.getValue();
				if (keyV == null || "null".equalsIgnoreCase(keyV)) {
					keyV = "";
				}
				String value = URLEncoder.encode(keyV, "UTF-8");
				builder.append(key).append("=").append(value).append("&");
			}
			// The sign is computed from the params map itself, whose values are the raw ones, not
			// the encoded and blanked values written to the query string. It is appended last,
			// without a trailing ampersand.
			String sign = MD5Utils.getSign(params);
			builder.append("sign").append("=").append(sign);
			mUrl = BPConstant.BP_PATH_PAY + builder.toString();
			Log.d("joe", "----payUrl: " + BPConstant.BP_PATH_PAY);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// ========== 按键功能 ===
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (mWebView.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// 点击返回按钮会走这个方法
		}
		return super.onKeyDown(keyCoder, event);
	}

	/**
	 * SDK专用 START
	 */
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		String[] arrSplit = null;

		arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strAllParam = arrSplit[1];
				}
			}
		}

		return strAllParam;
	}

	public static Map<String, String> URLRequest(String URL) {
		String strUrlParam = TruncateUrlPage(URL);
		return splitUrlParams(strUrlParam);
	}

	// Splits on "&" and then on "=", keeps only the text between the first and second "=", and
	// does not decode percent escapes. For example, "a=1&b&c=" gives a→1, b→"" and c→"", because
	// split drops the trailing empty piece. Empty pieces such as those from "&&" are skipped,
	// later duplicates overwrite earlier ones, and a null input gives an empty map.
	public static Map<String, String> splitUrlParams(String strUrlParam) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		String[] arrSplit = null;

		if (strUrlParam != null) {
			arrSplit = strUrlParam.split("[&]");
			for (String strSplit : arrSplit) {
				String[] arrSplitEqual = null;
				arrSplitEqual = strSplit.split("[=]");

				// 解析出键值
				if (arrSplitEqual.length > 1) {
					// 正确解析
					mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
				} else {
					if (!"".equals(arrSplitEqual[0])) {
						// 只有参数没有值，以空值加入
						mapRequest.put(arrSplitEqual[0], "");
					}
				}
			}
		}
		return mapRequest;
	}

	// Returns "" for null input but null when the text is not valid JSON or lacks out_trade_no,
	// because getString throws and the exception is only logged. For example,
	// '{"out_trade_no":"A1"}' gives "A1".
	public static String parseOrderNum(String bizContent) {
		if (null == bizContent) {
			return "";
		}
		String out_trade_no = null;
		try {
			JSONObject bizData = new JSONObject(bizContent);
			out_trade_no = bizData.getString("out_trade_no");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return out_trade_no;
	}

	// Asks the package manager for an activity that handles an alipays view intent and returns
	// true only if one resolves; nothing is launched.
	public static boolean checkAliPayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}

	/**
	 * 检测是否安装微信
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Scans every installed package for the WeChat client's exact package name and returns on
		// the first match.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 微信支付结果查询
	 */
	public void verifyWechatPayResult() {
		// Does nothing without a connection or with a null or empty mWechatOrderId. Otherwise the
		// query is queued on mAliPayHandler rather than started here.
		if (HttpUtil.checkNetWorkStatus(mContext) && mWechatOrderId != null && !"".equals(mWechatOrderId)) {
			// 向服务端发送微信支付结果验证请求
			mAliPayHandler.sendEmptyMessage(VERIFY_WECHAT_PAY);
		}
	}

	/**
	 * 验证支付宝支付结果
	 */
	private void verifyAliPayResult() {
		if (HttpUtil.checkNetWorkStatus(mContext)) {
			mAliPayHandler.sendEmptyMessage(VERIFY_ALIPAY_PAY);
		}
	}

	// Runs one order-status query per execution. doInBackground posts the query and then sleeps 2
	// seconds, so successive retries are at least that far apart. onPostExecute, on the main
	// thread, then decides whether to finish, retry or report.
	public class VerifyJob extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.d("joe", "count: " + wechatCheckCount);
			String result = HttpRequest(params[0]);

			try {
				// 每隔2秒向服务器端请求验证消息
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialogUtil.showLoading(mContext, mContext.getString(MResource.findString(mContext, "bp_cy_verify_pay_result")));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// An empty or non-JSON reply, such as the "" HttpRequest returns on a network
				// error, or a reply without a result field, lands in the catch below. That path
				// closes the page and sends code 4.
				int resultCode = jsonObject.getInt("result");
				// The paying flag and the singleton's order id are cleared as soon as a reply with
				// a result field is parsed, before the status is checked. The local mWechatOrderId
				// is kept, which the retry below still needs.
				isWechatPaying = false;
				BPPlatformEntry.getInstance().setWechatPaying(false);
				BPPlatformEntry.getInstance().setWechatOrderId(null);
				if (resultCode == 0) {
					mDialogUtil.hideLoading();
					if (2 <= Integer.parseInt(jsonObject.getString("order_status"))) {  //order_status >= 2 则代表充值成功
						closePayActivity();
						sendMsg(0, null);
					} else {
						// wechatCheckCount starts at 3 and is never reset in this class. Pending
						// replies move it from 3 to 2 and from 2 to 1, each time retrying through
						// verifyWechatPayResult; at 1 to 0 the page is closed and code 4 sent. At
						// most three pending replies are tolerated per view.
						wechatCheckCount--;
						if (wechatCheckCount > 0) {
							verifyWechatPayResult();
						} else {
							closePayActivity();
							sendMsg(VERIFY_WECHAT_PAY, null);
						}
					}
				} else {
					// A non-zero result code is shown as order-not-found through mAliPayHandler,
					// and no code is sent to the callback handler on this path.
					mDialogUtil.hideLoading();
					mAliPayHandler.sendEmptyMessage(PAY_ORDER_ID_NOT_FOUND);
					closePayActivity();
				}
			} catch (JSONException e) {
				mDialogUtil.hideLoading();
				e.printStackTrace();
				closePayActivity();
				sendMsg(VERIFY_WECHAT_PAY, null);
			}
		}

	}

	// Called from doInBackground, so the blocking POST runs off the main thread. Any exception,
	// including a failed connection, is only logged and yields "".
	private String HttpRequest(String orderId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.clear();
		params.put("action", "pay");
		params.put("operation", "queryOrderStatus");
		params.put("uid", BPUserInfo.getInstance().getUid());
		params.put("token", BPUserInfo.getInstance().getToken());
		params.put("orderId", orderId);
		Log.d("joe", "orderid: " + orderId);
		String ret = "";
		try {
			HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(BPConstant.BP_PATH_PAY, params, null);
			ret = HttpUtil.read2String(conn.getInputStream()).toString();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return ret;
	}

	private void parseOrderStatus() {

	}

	// Requires mContext to be an Activity; finishes it, then destroys the WebView and ignores any
	// exception from destroy.
	private void closePayActivity() {
		Activity activity = (Activity) mContext;
		activity.finish();
		if (mWebView != null) {
			try {
				mWebView.destroy();
			} catch (Exception e) {
				System.out.println("后台no kills");
			}
		}
	}

	// ========== 编写WebViewClient类 ===
	// WebViewClient帮助WebView去处理一些页面控制和请求通知
	class BPPayWebViewClient extends WebViewClient {

		// 重写此方法表明点入网页内部链接时，依然在WebView内部显示，而不跳到系统的浏览器中显示
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The branches below are tried in order and the first match wins. Any URL not handled
			// by a returning branch is reloaded at the end with a Referer header, or left to the
			// WebView on 4.4.3 and 4.4.4. headers starts empty and gets the Referer on every path
			// that reaches the reload.
			Map<String, String> headers = new HashMap<String, String>();
			urls.add(url);
			Log.d("joe", url);
			System.out.println("-------URL：" + url);
			// The pmcId value is stored exactly as it appears in the URL, without
			// percent-decoding, and a later URL carrying pmcId overwrites it.
			if (url != null && url.contains(PMCID)) {
				Map<String, String> mapRequest = URLRequest(url);
				try {
					String pmcid = mapRequest.get(PMCID);
                    Log.d(PMCID, "pmcid: " + pmcid);
                    setPmcId(pmcid);
                    mapRequest.clear();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// WeChat pay pages never return early. The order id after the return-address marker is
			// saved on the singleton, and the page is then reloaded with the Referer; for example,
			// a URL ending in the marker followed by abc stores abc.
			if (url.contains("wx.tenpay.com")) {
				headers.put("Referer", BPConstant.BP_PATH_PAY);
				if (url.contains(WX_ORDER_ID)) {
					mWechatOrderId = url.substring(url.indexOf(WX_ORDER_ID) + WX_ORDER_ID.length(), url.length());
					BPPlatformEntry.getInstance().setWechatOrderId(mWechatOrderId);
					Log.d("Joe", "wechatpay orderId: " + mWechatOrderId);
				}
			} else {
				// Both branches set the same Referer; the flag only records that a non-WeChat
				// navigation has been seen.
				if (!isFirstLoad) {
					headers.put("Referer", BPConstant.BP_PATH_PAY);
					isFirstLoad = true;
				} else {
					headers.put("Referer", BPConstant.BP_PATH_PAY);
				}

				// The test is a substring match, so any URL containing paySucc, even in its query,
				// is treated as a successful recharge. In-game, this finishes the Activity and
				// destroys the WebView before sending code 0. Outside a game, no code is sent.
				if (url != null && url.contains(REC_SUCCESS_Url)) {
					if ("1".equals(showdwj)) {// 需要
						mDialogUtil.hideLoading();
						Activity activity = (Activity) mContext;
						activity.finish();
						if (mWebView != null) {
							try {
								mWebView.destroy();
							} catch (Exception e) {
								System.out.println("后台no kills");
							}
						}
						sendMsg(0, null);
					} else {
						BPViewHelper.showPrevious(mContext);
					}
					return true;
				} else if (url != null && url.contains(REC_FAIL_Url)) {
					// On failure in-game, the same teardown runs and code 1 is sent; outside a
					// game, only showPrevious is called.
					Log.d(TAG, "支付失败");
					if ("1".equals(showdwj)) {// 需要
						Activity activity = (Activity) mContext;
						activity.finish();
						if (mWebView != null) {
							try {
								mWebView.destroy();
							} catch (Exception e) {
								System.out.println("后台no kills");
							}
						}
						sendMsg(1, null);
					} else {
						BPViewHelper.showPrevious(mContext);
                    }

                    return true;
                } else if (url.contains("alipays://platformapi")) {

					// In-game, the alipays link is handed to an external app only if one resolves;
					// otherwise a toast is shown. Either way the navigation is consumed, so the
					// WebView does not load it.
					if ("1".equals(showdwj)) {
						if (checkAliPayInstalled(mContext)) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							mContext.startActivity(intent);
						} else {
							Log.i("AliPay", "未发现支付宝客户端");
							BPToast.makeText(mContext, "检测到您未安装支付宝客户端，即将跳转到支付宝网页版支付..");
						}
					} else {
						BPViewHelper.showPrevious(mContext);
					}
					return true;
				} else if (url.contains(WFT_ORDER_STR)) {  // 微信小程序支付
					// Reads token, startid and orderId from the link's query. The order id and
					// paying flag are recorded on the singleton before the mini program opens, so
					// a later verifyWechatPayResult can query that order. Any exception while
					// doing so closes the page.
					if ("1".equals(showdwj)) {
						if (isWeixinAvilible(mContext)) {
							Map<String, String> mapRequest = URLRequest(url);
							try {
								String token = mapRequest.get("token");
								String startId = mapRequest.get("startid");
								mWechatOrderId = mapRequest.get("orderId");
								Log.d("Joe", "wechat miniProgram pay orderId: " + mWechatOrderId);
								BPPlatformEntry.getInstance().setWechatOrderId(mWechatOrderId);
								isWechatPaying = true;
								BPPlatformEntry.getInstance().setWechatPaying(true);
								Log.d("joe", "start weixin miniprogram pay, set iswechatPaying: " + isWechatPaying);
								WXAPI.OpenXcx("pages/payment/result?tokenid=" + token, startId, 0);
								mapRequest.clear();
							} catch (Exception e) {
								e.printStackTrace();
								closePayActivity();
							}
						} else {
							Log.i("joe", "未发现微信应用");
							BPToast.makeText(mContext, "未发现微信应用");
						}
					} else {
						BPViewHelper.showPrevious(mContext);
					}
					return true;
				} else if (url.startsWith("weixin://wap/pay?")) {  // 微信官方支付

					// Unlike the branches around it, this one does not depend on showdwj. It marks
					// the payment as in progress and opens the weixin link in an external app when
					// the client is installed.
					if (isWeixinAvilible(mContext)) {
						isWechatPaying = true;
						BPPlatformEntry.getInstance().setWechatPaying(true);
						Log.d("joe", "start weixin pay, set iswechatPaying: " + isWechatPaying);
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						mContext.startActivity(intent);
					} else {
						Log.i("WXPay", "未发现微信应用");
						BPToast.makeText(mContext, "未发现微信应用");
					}

					return true;
				} else if (url.startsWith("upwrp://")) {

					// Returns false when starting the activity throws, for example because no app
					// takes the upwrp link, so the WebView then handles the URL itself.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						mContext.startActivity(intent);
						return true;
					} catch (Exception e) {
						return false;

					}
				} else if (url.contains(WX_ORDER_ID) && !isWechatPaying) {
					// Only reached while no WeChat payment is in progress. The id is kept locally
					// but, unlike the wx.tenpay branch, not saved to the singleton, and the URL
					// then falls through to the reload below.
					if ("1".equals(showdwj)) {
						mWechatOrderId = url.substring(url.indexOf(WX_ORDER_ID) + WX_ORDER_ID.length(), url.length());
						Log.d("Joe", "wechatpay orderId: " + mWechatOrderId);
					} else {
						BPViewHelper.showPrevious(mContext);
					}
				}

				else if (EXC_SUCCESS_Url.equals(url)) {
					// Here code 0 is sent before the teardown. It is also sent outside a game,
					// where the view only returns to the previous screen.
					sendMsg(0, null);
					if ("1".equals(showdwj)) {// 需要
						Activity activity = (Activity) mContext;
						activity.finish();
						if (mWebView != null) {
							try {
								mWebView.destroy();
							} catch (Exception e) {
								System.out.println("后台no kills");
							}
						}
					} else {
						BPViewHelper.showPrevious(mContext);
					}
					return true;
				} else if (EXC_FAIL_Url.equals(url)) {
					// Both exchange-failure cases send code 1 with an empty info string and close
					// through colse. The server-error URL matches by prefix, so extra parameters
					// after it still match.
					sendMsg(1, "");
					colse();
					return true;
				} else if (url != null && url.startsWith(EXC_SERVER_ERROR)) {
					sendMsg(1, "");
					colse();
					return true;
				} else if (GO_BACK_Url.equals(url)) {
					// Reports code 0 if the Alipay asynchronous result page was visited earlier in
					// this view, otherwise code 4.
					if (checkUrl()) {
						sendMsg(0, null);
					} else {
						sendMsg(4, null);
					}
					colse();
					return true;
				} else if (url != null && url.startsWith(CALL_PHONE)) {  // 拨打电话
					// Everything after "tel:" is passed on, so tel:12345 becomes 12345; replace
					// also removes any other occurrence of "tel:" in the URL.
					String phoneNumber = url.replace(CALL_PHONE, "");
					BPTradeUtils.getInstance().phoneCall(phoneNumber, mContext);
					return true;
				}

			}

			// Returning false lets the WebView load the URL itself, so the Referer header built
			// above is not sent on these releases.
			if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
				return false;
			}
			view.loadUrl(url, headers);
			// 如果不需要其他对点击链接事件的处理返回true，否则返回false
			return true;
		}

		// 在WebView开始加载网页时被调用
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			try {
				// mDialogUtil is null when init stopped early, and the null checks keep the page
				// callbacks from failing. Each page start shows the dialog and each finish hides
				// it.
				if (mDialogUtil != null) {
					mDialogUtil.showLoading(mContext, mContext.getString(MResource.findString(mContext, "bp_cy_loading")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPageStarted(view, url, favicon);
		}

		// 在WebView完成加载网页时被调用
		@Override
		public void onPageFinished(WebView view, String url) {
			if (mDialogUtil != null) {
				mDialogUtil.hideLoading();
			}

			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			Log.d("joe", "-----onReceivedError----"
					+ "errcode: " + errorCode + "\ndescription: " + description
					+ "\nfailingUrl: " + failingUrl);

			// The error text comes from a string resource and replaces whatever page was showing,
			// loaded with no base URL.
			String errorHtml = mContext.getString(MResource.findString(mContext, "bp_cy_toast_intro_net_error"));
			mWebView.loadDataWithBaseURL(null, errorHtml,
					"text/html", "utf-8", null);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
            Log.d("joe", "-----onReceivedSslError-----");
			// Cancelling makes the WebView refuse any page with a certificate error, so that page
			// does not load.
			handler.cancel();
		}
	}

	// Returns true as soon as any recorded URL contains the Alipay asynchronous payment result
	// path, and false for an empty list.
	public boolean checkUrl() {
		boolean serverUrl = false;

		for (int i = 0, len = urls.size(); i < len; i++) {
			String url = urls.get(i);
			if (url != null
					&& url.contains("://wapcashier.alipay.com/cashier/asyn_payment_result.htm")) {
				serverUrl = true;
				break;
			}
		}

		return serverUrl;
	}

	// Unlike closePayActivity, this does not destroy the WebView. In-game it finishes the
	// Activity; otherwise it returns to the previous screen.
	private void colse() {
		if (isInGame) {
			Activity activity = (Activity) mContext;
			activity.finish();
		} else {
			BPViewHelper.showPrevious(mContext);
		}
	}



	// Returns false when there is no active network; otherwise returns whether that network is
	// connected.
	private boolean checkNetWorkStatus(Context context) {
		boolean netStatus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null) {
			netStatus = cwjManager.getActiveNetworkInfo().isConnected();
		}
		return netStatus;
	}

	// The code and the info string travel to the callback handler in one Message. With no handler,
	// for example after init returned early, nothing is sent.
	private void sendMsg(int type, String info) {
		if (mHandler != null) {
			msg = mHandler.obtainMessage(type, info);
			mHandler.sendMessage(msg);
		}
	}

    // Public entry points for codes 0 and 4, going through the same handler as the page-driven
    // results.
    public void sendSuccessMsg() {
        sendMsg(0, null);
    }

    public void sendCancleMsg() {
        sendMsg(4, null);
    }

    // Set from a pmcId query parameter seen in shouldOverrideUrlLoading; null until such a URL
    // appears.
    public void setPmcId(String pmcId) {
        this.pmcId = pmcId;
    }

    public String getPmcId() {
        return pmcId;
    }

    // Package-private and shared by all VerifyJob runs of this view; onPostExecute uses it to
    // bound the retries.
    int wechatCheckCount = 3;
}
