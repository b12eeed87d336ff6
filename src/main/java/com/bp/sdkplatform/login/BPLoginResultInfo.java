/*
 * Mutable bean with one getter and setter per field and no logic. Nothing is validated or
 * converted, so ints start at 0, auth at false and strings at null until something sets them.
 * Every value arrives through a setter; the class never reads a server response itself.
 */
package com.bp.sdkplatform.login;

/**
 * 登录接口返回的用户信息（userInfo）
 * phone为解密后的手机号；auth对应is_auth==1；isHoliday对应isjiari
 */
public class BPLoginResultInfo {
	/**
	 * A separate result code from BPLoginResult.result; the two are set independently.
	 */
	private int result;
	private String uid;
	private String username;
	private String password;
	private String nickname;
	private String image;
	private String sex;
	private String birthday;
	private String token;
	private String registerType;
	private String status;
	private String phone;
	private String constellation;
	private String email;
	/**
	 * Both time fields are raw strings; no date parsing happens here.
	 */
	private String time;
	private String createTime;
	/**
	 * Stored as a boolean, so the raw server value is not kept.
	 */
	private boolean auth;
	/**
	 * An unset age reads as 0, the same as an age explicitly set to 0.
	 */
	private int age;
	/**
	 * Kept as the raw int, unlike auth, so callers compare the number themselves.
	 */
	private int isHoliday;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRegisterType() {
		return registerType;
	}

	public void setRegisterType(String registerType) {
		this.registerType = registerType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getIsHoliday() {
		return isHoliday;
	}

	public void setIsHoliday(int isHoliday) {
		this.isHoliday = isHoliday;
	}
}
