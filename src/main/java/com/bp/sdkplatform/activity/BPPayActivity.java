/*
 * Shows the currency recharge screen. onCreate builds a BPCyRechargeView for the order passed in
 * the intent and makes it the content. When the view's back button cannot be found after init, it
 * posts message 1 to the recharge callback's Handler and finishes. The title-bar back button and
 * the system back key open the same confirmation dialog. On confirm, the view reports success when
 * checkUrl is true and cancel otherwise, then the activity finishes.
 */
package com.bp.sdkplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bp.sdkplatform.callPackBeans.BPRechargeCallBack;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.payplatform.BPOrderInfo;
import com.bp.sdkplatform.util.BPBasicHttp;
import com.bp.sdkplatform.util.BPCallBackUtil;
import com.bp.sdkplatform.util.BPPopuAction;
import com.bp.sdkplatform.util.BPTradeUtils;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPCyRechargeView;

import java.util.HashMap;
import java.util.Map;

public class BPPayActivity extends Activity {

	private Context mContext = null;
	private BPOrderInfo mOrderInfo = null;
	private BPCyRechargeView view = null;
	private RelativeLayout mBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("paylog", "BPPayActivity---->>onCreate()");
		BPPlatformEntry.getInstance().initScreenOrientation(this);
		
		mContext = this;
		mOrderInfo = (BPOrderInfo) getIntent().getParcelableExtra("orderInfo");
		view = new BPCyRechargeView(this);
		// The back button is looked up only after init and setContentView, because it can only be
		// found once the view is the content and init has built its layout.
		view.init(mOrderInfo, true);
		setContentView(view);
		mBack = (RelativeLayout) findViewById(MResource.findViewId(mContext, "currency_recharge_title_back"));
		if (mBack == null) { // init returned early (no network or no recharge callback): end as a failure
			BPRechargeCallBack callBack = BPCallBackUtil.getInstance().getRechargeCallBack();
			if (callBack != null) {
				callBack.getHandler().obtainMessage(1, null).sendToTarget();
			}
			finish();
			return;
		}
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BPTradeUtils.getInstance().showDialog(mContext,
						BPPayActivity.this.getString(MResource.findString(mContext, "bp_cy_toast_charging_title")),
						mContext.getString(MResource.findString(mContext, "bp_cy_toast_charging")), new BPPopuAction() {
							@Override
							public void actionSure() {
								// checkUrl decides which outcome goes back to the caller: true
								// sends the success message and false the cancel message, both
								// through the view.
								if (view.checkUrl()) {
									view.sendSuccessMsg();
								} else {
									view.sendCancleMsg();
								}
								finish();
							}

							@Override
							public void actionCancle() {
							}
						}, -1, false);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only logs the new orientation; the layout is not rebuilt here.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("paylog", "screen orientation: portrait");
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("paylog", "screen orientation: landscape");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("paylog", "onResume>>>  isWechatPaying: "+BPPlatformEntry.getInstance().isWechatPaying());
		BPPlatformEntry.getInstance().isWechatPaying();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("paylog", "BPPayActivity--->>onDestroy()");
		// When the view's dialog utility exists, asks it to hide its loading indicator before the
		// activity is gone.
		if (view.getmDialogUtil() != null) {
			view.getmDialogUtil().hideLoading();
		}
	}

	@Override
	public void onBackPressed() {
		// Same dialog and outcome as the title-bar back button; the activity finishes only on
		// confirm, and cancelling leaves it open.
		BPTradeUtils.getInstance().showDialog(this,
				BPPayActivity.this.getString(MResource.findString(mContext, "bp_cy_toast_charging_title")),
				getString(MResource.findString(mContext, "bp_cy_toast_charging")), new BPPopuAction() {
					@Override
					public void actionSure() {
						if (view.checkUrl()) {
							view.sendSuccessMsg();
						} else {
							view.sendCancleMsg();
						}
						finish();
					}

					@Override
					public void actionCancle() {
					}
				}, -1, false);
	}

	/**
	 * Posts a cancelDeal pay request for the view's current pmcId on a new background thread. The
	 * pmcId is read on the calling thread before the thread starts. Any exception, including a
	 * network failure, is swallowed, so the server's reply is only logged.
	 */
	private void sendPmcIdToServer() {
		final String pmcid = view.getPmcId();
		Log.d("BPPayActivity", "sendPmcIdToServer...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("action", "pay");
					params.put("operation", "cancelDeal");
					params.put("pmcId", pmcid);
					// uid and token are read from the shared BPUserInfo instance when the thread
					// runs, not when the method is called.
					params.put("uid", BPUserInfo.getInstance().getUid());
					params.put("token", BPUserInfo.getInstance().getToken());
					String result = BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_PAY, params);
					Log.d("result", "result=" + result);
				} catch (Exception e) {

				}
			}
		}).start();
	}
}
