/*
 * Mutable bean describing one gift pack by string id, package name, content and effective time;
 * every field is a string and starts null.
 */
package com.fg.platform.dto;

/**
 * 礼包
 */
public class FGGameGiftData {
	private String id;
	private String packageName;
	private String content;
	/**
	 * Kept as raw text; no date parsing happens here, so its format is whatever the setter
	 * received.
	 */
	private String effectiveTime;

	public FGGameGiftData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
}
