/*
 * Saves, per user and server, the set of Facebook friend ids already invited, in a private
 * preferences file. A read gives a copy that the caller can extend and write back with
 * setInvitedFriend.
 */
package com.fg.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 按用户和区服保存已邀请的 Facebook 好友 id
 */
public class FGFacebookInviteFriendPreferences {

	private static final String PREFERENCES_NAME = "fg_facebook_invite_friend";
	private SharedPreferences preferences;

	public FGFacebookInviteFriendPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 返回副本, 调用方可以直接往里添加
	 */
	public Set<String> getInvitedFriends(String userId, String serverCode) {
		// Android forbids changing the set returned by getStringSet, so it is copied; a missing
		// key gives an empty set.
		return new HashSet<String>(preferences.getStringSet(getKey(userId, serverCode), new HashSet<String>()));
	}

	public boolean setInvitedFriend(String userId, String serverCode, Set<String> friends) {
		// The whole set under the key is replaced, and commit reports whether it was written.
		return preferences.edit().putStringSet(getKey(userId, serverCode), friends).commit();
	}

	private String getKey(String userId, String serverCode) {
		// User "1001" on server "s1" gives the key "1001_s1".
		return userId + "_" + serverCode;
	}
}
