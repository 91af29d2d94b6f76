/*
 * Mutable bean for one area-code option: a display name, its value and a free comments string, all
 * null until set.
 */
package com.fg.platform.dto;

/**
 * 手机区号
 */
public class FGPhoneAreaCodeInfo {
	private String name;
	/**
	 * Held as a string, so leading zeros are kept.
	 */
	private String value;
	private String comments;

	public FGPhoneAreaCodeInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
