/*
 * Mutable bean for one conversation entry: a sender tag, a text body and a list of image URLs, all
 * null until set.
 */
package com.fg.platform.dto;

import java.util.ArrayList;

/**
 * 对话内容: from 为 player 时是玩家, content 为 Base64
 */
public class FGCsOnlineDetailInfo {
	private String from;
	private String content;
	/**
	 * The setter stores the caller's list itself, not a copy, so later changes to that list show
	 * through the getter.
	 */
	private ArrayList<String> imgUrls;

	public FGCsOnlineDetailInfo() {
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(ArrayList<String> imgUrls) {
		this.imgUrls = imgUrls;
	}
}
