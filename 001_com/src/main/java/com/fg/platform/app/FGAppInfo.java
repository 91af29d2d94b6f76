/*
 * Singleton facade the SDK screens use for game settings, the current user and role, and local
 * records. Settings come from FGApp, and the language, user and role come from FGLib. No state is
 * held: every record call builds a fresh Db helper, with the cache flag set to false for user
 * records and true for question types. getServer turns the current user's stored FGUserServer back
 * into an FGServerInfo.
 */
package com.fg.platform.app;

import android.app.Activity;
import android.content.Context;

import com.fg.core.FGApplication;
import com.fg.fginfo.FGInfo;
import com.fg.platform.db.FGBindingUserRecordDb;
import com.fg.platform.db.FGCsQuestionTypeDb;
import com.fg.platform.db.FGSystemMessageRecordDb;
import com.fg.platform.db.FGUserRecordDb;
import com.fg.platform.db.FGUserServerRecordDb;
import com.fg.platform.dto.FGBindingUserRecord;
import com.fg.platform.dto.FGQuestionType;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.dto.FGSystemMessageRecord;
import com.fg.platform.dto.FGUserRecordInfo;
import com.fg.platform.dto.FGUserServer;
import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.FGRoleIdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 运行信息: 游戏配置、当前用户与角色、本地记录(用户数据放数据库目录, 服务器数据的缓存放缓存目录)
 */
public class FGAppInfo {
	/** 用户数据(登录记录、绑定记录、区服记录、消息已读)的数据库不放缓存目录 */
	private static final boolean USER_DB_CACHE = false;
	/** 服务器数据(问题类型)的本地缓存 */
	private static final boolean SERVER_DB_CACHE = true;

	private static FGAppInfo instance;

	private FGAppInfo() {
	}

	/**
	 * Synchronized lazy creation so concurrent first calls still share one instance; the object
	 * holds no fields, so the instance only groups the methods.
	 */
	public synchronized static FGAppInfo getInstance() {
		if (instance == null) {
			instance = new FGAppInfo();
		}
		return instance;
	}

	/* ---------- 游戏配置 ---------- */

	public String getGameCode(Context context) {
		return FGApp.getSetting(context, FGApp.KEY_GAME_CODE);
	}

	public String getPlatform(Context context) {
		return FGApp.getSetting(context, FGApp.KEY_PLATFORM);
	}

	/**
	 * SDK 配置中的语言(如 zh_CN); 未设置时用游戏配置的语言
	 */
	public String getLanguage(Context context) {
		// A language set in the SDK config takes priority; the game setting is used only when that
		// value is null.
		String language = FGLib.getInstance().getConfigSP(context).getLanguage();
		if (language == null) {
			language = FGApp.getSetting(context, FGApp.KEY_LANGUAGE);
		}
		return language;
	}

	public String getVersion(Context context) {
		return FGApplication.getInstance().getVersionCode();
	}

	public String getMachineID(Context context) {
		return FGInfo.getInstance().getMachineID(context);
	}

	public FGPluginParams getPluginParams(Context context) {
		// A new object is built on every call from the current settings; nothing is cached.
		FGPluginParams params = new FGPluginParams();
		// Both orientation keys must be present and hold integers: a missing key fails on trim,
		// and a non-number fails in parseInt.
		params.setOrientationLogin(Integer.parseInt(FGApp.getSetting(context, FGApp.KEY_ORIENTATION_LOGIN).trim()));
		params.setOrientationPay(Integer.parseInt(FGApp.getSetting(context, FGApp.KEY_ORIENTATION_PAY).trim()));
		params.setGameName(FGApp.getSetting(context, FGApp.KEY_GAME_NAME));
		return params;
	}

	/* ---------- 当前用户与角色 ---------- */

	/**
	 * 当前登录用户, 未登录时为 null
	 */
	public FGInfoUser getUserInfo(Context context) {
		return FGLib.getInstance().getUserInfo(context);
	}

	/**
	 * 当前用户的角色, 未登录或没有角色时为 null
	 */
	public FGRoleIdInfo getRoleInfo(Context context) {
		FGInfoUser user = getUserInfo(context);
		if (user == null) {
			return null;
		}
		return getRoleInfo(context, user.getUserid());
	}

	public FGRoleIdInfo getRoleInfo(Context context, String userId) {
		return FGLib.getInstance().getRoleInfo(context, userId);
	}

	/**
	 * 退出 SDK: 清除当前登录用户并关闭 SDK 界面
	 */
	public void exitSDK(Activity activity) {
		// The user is cleared before the SDK activities are finished.
		FGLib.getInstance().clearUserInfo(activity);
		FGApplication.getInstance().finishActivitys();
	}

	/* ---------- 区服 ---------- */

	/**
	 * 当前用户最近进入的区服, 未登录或没有记录时为 null
	 */
	public FGServerInfo getServer(Context context) {
		FGInfoUser user = getUserInfo(context);
		if (user == null) {
			return null;
		}
		// Looked up by the current user's id; only the six fields copied below carry over into the
		// returned server.
		FGUserServer userServer = new FGUserServerRecordDb(context, USER_DB_CACHE).queryByUid(user.getUserid());
		if (userServer == null) {
			return null;
		}
		FGServerInfo server = new FGServerInfo();
		server.setServercode(userServer.getServercode());
		server.setServerName(userServer.getServerName());
		server.setGamecode(userServer.getGamecode());
		server.setPort(userServer.getPort());
		server.setAddress(userServer.getAddress());
		server.setStatus(userServer.getStatus());
		return server;
	}

	public void saveUserServer(Context context, String userId, String serverCode) {
		FGUserServer server = new FGUserServer();
		server.setUserid(userId);
		// The game code comes from the settings; fields other than user, game and server code are
		// left unset.
		server.setGamecode(getGameCode(context));
		server.setServercode(serverCode);
		saveUserServer(context, server);
	}

	public void saveUserServer(Context context, FGUserServer server) {
		new FGUserServerRecordDb(context, USER_DB_CACHE).save(server);
	}

	/* ---------- 登录与绑定记录 ---------- */

	/**
	 * 最近登录的帐号, 最新的在前
	 */
	public List<FGUserRecordInfo> getUserRecord(Context context) {
		return new FGUserRecordDb(context, USER_DB_CACHE).query();
	}

	public void saveUserRecord(Context context, FGUserRecordInfo user) {
		new FGUserRecordDb(context, USER_DB_CACHE).save(user);
	}

	public int deleteUserRecord(Context context, String userId, String userName) {
		return new FGUserRecordDb(context, USER_DB_CACHE).delete(userId, userName);
	}

	/**
	 * 用户的绑定记录, 没有时为 null
	 */
	public FGBindingUserRecord getUserBindingAccount(Context context, String userId) {
		return new FGBindingUserRecordDb(context, USER_DB_CACHE).query(userId);
	}

	/**
	 * 保存绑定记录; 名称为 null 的绑定项保留原记录
	 */
	public void saveUserBindingAccount(Context context, FGBindingUserRecord record) {
		new FGBindingUserRecordDb(context, USER_DB_CACHE).save(record);
	}

	/* ---------- 系统消息 ---------- */

	/**
	 * 记录一条消息(已有已读记录时不变)
	 */
	public void saveSystemMessage(Context context, int id) {
		// Only the id is set on the record before it is saved.
		FGSystemMessageRecord record = new FGSystemMessageRecord();
		record.setId(id);
		new FGSystemMessageRecordDb(context, USER_DB_CACHE).save(record);
	}

	/**
	 * 消息是否已读: FGSystemMessageRecordDb.READ / NOTREAD
	 */
	public int isReadSystemMessage(Context context, int id) {
		return new FGSystemMessageRecordDb(context, USER_DB_CACHE).isRead(id);
	}

	public void updateSystemMessage(Context context, int id, int isRead) {
		new FGSystemMessageRecordDb(context, USER_DB_CACHE).update(id, isRead);
	}

	/* ---------- 服务器数据缓存 ---------- */

	public void saveQuestionType(Context context, String[] names, String[] values) {
		List<FGQuestionType> list = new ArrayList<FGQuestionType>();
		// values must be at least as long as names: extra values are ignored, and a shorter values
		// array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < names.length; i++) {
			FGQuestionType type = new FGQuestionType();
			type.setName(names[i]);
			type.setValue(values[i]);
			list.add(type);
		}
		// The whole list is handed to the question-type Db in one save call.
		new FGCsQuestionTypeDb(context, SERVER_DB_CACHE).save(list);
	}

	public List<FGQuestionType> getQuestionType(Context context) {
		return new FGCsQuestionTypeDb(context, SERVER_DB_CACHE).query();
	}
}
