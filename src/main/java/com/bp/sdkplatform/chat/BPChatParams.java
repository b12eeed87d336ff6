/*
 * Carries the optional entry source used when the customer-service chat is opened; the class adds
 * no logic beyond the getter and setter.
 */
package com.bp.sdkplatform.chat;

/**
 * 进入客服聊天界面的参数（BPPlatformEntry.startChat）。
 */
public class BPChatParams {

	/** 进入来源，例如 "msgCenter"；null 表示从游戏直接进入 */
	private String enterFlag = null;

	public BPChatParams() {
	}

	public String getEnterFlag() {
		return enterFlag;
	}

	public void setEnterFlag(String enterFlag) {
		this.enterFlag = enterFlag;
	}
}
