/*
 * Two-field value holder with no validation; either URL stays null until it is set.
 */
package com.bp.sdkplatform.dao;

/**
 * 广告：图片地址和点击后打开的地址。
 */
public class BPAd {

	private String imageUrl;
	private String clickUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
}
