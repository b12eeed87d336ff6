/*
 * Shows a dialog for sharing text and an optional image to Sina Weibo. onCreate inflates the
 * layout, looks up the views, hides the controls that are not offered, shows the current user name
 * and registers the click listeners. A text watcher shows how many characters are left out of 150.
 * setShareContent and setShareBitmap write straight to the views, so they need onCreate to have
 * run first. The other two setters only store their value.
 */
package com.bp.sdkplatform.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.MResource;

/**
           * 新浪微博分享的对话框
         */
public class BPSinaShareDialog extends Dialog{
	//上下文环境
	private Context context = null;
	//分享的图片
	private ImageView shareImageView = null;
	//编辑框
	private EditText editText = null;
	//关闭的ImagveView
	private ImageView closeImageView = null;
	//新浪微博特别关注的ImageView
	private ImageView concerTopImageView = null;
	//键盘的ImageView
	private ImageView keyBoradImageView = null;
	//显示距离 剩余的微博字数 
	private TextView msgNumTextView = null;
	//发送到新浪微博
	private TextView sinaSendTextView = null;
	//当前账号
	private TextView currentAccountTextView = null;
	//切换账号
	private TextView switchAccountTextView = null;
	
	//分享的内容
	private String shareContent = null;
	
	//分享的图片
	private Bitmap shareBitmap = null;
	
	private boolean isPub = false;
	//分享的接口
	private BPShareListener bpShareListener = null;
	
	public BPSinaShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BPSinaShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * setContentView must come before initViews, because the view lookups search the content view
	 * it installs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.findLayout(context, "bp_share_to_sina_tip_view"));
		initViews();
		initListener();
	}
	
	/**
	 *  初始化View
	 */
	private void initViews() {
		 //分享的图片
		 shareImageView = (ImageView)findViewById(MResource.findViewId(context, "share_imageview"));
		//编辑框
		 editText = (EditText)findViewById(MResource.findViewId(context, "share_msg_editText"));
		 // The watcher is registered here, before any call to setShareContent, so text set from
		 // code also updates the counter.
		 editText.addTextChangedListener(textWatcher);
		//关闭的ImagveView
		 closeImageView = (ImageView)findViewById(MResource.findViewId(context, "close_iamgeview"));
		//新浪微博特别关注的ImageView
		 concerTopImageView = (ImageView)findViewById(MResource.findViewId(context, "concer_top_imageview"));
		 // INVISIBLE keeps the icon's space in the layout; the GONE used for the switch-account
		 // text below removes it from the layout.
		 concerTopImageView.setVisibility(View.INVISIBLE);
		//键盘的ImageView
		 keyBoradImageView = (ImageView)findViewById(MResource.findViewId(context, "key_borad_imageview"));
		 keyBoradImageView.setBackgroundResource(MResource.findDrawable(context, "bp_btn_key_broad_down_selector"));
		//显示距离
		 msgNumTextView = (TextView)findViewById(MResource.findViewId(context, "msg_num_textview"));
		//发送到新浪微博
		 sinaSendTextView = (TextView)findViewById(MResource.findViewId(context, "send_to_sina_textview"));
		//当前账号
		 currentAccountTextView = (TextView)findViewById(MResource.findViewId(context, "current_count_textview"));
		 // The account label shows the SDK's logged-in user name, taken from BPUserInfo.
		 String currentAccount = BPUserInfo.getInstance().getUserName();
		 currentAccountTextView.setText(currentAccount);
		//切换账号
		 switchAccountTextView = (TextView)findViewById(MResource.findViewId(context, "switch_sina_acount_textview"));
		 switchAccountTextView.setVisibility(View.GONE);
	}
	
	/**
	 *  各个组件的监听器
	 */
	private void initListener() {
		closeImageView.setOnClickListener(onClickListener);
		concerTopImageView.setOnClickListener(onClickListener);
		keyBoradImageView.setOnClickListener(onClickListener);
		sinaSendTextView.setOnClickListener(onClickListener);
		switchAccountTextView.setOnClickListener(onClickListener);
	}
	
	/**
	 * 	点击事件的监听器
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		// Counts taps on the keyboard button; only the parity of that count chooses the icon, and
		// the keyboard's real state is never read.
		int clickNum = 0;
		@Override
		public void onClick(View v) {
			if(v == closeImageView) {
				//关闭新浪微博对话框
				BPSinaShareDialog.this.dismiss();
			} else if(v == concerTopImageView) {
				//暂时不报这个功能
				BPToast.makeText(context, "暂未开放此功能");
			} else if(v == keyBoradImageView) {
				//改变键盘状态
				InputMethodManager imm = (InputMethodManager) context 
			        .getSystemService(Context.INPUT_METHOD_SERVICE); 
			    // 得到InputMethodManager的实例 
			    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 
			            InputMethodManager.HIDE_NOT_ALWAYS); 
			    // 如果开启
			    clickNum++;
			    // The first tap makes clickNum 1, which is odd, so the up icon shows; the second
			    // makes it 2 and restores the down icon that initViews set.
			    if(clickNum%2 == 1) {
			    	//键盘开启的情况 此时按钮应该为键盘图标
			    	keyBoradImageView.setBackgroundResource(MResource.findDrawable(context, "bp_btn_key_broad_up_selector"));
			    } else {
			    	keyBoradImageView.setBackgroundResource(MResource.findDrawable(context, "bp_btn_key_broad_down_selector"));
			    }
			} else if(v == switchAccountTextView) {
				//暂时还没有开放此功能
				BPToast.makeText(context, "暂未开放此功能");
			} 
		}
	};
	
	/**
	 * 	文字改变监听
	 */
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Counts UTF-16 chars, so each Chinese character counts as one. Example: 30 characters
			// shows 120, and 160 characters shows -10, because nothing caps the count.
			int conentLength = editText.getText().toString().length();
			int leftLength = 150-conentLength;
			msgNumTextView.setText(""+leftLength);
		}
	};
	
	
	/**
	 * 	设置分享的内容
	 * 
	 * @param shareContent  
	 */
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
		//设置组件显示内容
		editText.setText(shareContent);
		// Null content leaves the counter as it was; otherwise setText has already triggered the
		// watcher, and this line repeats the same 150 minus length calculation.
		if(shareContent != null) {
			int contentLength = shareContent.length();
			int leftlength = 150 - contentLength;
			msgNumTextView.setText(""+leftlength);
		}
	}
 
	/**
	 *	 设置分享的图片
	 *
	 * @param shareBitmap  分享的图片
	 */
	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
		// A null bitmap hides the image view with GONE, so it takes no space in the layout.
		if(this.shareBitmap == null) {
			shareImageView.setVisibility(View.GONE);
		}else {
			shareImageView.setVisibility(View.VISIBLE);
			shareImageView.setImageBitmap(shareBitmap);
		}
	}
	
	/**
	 * @param isPub 
	 */
	public void setIsPub(boolean isPub) {
		this.isPub = isPub;
	}
	
	/**
	 * 	设置分享的监听器
	 * 
	 * @param bpShareListener 
	 */
	public void setBPShareListener(BPShareListener bpShareListener) {
		this.bpShareListener = bpShareListener;
	}
	
}
