/*
 * Single callback carrying an FGFaceBookInviteFrisResult with its code, message and id lists.
 */
package com.fg.sdk.listener;

import com.fg.sdk.invite.FGFaceBookInviteFrisResult;

/**
 * Facebook 好友邀请结果
 */
public interface RenneFenFacebookInviteFriendsListener {
	void onFaceBookInviteFriendResult(FGFaceBookInviteFrisResult result);
}
