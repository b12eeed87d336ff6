/*
 * Pairs the raw server reply of a follow request with the followed user's id, so a caller can tell
 * which user a reply refers to.
 */
package com.bp.sdkplatform.dao;

/**
 * 关注请求的结果：服务器返回的内容和被关注的用户 id。
 */
public class BPResult {

	/** 服务器返回的内容，"1" 表示成功 */
	private String result;
	/** 被关注的用户 id */
	private String rid;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
}
