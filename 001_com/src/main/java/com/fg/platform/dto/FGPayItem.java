/*
 * Mutable bean for one payment channel: id, display name, an int type, a target URL and a picture
 * URL.
 */
package com.fg.platform.dto;

/**
 * 支付通道: type 0 GP, 1 网页, 2 更多, 3 TTZ
 */
public class FGPayItem {
	private String id;
	private String name;
	/**
	 * 0 when never set, which is the first kind in the list above; values above 3 fall outside it.
	 */
	private int type;
	private String url;
	private String picUrl;

	public FGPayItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
