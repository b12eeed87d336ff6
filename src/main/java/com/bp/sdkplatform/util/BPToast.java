/*
 * Shows short, centered toast messages, either in a custom inflated layout (the two makeText
 * overloads, taking text or a string resource id) or in the platform's default toast view
 * (showToast). Each path reuses its own static Toast, created on the first call with that call's
 * Context, so a new message replaces the content of the same Toast. Exceptions from resource
 * lookup or inflation are printed and swallowed, so a failed call shows nothing.
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class BPToast {

	/**
	 * Shared by both makeText overloads; created lazily from the first caller's Context and kept
	 * for the life of the process.
	 */
	static Toast toast = null;
	/**
	 * Used only by showToast and kept apart from toast, because setText needs the default view
	 * that Toast.makeText builds, not a custom one.
	 */
	static Toast toast2 = null;

	public static void makeText(Context context, String msg) {
		try {
			View view = LayoutInflater.from(context).inflate(
					MResource.findLayout(context, "bp_iwu_toast_view"), null);
			TextView toast_tv = (TextView) view.findViewById(MResource
					.findViewId(context, "toast_tv"));
			toast_tv.setText(msg);
			if (toast == null) {
				toast = new Toast(context);
			}
			// Gravity, view and duration are set again on every call because the reused Toast
			// keeps whatever the previous call set.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	public static void makeText(Context context, int msgId) {
		try {
			View view = LayoutInflater.from(context).inflate(
					MResource.findLayout(context, "bp_iwu_toast_view"), null);
			TextView toast_tv = (TextView) view.findViewById(MResource
					.findViewId(context, "toast_tv"));
			// setText(int) resolves msgId as a string resource id.
			toast_tv.setText(msgId);
			if (toast == null) {
				toast = new Toast(context);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示Toast提示消息
	 * @param msgId
	 */
	public static void showToast(Context context, int msgId) {
		try {
			// The first call creates the toast with the message, and later calls only swap its
			// text.
			if (null == toast2) {
				toast2 = Toast.makeText(
						context,
						context.getResources().getString(msgId),
						Toast.LENGTH_SHORT);
			} else {
				toast2.setText(context.getResources().getString(msgId));
			}
			toast2.show();
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}
}
