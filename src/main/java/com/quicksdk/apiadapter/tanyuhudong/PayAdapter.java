/*
 * Converts a QuickSDK order into the channel's order, starts the channel payment, and maps the
 * channel's result codes onto QuickSDK's pay notifier. pay stores the order and its id on the
 * singleton, and the success, failure and cancel methods read them later. A second pay before the
 * first result arrives therefore changes which order is reported. Anything thrown while building
 * the order goes to ExCollector and reaches the notifier as a failure.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bp.sdkplatform.callPackBeans.BPRechargeCallBack;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.payplatform.BPOrderInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

	private String tag=ActivityAdapter.tag;
	private OrderInfo orderInfo;
	private String orderID;

	@Override
	public void pay(Activity activity, final String orderID, String channelOrderID,
			final OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.d(tag,"pay");
		// Returns before either field is overwritten; payFailed(String) copes with a null stored
		// order.
		if (orderInfo == null) {
			Log.e(tag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		this.orderID = orderID;
		this.orderInfo = orderInfo;
		try {
			CheckGameRoleInfo.setGameRoleInfo(roleInfo);
			// The converted amount is sent both as the total and, as text, as the money field.
			int totalNum = Utiles.dealMoneyWithInteger(orderInfo.getAmount());

			String goodId = orderInfo.getGoodsID();
			String goodName = orderInfo.getGoodsName();
			// Uses the QuickSDK order id, or the cp order id when that is empty; the same value is
			// attached again as extras.
			String orderId = getOrderId();
			String notifyUrl = getCallbackURL();
			// A null roleInfo or a non-numeric server id throws here and ends in
			// payFailed(Throwable) through the catch below.
			int serverId = Integer.parseInt(roleInfo.getServerID());

			String roleName =roleInfo.getGameRoleID();

			String money = String.valueOf(totalNum);
			String extras = getOrderId();

			// Quantity is fixed at 1, so the total equals the converted order amount.
			BPOrderInfo bpOrderInfo = new BPOrderInfo(goodId, goodName, 1, totalNum,
					orderId, notifyUrl, serverId, roleName, null, money,"");
			System.out.printf("-----BPOrderInfo=%s---\n",bpOrderInfo.toString());

			bpOrderInfo.setAttach(extras);
			BPPlatformEntry.getInstance().BPAccessPay(activity, bpOrderInfo, "", null, null, new BPRechargeCallBack() {
				@Override
				public void bpGetPayResult(int resultCode, String resultMsg) {
					// 0 means success and 4 means cancel; 1 and any other code count as a failure
					// that carries the code and message.
					switch (resultCode) {
						case 1:
							payFailed("code:" + resultCode + "  msg:" + resultMsg);
							break;
						case 0:
							paySuccessed();
							break;
						case 4:
							payCanceled();
							break;
						default:
							payFailed("code:" + resultCode + "  msg:" + resultMsg);
							break;
					}
				}
			});

		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}

	@Override
	public String getPayParams() {
		return null;
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

	}


	public String getGoodsDes() {
		// The count appears only when it is not 1: count 3 and name Gem give "3Gem", and count 1
		// gives "Gem".
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
				+ orderInfo.getGoodsName();
	}

	public String getOrderId() {
		return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
	}

	//支付结果回调地址
	public String getCallbackURL() {
		// The fixed callback base, then the channel type, a slash and the product code.
		String url = "http://callback.sdk.quicksdk.net/callback/";
		StringBuilder sb = new StringBuilder();
		sb.append(url).append(AppConfig.getInstance().getChannelType())
				.append("/").append(AppConfig.getInstance().getProductCode());
		return sb.toString();
	}



	/** 支付成功回调 */
	public void paySuccessed() {
		Log.d(tag,"pay success");
		// With no notifier set, each result method only logs.
		if (QuickSDK.getInstance().getPayNotifier() != null) {

			QuickSDK.getInstance()
			.getPayNotifier()
			.onSuccess(orderID, orderInfo.getCpOrderID(),
					orderInfo.getExtrasParams());
		}
	}

	/** 支付失败回调 */
	public void payFailed(Throwable ex) {
		Log.e(tag,"pay failed");
		SdkAdapter.printThrowableInfo(ex);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// The exception message becomes the failure text and may be null.
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), ex.getMessage(), "");
		}
	}

	/** 支付失败回调*/
	public void payFailed(String content) {
		Log.e(tag,"pay failed: "+content);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// Both values are null-checked here because pay calls this method before any order has
			// been stored.
			QuickSDK.getInstance()
					.getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
							content == null ? "" : content, "");
		}
	}

	/** 支付取消回调 */
	public void payCanceled() {
		Log.d(tag,"pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}
	}

	private static class AdapterHolder {
		private static PayAdapter adapter = new PayAdapter();
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.adapter;
	}

}
