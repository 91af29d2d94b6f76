/*
 * The user record handed to the game, separate from the stored FGInfoUser: the same kind of
 * values, but with camelCase names and without showname.
 */
package com.fg.sdk.dto;

/**
 * 登录成功后交给游戏的用户信息
 */
public class User {
	private String userId;
	private String sessionId;
	private String token;
	private int loginType;

	public User() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
