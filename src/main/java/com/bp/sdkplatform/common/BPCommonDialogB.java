/*
 * A dialog with a title, a message and three stacked actions named top, center and bottom, all
 * taken from a layout found by resource name. onCreate sets the layout, enables dismissal by
 * touching outside and then finds the views, so the setters, which only forward text and
 * listeners, must be used once the dialog has been created. Each action text has a String and a
 * resource-id overload, and a dismiss listener can be attached through a forwarding method.
 */
package com.bp.sdkplatform.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;

public class BPCommonDialogB extends Dialog {

	private Context context = null;

	public BPCommonDialogB(Context context) {
		super(context, MResource.findStyle(context, "bp_cyDialog"));
		this.context = context;
	}

	public BPCommonDialogB(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	private TextView contentTextView = null;
	private TextView titleTextView = null;

	private TextView topTextView = null;
	private TextView centerTextView = null;
	private TextView bottomTextView = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.findLayout(getContext(), "bp_n_common_dialog_b"));
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		// The title and the three action labels are cleared right after lookup, so any text they
		// carry in the layout never shows; the message view keeps whatever the layout gives it.
		titleTextView = (TextView) findViewById(MResource.findViewId(context, "bp_title_textview"));
		titleTextView.setText("");
		contentTextView = (TextView) findViewById(MResource.findViewId(context, "content_textview"));
		topTextView = (TextView) findViewById(MResource.findViewId(context, "top_textview"));
		topTextView.setText("");
		centerTextView = (TextView) findViewById(MResource.findViewId(context, "center_textview"));
		centerTextView.setText("");
		bottomTextView = (TextView) findViewById(MResource.findViewId(context, "bottom_textview"));
		bottomTextView.setText("");
	}

	public void setTitle(String content) {
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(content);
	}
	
	/**
	 * Overriding Dialog.setTitle(int) keeps a resource title out of the window title and puts it
	 * in the layout's title view instead, which is then made visible.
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

	public void setTopBtnText(String text) {
		topTextView.setText(text);
	}

	public void setTopBtnText(int resid) {
		topTextView.setText(resid);
	}

	public void setCenterBtnText(String text) {
		centerTextView.setText(text);
	}

	public void setCenterBtnText(int resid) {
		centerTextView.setText(resid);
	}

	public void setBottomBtnText(String text) {
		bottomTextView.setText(text);
	}

	public void setBottomBtnText(int resid) {
		bottomTextView.setText(resid);
	}

	public void setTopBtnOnClickListener(View.OnClickListener onClickListener) {
		topTextView.setOnClickListener(onClickListener);
	}

	public void setCenterBtnOnClickListener(View.OnClickListener onClickListener) {
		centerTextView.setOnClickListener(onClickListener);
	}

	public void setBottomBtnOnClickListener(View.OnClickListener onClickListener) {
		bottomTextView.setOnClickListener(onClickListener);
	}

	public void setOnDialogDissMissListener(OnDismissListener onDismissListener) {
		this.setOnDismissListener(onDismissListener);
	}
}
