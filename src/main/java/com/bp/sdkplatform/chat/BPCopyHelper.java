/*
 * Stores and reads copied chat text in preferences under a key made of a fixed prefix plus a user
 * id. A null uid argument falls back to the uid given to the constructor.
 */
package com.bp.sdkplatform.chat;

import com.bp.sdkplatform.util.PrefUtil;

/**
 * 聊天界面的复制与粘贴：复制的文字按用户保存在配置文件里。
 */
public class BPCopyHelper {

	private static final String KEY_PREFIX = "chat_copy_msg_";

	/** 创建时的用户，调用方不传 uid 时使用 */
	private String uid = null;

	public BPCopyHelper(String uid) {
		this.uid = uid;
	}

	/**
	 * 取出该用户最近复制的文字，没有时返回 ""。
	 */
	public String getCopyMsg(String uid) {
		return PrefUtil.getPref(getKey(uid), "");
	}

	/**
	 * 保存该用户复制的文字。
	 */
	public void saveCopyMsg(String text, String uid) {
		PrefUtil.setPref(getKey(uid), text == null ? "" : text);
	}

	/**
	 * A uid of "42" gives the key chat_copy_msg_42. If both uids are null, string concatenation
	 * yields chat_copy_msg_null.
	 */
	private String getKey(String uid) {
		return KEY_PREFIX + (uid != null ? uid : this.uid);
	}
}
