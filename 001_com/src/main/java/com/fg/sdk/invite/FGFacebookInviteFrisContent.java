/*
 * A bean for the title, message and optional friend list of one invite request; it has no
 * constructor of its own, so every field starts null.
 */
package com.fg.sdk.invite;

import com.fg.sdk.dto.FGFBFriend;

import java.util.List;

/**
 * Facebook 邀请参数: 标题, 内容, 指定邀请的好友 (为空时打开不指定好友的邀请窗口)
 */
public class FGFacebookInviteFrisContent {
	private String title;
	private String message;
	private List<FGFBFriend> invitedFriList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<FGFBFriend> getInvitedFriList() {
		return invitedFriList;
	}

	public void setInvitedFriList(List<FGFBFriend> invitedFriList) {
		this.invitedFriList = invitedFriList;
	}
}
