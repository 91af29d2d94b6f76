/*
 * The logged-in user that FGLib converts to and from JSON with fastjson. The getter and setter
 * names decide the stored keys, so renaming one changes the saved format, and older saves lose
 * that value.
 */
package com.fg.sdk.dto;

/**
 * 本地保存的当前登录用户
 * loginType: 1 Facebook, 2 试用, 3 邮箱, 4 手机, 5 Google
 */
public class FGInfoUser {
	private String userid;
	private String sessionid;
	private String token;
	private String showname;
	private int loginType;

	public FGInfoUser() {
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
