/*
 * Serializable holder for one saved account record. The setters store the strings exactly as given
 * and the getters return them, so callers must supply the encrypted form themselves.
 */
package com.bp.sdkplatform.account;

import java.io.Serializable;

/**
 * 帐号文件中的一条记录：帐号、密码、邮箱（保存时为DES加密串）
 */
public class BPAccInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String account;
	private String password;
	private String email;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
