/*
 * Mutable bean for one remembered account: user id, user name, a session id string and an int
 * login type.
 */
package com.fg.platform.dto;

/**
 * 最近登录帐号记录
 */
public class FGUserRecordInfo {
	private String userId;
	private String userName;
	/**
	 * Held as an ordinary string with no masking here.
	 */
	private String userSessionid;
	/**
	 * 0 when never set; no meaning is assigned to the numbers in this class.
	 */
	private int userLoginType;

	public FGUserRecordInfo() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSessionid() {
		return userSessionid;
	}

	public void setUserSessionid(String userSessionid) {
		this.userSessionid = userSessionid;
	}

	public int getUserLoginType() {
		return userLoginType;
	}

	public void setUserLoginType(int userLoginType) {
		this.userLoginType = userLoginType;
	}
}
