/*
 * One activity that shows one of several screens, chosen by the int extra tag. Tags 12 and 20 open
 * a TYDialog, 13 a preview of a photo list at a start position, 15 a web page, 16 an FAQ, 17 a
 * single image, and 19 and 21 a TYStrategyView with an entry transition. Any other tag, including
 * the default -1, sets no content. The dialog cases pass the static BPPopuAction set through
 * setBPPopuAction. Key, touch and back events go to the current tag's view only where that view
 * handles them.
 */
package com.bp.sdkplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPPopuAction;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.TYDialog;
import com.bp.sdkplatform.view.BPFAQView;
import com.bp.sdkplatform.view.BPImagePreview;
import com.bp.sdkplatform.view.BPNetView;
import com.bp.sdkplatform.view.BPSingleImagePreView;
import com.bp.sdkplatform.view.TYStrategyView;

import java.util.ArrayList;

public class BPPublicActivity extends Activity {
	private TYDialog dialog;
	private int tag;
	/**
	 * Static and never cleared here, so every later dialog reuses the last action set, and a null
	 * action is passed when none was set.
	 */
	private static BPPopuAction mBPPopuAction = null;
	private Context context = null;
	private BPFAQView bpfaqView = null; // 问题视图
	private BPSingleImagePreView singleImagePreView = null; // 图片显示视图
	private TYStrategyView strategyView = null;
	private TYStrategyView communityView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		BPPlatformEntry.getInstance().initScreenOrientation(this);
		Intent i = getIntent();
		this.tag = i.getIntExtra("tag", -1);
		switch (tag) {
		case 12:
			String msg = i.getStringExtra("content");
			// time is -1 when the extra is absent and is passed to the dialog unchanged.
			long time = i.getLongExtra("time", -1);
			boolean isSucceed = i.getBooleanExtra("succeed", true);
			dialog = new TYDialog(this, MResource.findStyle(context, "TYDialog"), isSucceed);
			dialog.show();
			// setData runs after show. With setCancelable(false), neither back nor an outside
			// touch dismisses the dialog.
			dialog.setData(msg, mBPPopuAction, time);
			dialog.setCancelable(false);
			break;
		case 13:
			ArrayList<String> photolist = i.getStringArrayListExtra("photolist");
			// Starts at index 0 when no position extra is given.
			int position = i.getIntExtra("position", 0);
			BPImagePreview imagePreview = new BPImagePreview(context);
			imagePreview.initPhotos(photolist, position);
			setContentView(imagePreview);
			break;
		case 15:
			String url = i.getStringExtra("url");
			String name = i.getStringExtra("title");
			BPNetView nv = new BPNetView(context);

			nv.setTitle(name);
			nv.loadUrl(url);
			setContentView(nv);
			break;
		case 16:
			bpfaqView = new BPFAQView(context);
			bpfaqView.setTitle("常见问题");
			setContentView(bpfaqView);
			break;
		case 17:
			singleImagePreView = new BPSingleImagePreView(context);
			singleImagePreView.preImageView(i);
			setContentView(singleImagePreView);
			break;
		case 19:
			strategyView = new TYStrategyView(context);
			strategyView.init(19);
			setContentView(strategyView);
			overridePendingTransition(MResource.findAnim(context, "bp_push_left_in"),
					MResource.findAnim(context, "bp_no_change_animation"));
			break;
		case 21:
			communityView = new TYStrategyView(context);
			// Same view class as tag 19, but init gets 21, and onBackPressed does not route to
			// this view.
			communityView.init(21);
			setContentView(communityView);
			overridePendingTransition(MResource.findAnim(context, "bp_push_left_in"),
					MResource.findAnim(context, "bp_no_change_animation"));
			break;
		case 20:
			String advTitle = i.getStringExtra("title");
			String advMsg = i.getStringExtra("content");
			long advTime = i.getLongExtra("time", -1);
			boolean advIsSucceed = i.getBooleanExtra("succeed", true);
			dialog = new TYDialog(this, MResource.findStyle(context, "TYDialog"), advIsSucceed);
			dialog.show();
			// Same as tag 12, except that a title is passed alongside the content.
			dialog.setData(advTitle, advMsg, mBPPopuAction, advTime);
			dialog.setCancelable(false);
			break;
		}
	}

	/**
	 * Must be called before starting a tag 12 or 20 activity, because onCreate reads the value
	 * when it builds the dialog.
	 */
	public static void setBPPopuAction(BPPopuAction bpPopAction) {
		mBPPopuAction = bpPopAction;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (tag) {
		case 16:
			if (bpfaqView != null) {
				boolean flag = bpfaqView.onKeyDownListen(keyCode, event);
				// For the FAQ, the view's return value is final and the activity's default key
				// handling is skipped; for tag 17, the view sees the key but the default handling
				// still runs.
				return flag;
			}
			break;
		case 17:
			if (singleImagePreView != null) {
				singleImagePreView.onKeyDownListen(keyCode, event);
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("====OnTouch Event..====");
		// Tag 17 finishes on the first touch-down that reaches the activity, using an exit
		// transition. The event is still passed to the default handler.
		if (tag == 17 && event.getAction() == MotionEvent.ACTION_DOWN) {
			((Activity) context).finish();
			((Activity) context).overridePendingTransition(0, MResource.findAnim(context, "bp_push_right_out"));
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		if (tag == 19) {
			System.out.println("--------------onBackPressed()");
			// Only tag 19 hands back presses to its view, which then decides whether anything
			// closes; every other tag takes the default back, which finishes the activity.
			strategyView.onBackPressed();
		} else {
			System.out.println("--------------super.onBackPressed()");
			super.onBackPressed();
		}
	}
}
