/*
 * A bottom bar that inflates its own layout into itself and offers up, down, praise and refresh
 * image buttons plus a page-index label. Each constructor stores the context and then runs init,
 * which looks up every child by resource name through MResource. The setters after that only
 * forward to those child views, so the bar keeps no paging state of its own and callers decide the
 * index text and enabled flags.
 */
package com.bp.sdkplatform.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;

public class BPCommonBottonView extends RelativeLayout {

	/**
	 * Kept for init, which needs it both to inflate the layout and to resolve resource names.
	 */
	private Context context = null;

	private ImageView upImageView = null;
	private ImageView downImageView = null;
	private ImageView praiseImageView = null;
	private ImageView refreshImageView = null;
	private TextView  pageIndexTextView = null;

	public BPCommonBottonView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BPCommonBottonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BPCommonBottonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Passing this as the root attaches the inflated children directly to this RelativeLayout,
		// which is why findViewById on this view finds them in the next lines.
		LayoutInflater.from(context).inflate(MResource.findLayout(context, "bp_common_botton_view"), this);
		upImageView = (ImageView) findViewById(MResource.findViewId(context, "bp_up_imageview"));
		downImageView = (ImageView) findViewById(MResource.findViewId(context, "bp_down_imageview"));
		praiseImageView = (ImageView) findViewById(MResource.findViewId(context, "bp_praise_imageview"));
		refreshImageView = (ImageView) findViewById(MResource.findViewId(context, "bp_refresh_imageview"));
		pageIndexTextView = (TextView) findViewById(MResource.findViewId(context, "bp_page_index_textview"));
		pageIndexTextView.setText("");
	}
	
	public void setPageUpImageBackgroundResource(int resid) {
		upImageView.setBackgroundResource(resid);
	}
	
	public void setPageDownImageBackgroundResource(int resid) {
		downImageView.setBackgroundResource(resid);
	}
	
	public void setPraiseImageBackgroundResource(int resid) {
		praiseImageView.setBackgroundResource(resid);
	}
	
	public void setRefreshImageBackgroundResource(int resid) {
		refreshImageView.setBackgroundResource(resid);
	}
	
	public void setPageIndexText(String text) {
		pageIndexTextView.setText(text);
	}
	
	/**
	 * The int overload treats its argument as a string resource id, so a page number such as 3
	 * must first become the String "3"; passing 3 here would look up resource 3 instead.
	 */
	public void setPageIndexText(int resid) {
		pageIndexTextView.setText(resid);
	}
	
	public void setPageUpOnClickListener(OnClickListener onClickListener) {
		upImageView.setOnClickListener(onClickListener);
	}
	
	public void setPageDownOnClickListener(OnClickListener onClickListener) {
		downImageView.setOnClickListener(onClickListener);
	}
	
	public void setPraiseOnClickListener(OnClickListener onClickListener) {
		praiseImageView.setOnClickListener(onClickListener);
	}
	
	public void setRefreshOnClickListener(OnClickListener onClickListener) {
		refreshImageView.setOnClickListener(onClickListener);
	}
	
	/**
	 * A disabled view does not run its click listener, so this stops praising without removing the
	 * listener set earlier.
	 */
	public void setPraiseEnabled(boolean enabled) {
		praiseImageView.setEnabled(enabled);
	}
	
	public void setPageDownEnabled(boolean enabled) {
		downImageView.setEnabled(enabled);
	}
}
