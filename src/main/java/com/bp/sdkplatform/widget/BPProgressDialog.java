/*
 * Modal wait dialog built entirely in code: a translucent rounded panel with an indeterminate
 * spinner beside a message text. All views are created in the constructor, and setMessage returns
 * the dialog so calls chain.
 */
package com.bp.sdkplatform.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框：圆角深色底板上一个转圈进度条和一行提示文字
 * 界面在代码中创建，不依赖布局文件；setMessage可在show之前或之后调用
 */
public class BPProgressDialog extends Dialog {

	private TextView mMessageTv;

	public BPProgressDialog(Context context) {
		super(context);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		if (window != null) {
			// A transparent window background leaves only the rounded panel visible, without the
			// default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Outside touches are ignored; the back key still cancels, since cancelability stays at
		// the Dialog default.
		setCanceledOnTouchOutside(false);
		setContentView(createView(context));
	}

	private LinearLayout createView(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xCC000000);
		background.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(background);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		int size = (int) (36 * density);
		layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));

		mMessageTv = new TextView(context);
		mMessageTv.setTextColor(Color.WHITE);
		mMessageTv.setTextSize(15);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The gap between spinner and text equals the 16 dp panel padding.
		textParams.leftMargin = padding;
		layout.addView(mMessageTv, textParams);
		return layout;
	}

	/**
	 * Returns this for chaining, e.g. new BPProgressDialog(ctx).setMessage(..).show().
	 */
	public BPProgressDialog setMessage(String message) {
		mMessageTv.setText(message);
		return this;
	}

	public BPProgressDialog setMessage(int resId) {
		mMessageTv.setText(resId);
		return this;
	}
}
