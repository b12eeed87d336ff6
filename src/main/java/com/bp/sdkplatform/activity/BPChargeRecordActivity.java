/*
 * Builds the charge-record URL from the current BPUserInfo uid and token, then shows it in a
 * BPNetView whose title comes from the acc_manager_charge_record_string resource.
 */
package com.bp.sdkplatform.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPNetView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 充值记录页面：用网页显示当前用户的充值记录（order/chargeRecord）。
 */
public class BPChargeRecordActivity extends Activity {

	private static final String TAG = "BPChargeRecordActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before any content view is set.
		BPPlatformEntry.getInstance().initScreenOrientation(this);

		BPUserInfo userInfo = BPUserInfo.getInstance();
		// The query is appended straight onto BP_PATH_PAY, so that constant must end where a query
		// can continue. With uid 42 and token "a b", the URL ends in uid=42&token=a+b.
		String url = BPConstant.BP_PATH_PAY + "action=order&operation=chargeRecord"
				+ "&uid=" + encode(userInfo.getUid())
				+ "&token=" + encode(userInfo.getToken());
		Log.d(TAG, "charge record url = " + url);

		// BPNetView的返回按钮先回退网页历史，没有历史时关闭本页面
		BPNetView netView = new BPNetView(this);
		netView.setTitle(getString(MResource.findString(this, "acc_manager_charge_record_string")));
		netView.loadUrl(url);
		setContentView(netView);
	}

	/**
	 * A null value becomes an empty parameter. UTF-8 is always supported, so the catch branch,
	 * which would return the value unencoded, is not expected to run.
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
