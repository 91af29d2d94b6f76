/*
 * A plain data holder for one Facebook friend: id, name and picture URL, with a toString that
 * prints all three.
 */
package com.fg.sdk.dto;

/**
 * 可邀请的 Facebook 好友
 */
public class FGFBFriend {
	private String id;
	private String name;
	private String pictureUrl;

	public FGFBFriend() {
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

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	@Override
	public String toString() {
		return "FGFBFriend{id=" + id + ", name=" + name + ", pictureUrl=" + pictureUrl + "}";
	}
}
