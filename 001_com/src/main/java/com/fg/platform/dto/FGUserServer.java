/*
 * Mutable bean for a user's last server, built either empty or from a user id plus an FGServerInfo
 * whose fields it copies once at construction.
 */
package com.fg.platform.dto;

/**
 * 用户最近登录的区服(本地记录)
 */
public class FGUserServer {
	/**
	 * The lower-case spelling gives the property the names getUserid and setUserid, unlike the
	 * userId constructor parameter.
	 */
	private String userid;
	private String gamecode;
	private String servercode;
	private String port;
	private String address;
	private int status;
	private String serverName;

	public FGUserServer() {
	}

	/**
	 * Snapshot copy: later changes to server are not seen here, and the hot, new and maintenance
	 * notice fields are not carried over. A null server throws NullPointerException at the first
	 * getter call.
	 */
	public FGUserServer(String userId, FGServerInfo server) {
		this.userid = userId;
		this.gamecode = server.getGamecode();
		this.servercode = server.getServercode();
		this.port = server.getPort();
		this.address = server.getAddress();
		this.status = server.getStatus();
		this.serverName = server.getServerName();
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGamecode() {
		return gamecode;
	}

	public void setGamecode(String gamecode) {
		this.gamecode = gamecode;
	}

	public String getServercode() {
		return servercode;
	}

	public void setServercode(String servercode) {
		this.servercode = servercode;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
