package com.bp.sdkplatform.util;

public class BPRoleInfo {
	private String roleId;
	private int serverId;
	private int role_money;
	private int role_level;
	private String roleName;
	private String gameVersion = null;
	private String roleSex = null;
	private String careerId = null;
	private String vipValue = null;
	private String experience = null;
	private String coin = null;
	private String payment = null;
	private String isChangeIcon = null;
	private String lastPlayTime = null;
	private String roleIcon = null;
	private String loginTime = null;
	/**
	 * @return String return the roleId
	 */
	public String getRoleId() {
		return roleId;
	}
	/**
	 * @param roleId the roleId to set
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	/**
	 * @return int return the serverId
	 */
	public int getServerId() {
		return serverId;
	}
	/**
	 * @param serverId the serverId to set
	 */
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	/**
	 * @return int return the role_money
	 */
	public int getRole_money() {
		return role_money;
	}
	/**
	 * @param role_money the role_money to set
	 */
	public void setRole_money(int role_money) {
		this.role_money = role_money;
	}
	/**
	 * @return int return the role_level
	 */
	public int getRole_level() {
		return role_level;
	}
	/**
	 * @param role_level the role_level to set
	 */
	public void setRole_level(int role_level) {
		this.role_level = role_level;
	}
	/**
	 * @return String return the roleName
	 */
	public String getRoleName() {
		return roleName;
	}
	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	/**
	 * @return String return the gameVersion
	 */
	public String getGameVersion() {
		return gameVersion;
	}
	/**
	 * @param gameVersion the gameVersion to set
	 */
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	/**
	 * @return String return the roleSex
	 */
	public String getRoleSex() {
		return roleSex;
	}
	/**
	 * @param roleSex the roleSex to set
	 */
	public void setRoleSex(String roleSex) {
		this.roleSex = roleSex;
	}
	/**
	 * @return String return the careerId
	 */
	public String getCareerId() {
		return careerId;
	}
	/**
	 * @param careerId the careerId to set
	 */
	public void setCareerId(String careerId) {
		this.careerId = careerId;
	}
	/**
	 * @return String return the vipValue
	 */
	public String getVipValue() {
		return vipValue;
	}
	/**
	 * @param vipValue the vipValue to set
	 */
	public void setVipValue(String vipValue) {
		this.vipValue = vipValue;
	}
	/**
	 * @return String return the experience
	 */
	public String getExperience() {
		return experience;
	}
	/**
	 * @param experience the experience to set
	 */
	public void setExperience(String experience) {
		this.experience = experience;
	}
	/**
	 * @return String return the coin
	 */
	public String getCoin() {
		return coin;
	}
	/**
	 * @param coin the coin to set
	 */
	public void setCoin(String coin) {
		this.coin = coin;
	}
	/**
	 * @return String return the payment
	 */
	public String getPayment() {
		return payment;
	}
	/**
	 * @param payment the payment to set
	 */
	public void setPayment(String payment) {
		this.payment = payment;
	}
	/**
	 * @return String return the isChangeIcon
	 */
	public String getIsChangeIcon() {
		return isChangeIcon;
	}
	/**
	 * @param isChangeIcon the isChangeIcon to set
	 */
	public void setIsChangeIcon(String isChangeIcon) {
		this.isChangeIcon = isChangeIcon;
	}
	/**
	 * @return String return the lastPlayTime
	 */
	public String getLastPlayTime() {
		return lastPlayTime;
	}
	/**
	 * @param lastPlayTime the lastPlayTime to set
	 */
	public void setLastPlayTime(String lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}
	/**
	 * @return String return the roleIcon
	 */
	public String getRoleIcon() {
		return roleIcon;
	}
	/**
	 * @param roleIcon the roleIcon to set
	 */
	public void setRoleIcon(String roleIcon) {
		this.roleIcon = roleIcon;
	}
	/**
	 * @return String return the loginTime
	 */
	public String getLoginTime() {
		return loginTime;
	}
	/**
	 * @param loginTime the loginTime to set
	 */
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	
	

}
