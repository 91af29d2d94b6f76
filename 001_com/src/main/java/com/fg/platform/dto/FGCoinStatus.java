/*
 * Mutable holder of two strings, read and written only through getters and setters; both stay null
 * until set.
 */
package com.fg.platform.dto;

/**
 * 本地保存的 Google 订单状态, statusId 为 Google 订单号
 */
public class FGCoinStatus {
	private String statusId;
	/**
	 * Opaque payload; nothing here checks its format.
	 */
	private String statusData;

	public FGCoinStatus() {
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusData() {
		return statusData;
	}

	public void setStatusData(String statusData) {
		this.statusData = statusData;
	}
}
