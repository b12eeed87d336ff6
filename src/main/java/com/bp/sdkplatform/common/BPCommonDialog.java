/*
 * A two-button confirm dialog whose title, message and buttons come from a layout looked up by
 * name. The views are only found in onCreate, which Dialog runs on the first show or create call,
 * so every setter here must be called after that point; before it, the fields are still null. A
 * single-button mode hides the left button and its divider and leaves the right button as the only
 * action.
 */
package com.bp.sdkplatform.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;

public class BPCommonDialog extends Dialog {
	
	private Context context = null;

	public BPCommonDialog(Context context) {
		super(context, MResource.findStyle(context, "bp_cyDialog"));
		this.context = context;
	}
	
	public BPCommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	private TextView titleTextView = null;
	private TextView contentTextView = null;
	private TextView leftTextView = null;
	private TextView rightTextView = null;
	private TextView vLineTextView = null;
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.findLayout(getContext(), "bp_n_common_dialog"));
		// Tapping outside dismisses the dialog, which also fires any listener set through
		// setOnDialogDissMissListener.
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		titleTextView = (TextView) findViewById(MResource.findViewId(context, "title_textview"));
		contentTextView = (TextView) findViewById(MResource.findViewId(context, "content_textview"));
		leftTextView = (TextView) findViewById(MResource.findViewId(context, "left_textview"));
	    rightTextView = (TextView) findViewById(MResource.findViewId(context, "right_textview"));
	    vLineTextView = (TextView) findViewById(MResource.findViewId(context, "v_line_textview"));
	}
	
	/**
	 * This overload takes a String, so a CharSequence argument that is not statically a String
	 * goes to Dialog's own setTitle instead of this title view.
	 */
	public void setTitle(String text) {
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(text);
	}
	
	/**
	 * Overriding Dialog's version sends a resource title to the layout's title view and shows that
	 * view, rather than setting the window title.
	 */
	@Override
	public void setTitle(int resid) {
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(resid);
	}
	
	public void setContent(String content) {
		contentTextView.setText(content);
	}
	
	public void setContent(int resid) {
		contentTextView.setText(resid);
	}
    
	public void setLeftBtnText(String text) {
		leftTextView.setText(text);
	}
	
	public void setRightBtnText(String text) {
		rightTextView.setText(text);
	}
	
	public void setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
		leftTextView.setOnClickListener(onClickListener);
	}
	
	public void setRightBtnOnClickListener(View.OnClickListener onClickListener) {
		rightTextView.setOnClickListener(onClickListener);
	}
	
	public void setOnDialogDissMissListener(OnDismissListener onDismissListener) {
		this.setOnDismissListener(onDismissListener);
	}
	
	public void setSingleClickBtn() {
		leftTextView.setVisibility(View.GONE);
        vLineTextView.setVisibility(View.GONE);
	}
	
    public void setSingleBtnText(String text) {
		rightTextView.setText(text);
	}
	
	/**
	 * Calls setSingleClickBtn first, so one call both hides the left side and wires the remaining
	 * right button.
	 */
	public void setSingleBtnOnClickListener(View.OnClickListener onClickListener) {
		setSingleClickBtn();
		rightTextView.setOnClickListener(onClickListener);
	}
}
