/*
 * Plain holder for one message-center row with no logic of its own. Every column, including the
 * unread count, the status and type flags and the timestamp, is kept as a String, so any
 * arithmetic or comparison by number needs parsing first.
 */
package com.bp.sdkplatform.chat;

/**
 * 消息中心的一条记录（表 messagecenter 的一行）。
 */
public class BPMessageCenterInfo {

	/** 未读条数 */
	private String count;
	/** 发送方 id */
	private String fid;
	private String nickname;
	/** 头像地址（列 image） */
	private String images;
	private String content;
	/** 0 未读，1 已读 */
	private String status;
	/** 1 客服消息 */
	private String type;
	/** 时间戳（秒） */
	private String time;
	/** 当前用户 id */
	private String uid;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
