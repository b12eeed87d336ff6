/*
 * Shows the FAQ web page inside a WebView, with back, forward and refresh buttons and a loading
 * dialog. The page URL is built from the game, channel and client ids in BPUserInfo, with "10000"
 * used for any missing id. Button clicks and page loads send codes to a main-looper handler that
 * shows or hides the DialogUtil loading dialog. The dialog is closed when onPageFinished fires.
 * The hosting Context must be an Activity, because both the title button and the back key finish
 * it.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.chat.BPChatHelper;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.DialogUtil;
import com.bp.sdkplatform.util.MResource;

public class BPFAQView extends RelativeLayout{

	/**
	 * Message codes for handler: show loading, hide loading, and show the "updating" variant used
	 * by refresh.
	 */
	public static final int SHOW_PROGRESS=1;
	public static final int CLOSE_PROGRESS=2;
	public static final int SHOW_UPDATE_PROGRESS=3;
	private Context context=null;
	private WebView webView=null;
	private String gameId=null;
	private String channelId=null;
	private String cmsMid=null;
	/**
	 * Initial value only; initParameters replaces it before initViews schedules the load.
	 */
	private String path="http://203.0.113.10:8082/html/faq/index.html?gameId=10000&channelId=10000&cmsmid=10000";
	
	private ImageView mTitleLeftBtn;
    private TextView mTitleTv;
	
	
	private TextView backTextView=null;
	private TextView forwardTextView=null;
	private TextView freshTextView=null;
	
	private DialogUtil dialogUtil=null;
	
	
	/**
	 * One listener serves all three toolbar buttons, matched by reference. Back and forward act
	 * only when history allows, so no loading dialog appears without a navigation to close it.
	 */
	private View.OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == backTextView) {

				if (webView.canGoBack()) 
				{
					handler.sendEmptyMessage(SHOW_PROGRESS);
					webView.goBack();
				}
				
			} else if(v==forwardTextView){
				
				if (webView.canGoForward()) 
				{
					handler.sendEmptyMessage(SHOW_PROGRESS);
					webView.goForward();
				}
				
			}
			else if(v==freshTextView){
				
				handler.sendEmptyMessage(SHOW_UPDATE_PROGRESS);
				// Refresh always shows the updating dialog, which stays until onPageFinished sends
				// CLOSE_PROGRESS.
				webView.invalidate();
				webView.reload();
				
			}
			
		}
	};
	
	
	/**
	 * Each code maps to a DialogUtil call on the main thread, so WebView callbacks and clicks can
	 * send codes without touching the dialog directly.
	 */
	Handler handler=new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				dialogUtil.showLoading(context, "正在加载中...");
				break;
			case CLOSE_PROGRESS:
				dialogUtil.hideLoading();
				break;
			case SHOW_UPDATE_PROGRESS:
				dialogUtil.showLoading(context, "正在更新中...");
				break;
			default:
				break;
			}
		};
	};
	
	public BPFAQView(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public BPFAQView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	public BPFAQView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context=context;
		init();
	}
	
	
	private void init()
	{
		// Order matters: initParameters builds path and dialogUtil before initViews uses them, and
		// initListeners needs the buttons that initViews finds.
		initParameters();
		initViews();
		initListeners();
	}
	
	private void initViews()
	{

		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_faq_view"), this);
		
		mTitleLeftBtn = (ImageView) findViewById(MResource.findViewId(context,
				"iv_left_btn"));
		mTitleTv = (TextView) findViewById(MResource.findViewId(
				context, "tv_title"));
		mTitleTv.setText("常见问题");
		mTitleLeftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	((Activity) context).finish();
            	((Activity) context).overridePendingTransition(0,MResource.findAnim(context, "bp_push_right_out"));
            }
        });
		
		
		backTextView=(TextView) findViewById(MResource.findViewId(context, "bp_forum_tool_back"));
		forwardTextView=(TextView) findViewById(MResource.findViewId(context, "bp_forum_tool_next"));
		freshTextView=(TextView) findViewById(MResource.findViewId(context, "bp_forum_tool_refresh"));
		
		
		
		webView=(WebView) findViewById(MResource.findViewId(context, "faq_webview"));
		

		webView.getSettings().setJavaScriptEnabled(true); 
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 webView.loadUrl(url);
		    return true;
			}
			
			@Override 
			public void onPageFinished(WebView view, String url) { 
			    super.onPageFinished(view, url); 
			    // Swaps the back and forward backgrounds according to the history that now exists
			    // after each page load.
			    if (view.canGoBack()) {
					backTextView.setBackgroundResource(
							MResource.findDrawable(context, "bp_web_back"));
				}
				else {
					backTextView.setBackgroundResource(
							MResource.findDrawable(context, "bp_webview_back_selector"));
				}

				if (view.canGoForward()) {
					forwardTextView.setBackgroundResource(
							MResource.findDrawable(context, "bp_web_forward"));
				} else {
					forwardTextView.setBackgroundResource(
							MResource.findDrawable(context, "bp_webview_forward_selector"));
				}
				
				 // Closes the loading dialog opened by a click, the back key or the first load.
				 handler.sendEmptyMessage(CLOSE_PROGRESS);

			} 

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// 界面开始加载HTML
			   super.onPageStarted(view, url, favicon);
			}
		  });
		
		
		//延迟100毫秒显示加载框并加载页面
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(SHOW_PROGRESS);
			    webView.loadUrl(path);
			}
		}, 100);
		
		
		
	
	}
	
	 public void setTitle(String text)
	 {
	   mTitleTv.setText(text);
	 }
	
	
	private void initParameters()
	{
		
		dialogUtil=new DialogUtil();
		
		gameId=BPUserInfo.getInstance().getGameId();
		channelId=BPUserInfo.getInstance().getChannelId();
		cmsMid=BPUserInfo.getInstance().getClientId();
		
		// Any id that BPChatHelper.isNotNull rejects falls back to "10000", so the query always
		// has three values.
		if (!BPChatHelper.isNotNull(gameId)) {		
			gameId="10000";
		}

		if (!BPChatHelper.isNotNull(channelId)) {
			channelId="10000";
		}
		
		if (!BPChatHelper.isNotNull(cmsMid)) {
			cmsMid="10000";
		}
		
		path="http://files.faqhost.example/html/faq/index.html?gameId="+gameId+"&"+"channelId="+channelId+"&"+"cmsmid="+cmsMid;
	}
    
	private void initListeners()
	{
		backTextView.setOnClickListener(clickListener);
		forwardTextView.setOnClickListener(clickListener);
		freshTextView.setOnClickListener(clickListener);
	}
	
	/**
	 * 当前view相应的返回按钮响应
	 * @param keyCode
	 * @param event
	 * @return
	 */
    public boolean onKeyDownListen(int keyCode, KeyEvent event) {
        // Returns true for every back press. It steps back in the web history when possible,
        // otherwise it finishes the Activity with a slide-out animation. Other keys return false
        // so the caller can handle them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                	handler.sendEmptyMessage(SHOW_PROGRESS);
					webView.goBack();
					return true;
				}
                else {
                	((Activity) context).finish();
            		((Activity) context).overridePendingTransition(0,MResource.findAnim(context, "bp_push_right_out"));
                    return true;
				}
            default:
                break;
        }
        return false;
    }
    
    /*  当前View销毁时页面资源也需要释放  */
    @Override
	protected void onDetachedFromWindow() {
		// 检查网页是否存在  
		if(webView != null){
			// Destroys the WebView when this view leaves the window, so the view cannot be
			// reattached and used again.
			webView.clearView();
			webView.destroy();
		}
		super.onDetachedFromWindow();
	}
    
}
