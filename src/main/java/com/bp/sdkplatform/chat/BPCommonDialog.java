/*
 * Shows a two-button confirm dialog whose layout and views are only built in onCreate. The title
 * and tip are kept in fields and copied to the views by applyTexts, which runs from each setter
 * and once more at the end of onCreate. So whichever of the two happens first, the last stored
 * text ends up on screen. The button handlers read the listener fields when clicked, not when they
 * are installed.
 */
package com.bp.sdkplatform.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;

/**
 * 聊天界面的确认对话框：标题、提示文字、取消和确定两个按钮。
 * 布局 bp_n_common_dialog：title_textview 标题，content_textview 提示，
 * left_textview 取消，right_textview 确定。
 * 文字和监听可以在 show() 之前或之后设置。
 */
public class BPCommonDialog extends Dialog {

	private TextView titleTextView = null;
	private TextView tipTextView = null;
	private TextView cancelTextView = null;
	private TextView okTextView = null;

	private String title = null;
	private String tip = null;
	private View.OnClickListener cancelClickListener = null;
	private View.OnClickListener okClickListener = null;

	public BPCommonDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The views are null until this runs, so the applyTexts call at the end is what shows a title
	 * or tip that was set before show().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		setContentView(MResource.findLayout(context, "bp_n_common_dialog"));
		titleTextView = (TextView) findViewById(MResource.findViewId(context,
				"title_textview"));
		tipTextView = (TextView) findViewById(MResource.findViewId(context,
				"content_textview"));
		cancelTextView = (TextView) findViewById(MResource.findViewId(context,
				"left_textview"));
		okTextView = (TextView) findViewById(MResource.findViewId(context,
				"right_textview"));
		cancelTextView.setText("取消");
		okTextView.setText("确定");
		// 没有设置监听时，按钮只关闭对话框
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null) {
					cancelClickListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okClickListener != null) {
					okClickListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		applyTexts();
	}

	/**
	 * This overloads Dialog.setTitle for String arguments. Before onCreate the views are still
	 * null, so the text is only stored.
	 */
	public void setTitle(String title) {
		this.title = title;
		applyTexts();
	}

	public void setTip(String tip) {
		this.tip = tip;
		applyTexts();
	}

	public void setCancelClickListener(View.OnClickListener listener) {
		this.cancelClickListener = listener;
	}

	public void setOkBtnClickListener(View.OnClickListener listener) {
		this.okClickListener = listener;
	}

	/**
	 * Only non-null values are written, so passing null leaves the view's current text as it is.
	 * The title view is made visible only once a title has been set.
	 */
	private void applyTexts() {
		if (titleTextView != null && title != null) {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(title);
		}
		if (tipTextView != null && tip != null) {
			tipTextView.setText(tip);
		}
	}
}
