/*
 * The static entry points a game calls. renneFenStart initialises FGApp, reads the game code and
 * platform, stores them through FGLib, creates the FGAD that later lifecycle calls forward to, and
 * reports a start event. Login, bind, payment and server checks are handed to FGSDKTest. Logout,
 * role saves and their events are handled here, and each event is sent through a new
 * FGEventAction. Until renneFenStart has succeeded, the lifecycle methods do nothing and
 * onBackPressed returns false.
 */
package com.fg.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fg.platform.action.FGEventAction;
import com.fg.platform.app.FGApp;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.test.FGSDKTest;
import com.fg.sdk.ad.FGAD;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.listener.RenneFenBindListener;
import com.fg.sdk.listener.RenneFenCheckServerListener;
import com.fg.sdk.listener.RenneFenLoginListener;
import com.fg.sdk.listener.RenneFenPayListener;
import com.fg.sdk.listener.RenneFenStartListener;
import com.fg.sdk.util.dto.FGResInfo;

import java.util.HashMap;

/**
 * 游戏调用的 SDK 接口. 各流程交给 FGSDKTest, 启动、登出、角色和生命周期在这里处理.
 */
public class FGSDK {
	/** renneFenStart 创建, 之前的生命周期回调不转发 */
	private static FGAD mGDAD;

	/** 启动接口:renneFenStart
	 * activity：游戏 Activity
	 * startListener：启动完成 onSuccess, 无法启动 onExit
	 * */
	public static void renneFenStart(Activity activity, RenneFenStartListener startListener) {
		FGApp.init(activity.getApplicationContext());
		String gameCode = FGAppInfo.getInstance().getGameCode(activity);
		String platform = FGAppInfo.getInstance().getPlatform(activity);
		// 没有游戏编号时无法连接平台
		if (TextUtils.isEmpty(gameCode)) {
			startListener.onExit();
			return;
		}
		// Reached only with a non-empty game code; the platform is stored as read, even if it is
		// empty.
		FGResInfo info = new FGResInfo();
		info.setGameCode(gameCode);
		info.setPlatform(platform);
		FGLib.getInstance().saveResInfo(activity, info);
		// Set only on this path; an empty game code returns earlier and leaves mGDAD null, so
		// lifecycle forwarding stays off.
		mGDAD = new FGAD(activity);
		FGEventAction action = newEventAction(activity);
		// The event type number is sent as a string, with no extra data.
		action.gameEvent(String.valueOf(FGEventType.FG_EVENT_TYPE_START), null);
		action.advStartEvent(activity, gameCode, platform);
		// onSuccess is called synchronously, before this method returns.
		startListener.onSuccess();
	}

	/** 登錄接口 */
	public static void renneFenLogin(Activity activity, RenneFenLoginListener loginListener) {
		FGSDKTest.getIntance().renneFenLogin(activity, loginListener);
	}

	/** 游客账号绑定接口 */
	public static void renneFenBind(Activity activity, RenneFenBindListener bindListener) {
		FGSDKTest.getIntance().renneFenBind(activity, bindListener);
	}

	/** 账号支付接口
	 * extralMap: 存放支付信息 (level: 充值渠道列表; proItemid: 该商品的单项购买)
	 * */
	public static void renneFenPay(Context context, HashMap<String, String> extralMap, RenneFenPayListener payListener) {
		// The presence of the "proItemid" key, whatever its value, routes the call to single-item
		// payment; otherwise the whole map goes to the regular payment flow.
		if (extralMap.containsKey("proItemid")) {
			FGSDKTest.getIntance().renneFenSinglePay(context, payListener, extralMap);
			return;
		}
		FGSDKTest.getIntance().renneFenPay(context, payListener, extralMap);
	}

	/** 单机支付接口
	 * extralMap: 存放支付信息 (proItemid, exString)
	 * */
	public static void renneFenSinglePay(Activity activity, HashMap<String, String> extralMap, RenneFenPayListener payListener) {
		FGSDKTest.getIntance().renneFenSinglePay(activity, payListener, extralMap);
	}

	/** 检查角色接口
	 * context：游戏 Activity
	 * gameInfoMap：userId, serverCode
	 * */
	public static void renneFenCheckServer(Context context, HashMap<String, String> gameInfoMap, RenneFenCheckServerListener checkServerListener) {
		// context must be an Activity, since it is cast before the call.
		FGSDKTest.getIntance().renneFenCheckServer((Activity) context, gameInfoMap, checkServerListener);
	}

	/** 登出接口: 清除保存的登录 */
	public static void renneFenLogout(Activity activity) {
		FGAppInfo.getInstance().exitSDK(activity);
		// The logout event is sent after exitSDK and carries no extra data.
		newEventAction(activity).gameEvent(String.valueOf(FGEventType.FG_EVENT_TYPE_LOGOUT), null);
	}

	/** 创建角色: 为当前登录用户保存角色 */
	public static void renneFenNewRoleName(Activity activity, String roleId, String roleName) {
		saveRole(activity, roleId, roleName, null);
		newEventAction(activity).gameEvent(String.valueOf(FGEventType.FG_EVENT_TYPE_CREATE_ROLE), roleEvent(roleId));
	}

	/** 选择角色: 为当前登录用户保存角色和等级 */
	public static void renneFenSaveRoleName(Activity activity, String roleId, String roleName, String level) {
		saveRole(activity, roleId, roleName, level);
		newEventAction(activity).gameEvent(String.valueOf(FGEventType.FG_EVENT_TYPE_SELECT_ROLE), roleEvent(roleId));
	}

	private static void saveRole(Activity activity, String roleId, String roleName, String level) {
		FGRoleIdInfo role = new FGRoleIdInfo();
		// The role is keyed by the id of FGAppInfo's current user, so this should be called while
		// a user is logged in; a later save for the same user replaces this one.
		role.setUserId(FGAppInfo.getInstance().getUserInfo(activity).getUserid());
		role.setRoleId(roleId);
		role.setRoleName(roleName);
		// level is null when this is called from renneFenNewRoleName.
		role.setLevel(level);
		FGLib.getInstance().saveRoleInfo(activity, role);
	}

	/** 角色事件带上角色 id */
	private static HashMap<String, Object> roleEvent(String roleId) {
		// Only the role id is attached; the role name and level stay in local storage.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("roleid", roleId);
		return map;
	}

	private static FGEventAction newEventAction(Activity activity) {
		// A new action is built for each event, with the Activity passed both to the constructor
		// and to setContext.
		FGEventAction action = new FGEventAction(activity);
		action.setContext(activity);
		return action;
	}

	public static void onStart(Activity activity) {
		if (mGDAD != null) {
			mGDAD.onStart(activity);
		}
	}

	public static void onResume(Activity activity) {
		if (mGDAD != null) {
			mGDAD.onResume(activity);
		}
	}

	public static void onPause(Activity activity) {
		if (mGDAD != null) {
			mGDAD.onPause(activity);
		}
	}

	public static void onStop(Activity activity) {
		if (mGDAD != null) {
			mGDAD.onStop(activity);
		}
	}

	public static void onDestroy(Activity activity) {
		if (mGDAD != null) {
			mGDAD.onDestroy(activity);
		}
	}

	/** true 表示 SDK 已处理返回键 */
	public static boolean onBackPressed() {
		// Short-circuits to false before start, so the game handles the back key itself.
		return mGDAD != null && mGDAD.onBackPressed();
	}
}
