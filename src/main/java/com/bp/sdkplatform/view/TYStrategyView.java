/*
 * Shows a web page chosen by the type passed to init. Type 19 builds a query URL on
 * BPConstant.SDK_SERVER_URL with action, method, channel id and screen direction, and type 21
 * loads the community URL from PrefUtil. The constructors only store the context; nothing is
 * inflated until init runs, and init stops with a toast when no network is connected, leaving the
 * view empty. While pages load, the WebView's client shows and hides a DialogUtil loading dialog.
 * onBackPressed steps back through web history before finishing the host Activity.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.DialogUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TYStrategyView extends LinearLayout{
	
	private Context mContext = null;
	private View mView = null;
	private WebView mWebView;
	
	private ImageView mBack;
	private TextView titleTv;
	private ImageView rightImageView;
	/**
	 * Only 19 and 21 select a URL and a title; any other value leaves mUrl null and the title text
	 * unchanged.
	 */
	private int type;
	
	private static final String TAG = "TYStrategyView";
	private String mUrl = null;
	
	private DialogUtil mDialogUtil = null;
	
	public TYStrategyView(Context context) {
		super(context);
		mContext = context;
	}

	public TYStrategyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public TYStrategyView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	public void init(int type) {
		this.type = type;
		if (!checkNetWorkStatus(mContext)) {
			Toast.makeText(mContext, mContext.getString(MResource.findString(mContext, "bp_cy_toast_net_unavailable")), Toast.LENGTH_SHORT).show();;
			return;
		}
		// Created before initView so the web client's callbacks find a non-null DialogUtil when
		// the first page starts loading.
		mDialogUtil = new DialogUtil();
		initUrl();
		initView();
	}
	
	private void initUrl(){
		if (type == 19) {
			// Defaults to "2", so an orientation that is neither portrait nor landscape is sent as
			// "2".
			String oriention = "2";
			try {
				// 获取屏幕方向，1为竖屏。2为横屏
				Configuration config = getResources().getConfiguration();
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					oriention = "2";
				} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
					oriention = "1";
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.clear();
				params.put("action", "raider");
				params.put("method", "index");
				params.put("channel_id", BPUserInfo.getInstance()
						.getChannelId());
				params.put("direction", oriention);
				// HashMap iteration order is not fixed, so the parameter order in the URL can
				// vary. Each pair ends with "&", giving a trailing "&", e.g.
				// "...?direction=1&action=raider&...&".
				Set<Map.Entry<String, String>> entrys = params.entrySet();
				StringBuilder builder = new StringBuilder();
				for (Map.Entry<String, String> entry : entrys) {
					String key = entry.getKey();
					String keyV = entry.getValue();
					// A null channel id or the literal text "null" is sent as an empty value,
					// producing "channel_id=&".
					if (keyV == null || "null".equalsIgnoreCase(keyV)) {
						keyV = "";
					}
					String value = URLEncoder.encode(keyV, "UTF-8");
					builder.append(key).append("=").append(value).append("&");
				}
				mUrl = BPConstant.SDK_SERVER_URL + "?" + builder.toString(); 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (type == 21) {
			// The stored community URL is loaded exactly as PrefUtil returns it, with nothing
			// appended.
			mUrl = PrefUtil.getCommunityUrl(mContext);
		}
	}
	
	private void initView(){
		mView = LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "ty_strategy_view"), this);
		mBack = (ImageView) mView.findViewById(MResource.findViewId(mContext, "common_left_imageview"));
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击后退时
				onBackPressed();
			}
		});
		
		titleTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "common_title"));
		
		if (type == 19) {
			titleTv.setText("游戏攻略");
		} else if (type == 21) {
			titleTv.setText("游戏社区");
		}
		
		rightImageView = (ImageView) mView.findViewById(MResource.findViewId(mContext, "common_right_imageview"));
		rightImageView.setVisibility(View.INVISIBLE);
		
		mWebView = (WebView) mView.findViewById(MResource.findViewId(mContext, "ty_strategy_webview"));
		WebSettings webSettings = mWebView.getSettings();
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Low density maps to CLOSE, medium to MEDIUM and high to FAR; any other density, such as
		// extra-high, keeps the MEDIUM default.
		switch (screenDensity) {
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
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置自适种大小
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.requestFocus();
		
		// The client is set before loadUrl so the first page's start and finish callbacks reach
		// the loading dialog.
		mWebView.setWebViewClient(new TYStrategyWebViewClient());
		mWebView.loadUrl(mUrl);
		
	}

	class TYStrategyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Defers to WebViewClient's default, so links load inside this WebView rather than
			// being handed off.
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				// Any exception while showing the dialog is swallowed so that it cannot interrupt
				// the page load.
				mDialogUtil.showLoading(mContext, mContext.getString(MResource.findString(mContext, "bp_cy_loading")));
			}catch(Exception e){}
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs on every page finish, including each redirect, so the dialog is hidden as soon
			// as any load completes.
			mDialogUtil.hideLoading();
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/**
	 *  后退键处理 
	 */
	public void onBackPressed(){
		/**
		 * 有历史页面则回退网页 ， 否则关闭该Activity
		 */
		if (mWebView != null && mWebView.canGoBack()) {
			// Before init has created the WebView, mWebView is null and a back press finishes the
			// host directly; that branch casts mContext, so it must be an Activity.
			mWebView.goBack();
		}else{
			((Activity)mContext).finish();
		}
			
	}
	
	
	/**
	 * 检查当前网络状态：
	 * true:有网状态
	 * false:无网络，或者网络不可用的情况
	 */
	private boolean checkNetWorkStatus(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no default network exists, which the null check
		// below treats as offline.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		
		if (netinfo != null && netinfo.isConnected()) {
			return true;
			
		}
		return false;
	}

}
