/*
 * Immutable entry of the share screen's picture grid. Both the image URL and the type that
 * separates the add button from a chosen picture are fixed in the constructor.
 */
package com.bp.sdkplatform.dao;

/**
 * 分享界面图片格子里的一项。
 */
public class BPPicDto {

	/** 图片地址（本地路径或 drawable:// 地址） */
	private String imageUrl;
	/** "0" 添加图片的按钮，"1" 已选的图片 */
	private String type;

	public BPPicDto(String imageUrl, String type) {
		this.imageUrl = imageUrl;
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getType() {
		return type;
	}
}
