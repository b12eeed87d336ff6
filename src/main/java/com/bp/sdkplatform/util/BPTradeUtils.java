/*
 * UI helpers for trade pages: a confirm dialog, a full-window PopupWindow and a dial intent. The
 * dialog's style, layout and views are found by name through MResource and wired to an optional
 * BPPopuAction. It is shown unless the Activity is finishing, and can be closed later by a
 * main-looper timer. Views are built and shown on the calling thread, so callers must be on the UI
 * thread.
 */
package com.bp.sdkplatform.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 交易页面用的提示框、弹出窗口与拨号。
 */
public class BPTradeUtils {

	private static BPTradeUtils instance = null;

	private BPTradeUtils() {
	}

	public static synchronized BPTradeUtils getInstance() {
		if (instance == null) {
			instance = new BPTradeUtils();
		}
		return instance;
	}

	/**
	 * 显示带标题的确认框（布局 ty_public_dialog）。
	 * @param action 确定/取消的回调，可为 null
	 * @param time 自动关闭的毫秒数，-1 表示不自动关闭
	 * @param onlySure true 时只显示“确定”按钮
	 */
	public void showDialog(Context context, String title, String content,
			BPPopuAction action, int time, boolean onlySure) {
		show(context, title, content, action, time, onlySure);
	}

	/** 显示不改标题的确认框，参数同上 */
	public void showDialog(Context context, String content, BPPopuAction action,
			int time, boolean onlySure) {
		// A null title keeps whatever title text the layout defines.
		show(context, null, content, action, time, onlySure);
	}

	private void show(Context context, String title, String content,
			final BPPopuAction action, int time, boolean onlySure) {
		// If the style name is missing, the id is 0 and Dialog uses the context's default dialog
		// theme.
		final Dialog dialog = new Dialog(context, MResource.findStyle(context, "TYDialog"));
		View view = LayoutInflater.from(context).inflate(
				MResource.findLayout(context, "ty_public_dialog"), null);
		dialog.setContentView(view);
		// Not cancelable, so back and outside touches do nothing; only the buttons or the timer
		// close it.
		dialog.setCancelable(false);

		TextView titleTv = (TextView) view.findViewById(MResource.findViewId(context, "ty_dialog_title"));
		TextView contentTv = (TextView) view.findViewById(MResource.findViewId(context, "ty_dialog_content"));
		TextView sureTv = (TextView) view.findViewById(MResource.findViewId(context, "ty_dialog_ensure"));
		TextView cancelTv = (TextView) view.findViewById(MResource.findViewId(context, "ty_dialog_cancel"));
		View line = view.findViewById(MResource.findViewId(context, "ty_dialog_vertical_line"));

		// Title and content views are skipped when missing from the layout. Sure and cancel views
		// are used without a null check, so the layout must contain both ids.
		if (title != null && titleTv != null) {
			titleTv.setText(title);
		}
		if (contentTv != null) {
			contentTv.setText(content);
		}
		// One-button mode hides cancel and the divider. It gives the sure button the full-width
		// background only when that drawable resolves to a non-zero id.
		if (onlySure) {
			cancelTv.setVisibility(View.GONE);
			if (line != null) {
				line.setVisibility(View.GONE);
			}
			int full = MResource.findDrawable(context, "ty_tips_full_selector");
			if (full != 0) {
				sureTv.setBackgroundResource(full);
			}
		}
		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either button closes the dialog whether or not an action was given; the callback
				// runs after dismissal.
				dialog.dismiss();
				if (action != null) {
					action.actionSure();
				}
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (action != null) {
					action.actionCancle();
				}
			}
		});

		// A finishing Activity cannot host a new window, so the built dialog is dropped and no
		// timer is set.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog.show();
		// time is in milliseconds, and any value other than -1 schedules dismissal: 3000 closes it
		// three seconds after show if it is still open. Neither callback runs on auto-close.
		if (time != -1) {
			// Posting to the main looper runs dismissal on the UI thread; isShowing skips a dialog
			// that a button already closed.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}, time);
		}
	}

	/**
	 * 用 PopupWindow 全屏显示 view，点击内容或窗口外即关闭。
	 * @param parent 作为位置参照的 View，为 null 时用 context（Activity）的窗口
	 * @param dropDown true 时显示在 parent 下方，否则居中覆盖整个窗口
	 */
	public void showPop(Context context, View view, final PopupWindow popupWindow,
			View parent, boolean dropDown) {
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
		// Focusable plus outside-touchable, with the background set above, lets the back key or a
		// touch outside dismiss the window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Touching the content view also closes it; a child with its own click listener consumes
		// its click first.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// With no parent and a non-Activity context there is no window to anchor to, so the popup
		// is configured but never shown.
		if (parent == null) {
			if (!(context instanceof Activity)) {
				return;
			}
			parent = ((Activity) context).getWindow().getDecorView();
		}
		// showAsDropDown anchors below parent; showAtLocation with CENTER and zero offsets places
		// the match-parent window over parent's window.
		if (dropDown) {
			popupWindow.showAsDropDown(parent);
		} else {
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	/** 打开拨号界面并填入号码 */
	public void phoneCall(String phoneNumber, Context context) {
		// ACTION_DIAL only opens the dialer with the number filled in and needs no call
		// permission.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A device without a dialer throws ActivityNotFoundException, which is printed and
		// ignored.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
