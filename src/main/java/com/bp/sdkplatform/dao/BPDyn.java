/*
 * Holds one player post with almost every field kept as a String, plus lists of comments, praises
 * and photo URLs. Identity is defined by id alone through equals and hashCode. As a result, lists
 * and sets of posts find, deduplicate and remove entries by id, and a refreshed copy of a post
 * matches the older one even when its counts or content differ.
 */
package com.bp.sdkplatform.dao;

import java.util.ArrayList;

/**
 * 一条玩家动态（心得）。两条动态的 id 相同即视为同一条。
 */
public class BPDyn {

	/** 动态 id */
	private String id;
	/** 发布者 id */
	private String uid;
	private String nickName;
	/** 发布者头像 */
	private String userImage;
	private String authenticate;
	private String praiseCount;
	private String commentCount;
	private String sound;
	/** 语音长度（秒） */
	private String soundLength;
	/** 发布时间（秒） */
	private String createTime;
	private String labelType;
	private String labelName;
	private String dataType;
	private String isPublic;
	private String status;
	private String isTop;
	/**
	 * The coordinates are kept as unparsed text, like the numeric counts above.
	 */
	private String longitude;
	private String latitude;
	private String location;
	/** 内容（Base64） */
	private String content;
	/** 与当前用户的关系："0" 已关注，"1" 未关注 */
	private String relation;
	/** 评论 */
	private ArrayList<Comment> commentList;
	/** 点赞 */
	private ArrayList<Praise> praiseList;
	/** 图片地址 */
	private ArrayList<String> photos;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getAuthenticate() {
		return authenticate;
	}

	public void setAuthenticate(String authenticate) {
		this.authenticate = authenticate;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getSoundLength() {
		return soundLength;
	}

	public void setSoundLength(String soundLength) {
		this.soundLength = soundLength;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLabelType() {
		return labelType;
	}

	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that changes it changes this
	 * post; the list may be null until it is set.
	 */
	public ArrayList<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}

	public ArrayList<Praise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(ArrayList<Praise> praiseList) {
		this.praiseList = praiseList;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	/**
	 * Only id is compared, so posts with equal ids are equal whatever their other fields, and two
	 * posts with null ids are also equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BPDyn)) {
			return false;
		}
		String otherId = ((BPDyn) o).id;
		return id == null ? otherId == null : id.equals(otherId);
	}

	/**
	 * Hashes only id to stay consistent with equals; a null id hashes to 0, matching the rule that
	 * a null id equals a null id.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
