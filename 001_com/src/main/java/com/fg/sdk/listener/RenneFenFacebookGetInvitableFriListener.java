/*
 * Single callback receiving the invitable friends as a list of FGFBFriend.
 */
package com.fg.sdk.listener;

import com.fg.sdk.dto.FGFBFriend;

import java.util.List;

/**
 * Facebook 返回可邀请的好友列表
 */
public interface RenneFenFacebookGetInvitableFriListener {
	void onResult(List<FGFBFriend> list);
}
