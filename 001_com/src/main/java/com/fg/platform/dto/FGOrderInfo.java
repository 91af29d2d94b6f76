/*
 * Mutable bean for one top-up record: order id, an int status, creation time, price and currency,
 * with price kept as text.
 */
package com.fg.platform.dto;

/**
 * 储值记录: status 1/4 成功
 */
public class FGOrderInfo {
	private String gdOrderid;
	/**
	 * Plain int, 0 when never set, which is not one of the success values noted above.
	 */
	private int status;
	private String createTime;
	/**
	 * A string, so formatting and rounding are whatever the setter received.
	 */
	private String price;
	private String currency;

	public FGOrderInfo() {
	}

	public String getGdOrderid() {
		return gdOrderid;
	}

	public void setGdOrderid(String gdOrderid) {
		this.gdOrderid = gdOrderid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
