/*
 * Order data passed to the payment page through an Intent. The public constructor sets eleven
 * fields, and attach is set only through setAttach. writeToParcel and the private Parcel
 * constructor copy all twelve fields in one fixed order. Only attach can change after
 * construction.
 */
package com.bp.sdkplatform.payplatform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息，通过Intent传给支付页面
 * totalNum为总金额（元），price为计费点价格，payload/sku供Google内购使用，attach为透传参数
 */
public class BPOrderInfo implements Parcelable {
	private String productId;
	private String productName;
	private int quantity;
	/**
	 * Kept as an int while price is a String; nothing here checks one against the other.
	 */
	private int totalNum;
	private String gameOrderId;
	private String callBackUrl;
	private int serverId;
	private String roleId;
	private String payload;
	private String price;
	private String sku;
	/**
	 * Not a constructor argument; null unless setAttach is called before the object is parceled.
	 */
	private String attach;

	public BPOrderInfo(String productId, String productName, int quantity, int totalNum,
			String gameOrderId, String callBackUrl, int serverId, String roleId,
			String payload, String price, String sku) {
		this.productId = productId;
		this.productName = productName;
		this.quantity = quantity;
		this.totalNum = totalNum;
		this.gameOrderId = gameOrderId;
		this.callBackUrl = callBackUrl;
		this.serverId = serverId;
		this.roleId = roleId;
		this.payload = payload;
		this.price = price;
		this.sku = sku;
	}

	/**
	 * Parcel stores no field names, so reads must follow writeToParcel exactly; swapping the
	 * quantity and totalNum reads would silently exchange the two ints.
	 */
	private BPOrderInfo(Parcel in) {
		productId = in.readString();
		productName = in.readString();
		quantity = in.readInt();
		totalNum = in.readInt();
		gameOrderId = in.readString();
		callBackUrl = in.readString();
		serverId = in.readInt();
		roleId = in.readString();
		payload = in.readString();
		price = in.readString();
		sku = in.readString();
		attach = in.readString();
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public String getGameOrderID() {
		return gameOrderId;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public int getServerId() {
		return serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getPayload() {
		return payload;
	}

	public String getPrice() {
		return price;
	}

	public String getSku() {
		return sku;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns it as null, so unset strings survive the
		// trip.
		dest.writeString(productId);
		dest.writeString(productName);
		dest.writeInt(quantity);
		dest.writeInt(totalNum);
		dest.writeString(gameOrderId);
		dest.writeString(callBackUrl);
		dest.writeInt(serverId);
		dest.writeString(roleId);
		dest.writeString(payload);
		dest.writeString(price);
		dest.writeString(sku);
		// Written last, so it must stay the last read in the Parcel constructor.
		dest.writeString(attach);
	}

	/**
	 * Android looks up this public static CREATOR by name to rebuild the object when unparceling.
	 */
	public static final Parcelable.Creator<BPOrderInfo> CREATOR = new Parcelable.Creator<BPOrderInfo>() {
		@Override
		public BPOrderInfo createFromParcel(Parcel source) {
			return new BPOrderInfo(source);
		}

		@Override
		public BPOrderInfo[] newArray(int size) {
			return new BPOrderInfo[size];
		}
	};

	@Override
	public String toString() {
		return "BPOrderInfo [productId=" + productId + ", productName=" + productName
				+ ", quantity=" + quantity + ", totalNum=" + totalNum
				+ ", gameOrderId=" + gameOrderId + ", callBackUrl=" + callBackUrl
				+ ", serverId=" + serverId + ", roleId=" + roleId
				+ ", payload=" + payload + ", price=" + price + ", sku=" + sku
				+ ", attach=" + attach + "]";
	}
}
