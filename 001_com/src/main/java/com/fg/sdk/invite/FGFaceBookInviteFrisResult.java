/*
 * A bean carrying one invite outcome: a result code, a message, two lists of friend ids and a
 * count, with a toString that prints every field. Every field is set separately through its own
 * setter.
 */
package com.fg.sdk.invite;

import java.util.List;

/**
 * Facebook 邀请结果. code: 200 邀请成功, 201 存在重复邀请, 202 本地缓存失败, 300/301 Facebook 错误,
 * 302 取消, 401 缺少 title, 402 缺少 message
 */
public class FGFaceBookInviteFrisResult {
	private int code;
	private String message;
	/** 本次新邀请的好友 id, 没有新邀请时为 null */
	private List<String> invitedFriendsIdList;
	/** Facebook 返回的全部被邀请好友 id */
	private List<String> allInvitedFriendsIdList;
	/**
	 * Set independently of the lists; nothing here keeps it equal to either list's size.
	 */
	private int numOfInvited;

	public FGFaceBookInviteFrisResult() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<String> getInvitedFriendsIdList() {
		return invitedFriendsIdList;
	}

	public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
		this.invitedFriendsIdList = invitedFriendsIdList;
	}

	public List<String> getAllInvitedFriendsIdList() {
		return allInvitedFriendsIdList;
	}

	public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
		this.allInvitedFriendsIdList = allInvitedFriendsIdList;
	}

	public int getNumOfInvited() {
		return numOfInvited;
	}

	public void setNumOfInvited(int numOfInvited) {
		this.numOfInvited = numOfInvited;
	}

	@Override
	public String toString() {
		// Lists print through their own toString, and a null list shows as "null".
		return "FGFaceBookInviteFrisResult{code=" + code + ", message=" + message
				+ ", invitedFriendsIdList=" + invitedFriendsIdList
				+ ", allInvitedFriendsIdList=" + allInvitedFriendsIdList
				+ ", numOfInvited=" + numOfInvited + "}";
	}
}
