/*
 * Runs an in-app purchase. onCreate reads the order, a public key and the sku and price arrays
 * from the launching intent. It passes them, together with the recharge callback's Handler, to a
 * BPBillingManager. When BPBillingManager.isConsume is set, a back press finishes at once;
 * otherwise a confirmation dialog comes first and, on confirm, posts message 4 to that Handler
 * before finishing. onActivityResult and onDestroy are forwarded to the manager only when it was
 * created.
 */
package com.bp.sdkplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.billing.BPBillingManager;
import com.bp.sdkplatform.callPackBeans.BPRechargeCallBack;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.payplatform.BPOrderInfo;
import com.bp.sdkplatform.util.BPCallBackUtil;
import com.bp.sdkplatform.util.BPPopuAction;
import com.bp.sdkplatform.util.BPTradeUtils;
import com.bp.sdkplatform.util.MResource;

/**
 * 应用内支付页面
 *
 */
public class BPIabPayActivity extends Activity{
	
	private static final String TAG = "BPIabPayActivity";
	private BPBillingManager mBillingManager;
	private Context mContext = null;
	private BPOrderInfo mOrderInfo = null;
	private String iabPublicKey;
	private String[] skus;
	private String[] prices;
	private Handler mHandler;
	private Message msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bp_iabpay_view);
		BPPlatformEntry.getInstance().initScreenOrientation(this);
		mContext = this;
		mOrderInfo = getIntent().getParcelableExtra("orderInfo");
		Bundle bundle = getIntent().getExtras();
		iabPublicKey = bundle.getString("PublicKey");
		System.out.println("222--iabPublicKey="+iabPublicKey);
		skus = bundle.getStringArray("skus");
		prices = bundle.getStringArray("prices");
		
		// orderInfo is required, because toString is called on it with no null check and a missing
		// extra throws here.
		System.out.printf("-----mOrderInfo=%s---\n", mOrderInfo.toString());
		
		BPRechargeCallBack mCallBack = BPCallBackUtil.getInstance().getRechargeCallBack();
		// Without a recharge callback there is no Handler to report to, so no manager is created
		// and the activity stays open showing the toast; onActivityResult and onDestroy then skip
		// the manager.
		if(mCallBack==null){
			Toast.makeText(mContext, mContext.getString(MResource.findString(mContext, "bp_cy_toast_please_refresh")), Toast.LENGTH_SHORT).show();
			return;
		}
		mHandler = BPCallBackUtil.getInstance().getRechargeCallBack().getHandler();
		mBillingManager = new BPBillingManager(this, iabPublicKey, mOrderInfo,skus, prices, mHandler);
		
		Log.d("BPIabPayActivity","Payload="+mOrderInfo.getPayload()+"====sku="+mOrderInfo.getSku());
		
	}
	
	@Override
	public void onBackPressed() {
		// isConsume is static on BPBillingManager, so this reads a flag shared by all billing
		// managers rather than this activity's own one.
		if(BPBillingManager.isConsume){
			finish();
		}else{
			BPTradeUtils.getInstance().showDialog(BPIabPayActivity.this, getString(MResource.findString(mContext, "bp_cy_toast_charging")), new BPPopuAction() {
				@Override
				public void actionSure() {
					// The flag is checked again because it can change while the dialog is open.
					if(BPBillingManager.isConsume){
						//购买 后 准备 消耗阶段 用户 点击了 返回键，返回
					}else{
						if(mHandler!=null){
							// Message 4 with no payload is sent only when consumption has not
							// started and a Handler exists; the activity finishes either way.
							msg = mHandler.obtainMessage(4, null);
							mHandler.sendMessage(msg);
						}
					}
					finish();
				}
				@Override
				public void actionCancle() {}
			},-1,false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBillingManager != null) {
			mBillingManager.onDestroy();
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mBillingManager != null) {
			// When onCreate returned early, the purchase result is only logged and goes nowhere
			// else.
			mBillingManager.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "mBillmanager is NUll!!!");
		}
	}
}
