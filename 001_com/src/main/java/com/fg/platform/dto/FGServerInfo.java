/*
 * Mutable bean for one game server: codes, name, network address and port, an int status, a
 * maintenance notice text and two flags. FGUserServer copies most of these fields when it records
 * a user's last server.
 */
package com.fg.platform.dto;

/**
 * 区服信息(服务器返回)
 */
public class FGServerInfo {
	private String servercode;
	private String serverName;
	private String gamecode;
	private String address;
	/**
	 * Port is text, so anything opening a connection must parse it first.
	 */
	private String port;
	/**
	 * 0 when never set; FGUserServer copies it as is.
	 */
	private int status;
	private String repairNoticeContext;
	private boolean hot;
	/**
	 * Named isNew, so its accessors are isNew and setNew rather than isIsNew; both flags default
	 * to false.
	 */
	private boolean isNew;

	public FGServerInfo() {
	}

	public String getServercode() {
		return servercode;
	}

	public void setServercode(String servercode) {
		this.servercode = servercode;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getGamecode() {
		return gamecode;
	}

	public void setGamecode(String gamecode) {
		this.gamecode = gamecode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRepairNoticeContext() {
		return repairNoticeContext;
	}

	public void setRepairNoticeContext(String repairNoticeContext) {
		this.repairNoticeContext = repairNoticeContext;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
