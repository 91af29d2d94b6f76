/*
 * A lazily created singleton that keeps no fields and reads or writes the private "fg_lib"
 * preferences file on every call. The user, the game resource info and the roles are stored as
 * fastjson strings, and the user and each role are parsed back into objects on read. Each write
 * uses commit, so the data is on disk when the method returns.
 */
package com.fg.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.util.dto.FGResInfo;

/**
 * SDK 本地数据: 配置、当前登录用户、游戏资源信息、角色信息
 */
public class FGLib {
	private static final String SP_NAME = "fg_lib";
	private static final String KEY_USER = "user";
	private static final String KEY_RES = "res";
	private static final String KEY_ROLE = "role_";

	private static FGLib instance;

	private FGLib() {
	}

	public synchronized static FGLib getInstance() {
		if (instance == null) {
			instance = new FGLib();
		}
		return instance;
	}

	private SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public FGConfigSP getConfigSP(Context context) {
		// Returns a new FGConfigSP on every call; that object reads a separate preferences file.
		return new FGConfigSP(context);
	}

	/**
	 * 当前登录用户, 未登录(或已退出)时为 null
	 */
	public FGInfoUser getUserInfo(Context context) {
		String json = getSP(context).getString(KEY_USER, null);
		return json == null ? null : JSON.parseObject(json, FGInfoUser.class);
	}

	/**
	 * 登录成功后保存当前用户
	 */
	public void saveUserInfo(Context context, FGInfoUser user) {
		getSP(context).edit().putString(KEY_USER, JSON.toJSONString(user)).commit();
	}

	/**
	 * 退出登录: 清除当前用户
	 */
	public void clearUserInfo(Context context) {
		getSP(context).edit().remove(KEY_USER).commit();
	}

	public void saveResInfo(Context context, FGResInfo info) {
		getSP(context).edit().putString(KEY_RES, JSON.toJSONString(info)).commit();
	}

	/**
	 * 按用户保存角色
	 */
	public void saveRoleInfo(Context context, FGRoleIdInfo info) {
		// The key is "role_" plus the user id, so user "1001" is stored under "role_1001" and a
		// second save for that user replaces the first.
		getSP(context).edit().putString(KEY_ROLE + info.getUserId(), JSON.toJSONString(info)).commit();
	}

	/**
	 * 用户的角色, 没有时为 null
	 */
	public FGRoleIdInfo getRoleInfo(Context context, String userId) {
		String json = getSP(context).getString(KEY_ROLE + userId, null);
		return json == null ? null : JSON.parseObject(json, FGRoleIdInfo.class);
	}
}
