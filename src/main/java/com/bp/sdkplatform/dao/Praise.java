/*
 * Holds one like on a post. Equality uses only uid, so lists and sets of praises treat two likes
 * by the same user as one entry, and contains or remove succeed with any Praise carrying that uid.
 */
package com.bp.sdkplatform.dao;

/**
 * 动态的一个点赞。两个点赞的 uid 相同即视为同一个（同一用户只能点赞一次）。
 */
public class Praise {

	/** 点赞用户 id */
	private String uid;
	private String nickname;
	/** 点赞用户头像 */
	private String image;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Praise)) {
			return false;
		}
		String otherUid = ((Praise) o).uid;
		return uid == null ? otherUid == null : uid.equals(otherUid);
	}

	/**
	 * Hashes only uid to agree with equals; a null uid hashes to 0.
	 */
	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}
}
