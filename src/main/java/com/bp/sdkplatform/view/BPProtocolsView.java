/*
 * Shows the service-terms page in a WebView with a back button. setup inflates the layout, enables
 * JavaScript and keeps followed links inside this WebView. loadurl then loads the fixed terms
 * page. The back button returns through BPLoginViewsHelper.showPrevious.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bp.sdkplatform.util.MResource;

//服务条款
public class BPProtocolsView extends RelativeLayout {
    private RelativeLayout mView;
    private WebView mWebView;
    private Context mContext;
    public static final int ID_APPEAL = 3;

    public BPProtocolsView(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    public BPProtocolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setup();
    }

    public BPProtocolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setup();
    }

    private void setup() {
        // Inflates into this view, so the WebView and back button are found inside it.
        mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext,"bp_view_protecol"), this);
        ImageView mBackBtn = (ImageView) mView.findViewById(MResource.findViewId(
                mContext, "iv_left_btn"));
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BPLoginViewsHelper.showPrevious();
            }
        });

        mWebView = (WebView) mView.findViewById(MResource.findViewId(mContext, "web_view"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loading the URL here and returning true keeps every followed link inside this WebView
        // instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Passes progress straight to the default handling, with no indicator of its own.
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
    }

    /**
     * Reloads the fixed terms address on every call. mWebView exists from construction on, so this
     * can run any time after that.
     */
    public void loadurl() {
        String url = "http://files.example/html/protocol/1.html";
        mWebView.loadUrl(url);
    }

}
