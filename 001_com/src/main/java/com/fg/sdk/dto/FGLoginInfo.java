/*
 * Groups one User and one Server into a single holder with getters and setters.
 */
package com.fg.sdk.dto;

/**
 * 登录回调的数据: {"user":{..},"server":{..}}, server 可为空
 */
public class FGLoginInfo {
	private User user;
	private Server server;

	public FGLoginInfo() {
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}
}
