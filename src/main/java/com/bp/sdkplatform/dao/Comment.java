/*
 * Plain holder for one comment on a post, with unvalidated String fields. Unlike Praise it keeps
 * Object's default identity, so two Comment objects with the same commentId are still unequal and
 * both stay in a list or set.
 */
package com.bp.sdkplatform.dao;

/**
 * 动态的一条评论。
 */
public class Comment {

	private String type;
	private String commentId;
	/** 评论者 id */
	private String uid;
	private String nickname;
	private String content;
	/** 评论时间 */
	private String createTime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
