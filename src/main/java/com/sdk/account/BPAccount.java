/*
 * Serializable record of one saved account whose identity is the user name alone.
 */
package com.sdk.account;

import java.io.Serializable;

/**
 * 本地保存的帐号
 * 用户名与密码都是DES加密后的字符串；同一用户名视为同一帐号（列表的contains/remove据此替换旧记录）
 */
public class BPAccount implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userName;
	private String passwd;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BPAccount)) {
			return false;
		}
		String other = ((BPAccount) o).userName;
		// The password is ignored, so contains and remove match a record with the same name
		// whatever its password; two null names count as equal.
		return userName == null ? other == null : userName.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes the same field that equals compares, so hash-based collections agree with equals.
		return userName == null ? 0 : userName.hashCode();
	}
}
