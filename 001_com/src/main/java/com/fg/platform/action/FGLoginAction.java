/*
 * Handles guest login and Facebook login. Both send login-signed requests with the device's
 * machine id. On success, saveLoginUser stores the current user, a recent-login record and a
 * binding record, then returns the User for the game, and an event is logged. A guest with no
 * bound account triggers the listener's bind prompt. saveLoginUser and getValue are package-level
 * statics that the free and member login actions reuse. setActivity must come before
 * loginFacebook, and the host must forward onActivityResult.
 */
package com.fg.platform.action;

import android.app.Activity;
import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dialog.FGBindingedAccountTips;
import com.fg.platform.dto.FGBindingUserRecord;
import com.fg.platform.dto.FGUserRecordInfo;
import com.fg.platform.listener.FGLoginActionListener;
import com.fg.platform.util.FGConfig;
import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游客登录(101)与Facebook登录(102)
 */
public class FGLoginAction extends FGAction {

	/**
	 * Used only by loginFacebook.
	 */
	private Activity activity;
	/**
	 * Optional; when it is null, guest logins skip the bind prompt.
	 */
	private FGLoginActionListener eventListener;

	public FGLoginAction(Context context) {
		super(context);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setEventListener(FGLoginActionListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * 本设备还没有游客账号时，游客登录前先提示
	 */
	public boolean showWarningDialog() {
		// Returns false at the first stored guest record; an empty record list returns true.
		List<FGUserRecordInfo> list = FGAppInfo.getInstance().getUserRecord(context);
		for (FGUserRecordInfo record : list) {
			if (record.getUserLoginType() == FGConfig.FG_LOGIN_TYPE_TRIAL) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 当前用户已绑定的手机/邮箱，没有绑定返回null
	 */
	public List<Map<String, String>> showBindingedDialog(Activity activity) {
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(activity);
		if (user == null) {
			return null;
		}
		FGBindingUserRecord record = FGAppInfo.getInstance().getUserBindingAccount(activity, user.getUserid());
		if (record == null) {
			return null;
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Blank or whitespace-only values count as not bound. Phone is listed before email, and a
		// Facebook binding is never listed.
		if (record.getUserPhoneName() != null && !record.getUserPhoneName().trim().equals("")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(FGBindingedAccountTips.BINDINGED_TYPE, FGBindingedAccountTips.BINDINGED_PHONE);
			map.put(FGBindingedAccountTips.BINDINGED_VALUE, record.getUserPhoneName());
			list.add(map);
		}
		if (record.getUserEmailName() != null && !record.getUserEmailName().trim().equals("")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(FGBindingedAccountTips.BINDINGED_TYPE, FGBindingedAccountTips.BINDINGED_EMAIL);
			map.put(FGBindingedAccountTips.BINDINGED_VALUE, record.getUserEmailName());
			list.add(map);
		}
		// An empty list becomes null, so callers only test for null.
		return list.size() > 0 ? list : null;
	}

	/**
	 * 游客登录
	 */
	public void loginTrial() {
		String sitecode = FGConfig.FG_VALUE_GAMEDREAMER;
		// machineid + gamecode + sitecode + comefrom + timestamp + key
		HashMap<String, String> bodyMap = getLoginBodyMap(FGAppInfo.getInstance().getMachineID(context), sitecode + FGConfig.FG_COMEFROM);
		// machineid is already put in the map by getLoginBodyMap, so it is both signed and sent
		// alongside sitecode.
		bodyMap.put("sitecode", sitecode);
		FGPostBean bean = new FGPostBean(FGConfig.FG_LOGIN_TRIAL, FGRequestCode.FG_REQUEST_CODE_LOGIN_TRIAL, bodyMap);
		jsonRequest(bean);
	}

	/**
	 * Facebook登录，授权成功后用Facebook用户id登录平台
	 */
	public void loginFacebook() {
		logInFacebook(activity);
	}

	/**
	 * Runs from the Facebook success callback, so the platform login starts only after
	 * authorization.
	 */
	@Override
	protected void onFacebookUserId(String thirdid) {
		// thirdid + type + gamecode + timestamp + key
		HashMap<String, String> bodyMap = getLoginBodyMap(thirdid + FGConfig.FG_VALUE_FACEBOOK, "");
		bodyMap.put("thirdid", thirdid);
		bodyMap.put("type", FGConfig.FG_VALUE_FACEBOOK);
		FGPostBean bean = new FGPostBean(FGConfig.FG_LOGIN_THIRD, FGRequestCode.FG_REQUEST_CODE_LOGIN_THIRD, bodyMap);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			// The user is saved before the event is logged; sendLogEvent adds userid only when
			// getUserInfo finds a user.
			User user = saveLoginUser(context, response);
			map.put("user", user);
			if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_TRIAL) {
				handlerLogEvent(FGEventType.FG_EVENT_TYPE_GUEST_LOGIN, null);
				// 游客账号未绑定任何账号时提示绑定
				JSONObject data = response.optJSONObject("data");
				// The prompt needs mobile, email and fbname all missing or JSON null. An empty
				// string counts as bound, because getValue returns it unchanged.
				if (eventListener != null && getValue(data, "mobile") == null && getValue(data, "email") == null
						&& getValue(data, "fbname") == null) {
					eventListener.showLoginBindingToast(getValue(data, "showname"));
				}
			} else if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_THIRD) {
				handlerLogEvent(FGEventType.FG_EVENT_TYPE_FB_LOGIN, null);
			}
		}
	}

	/**
	 * 登录成功(LoginData)：保存当前用户、最近登录记录和绑定记录，返回给游戏的User
	 */
	static User saveLoginUser(Context context, JSONObject response) {
		// The same user id, session id and login type are copied into three local stores and into
		// the returned User.
		JSONObject data = response.optJSONObject("data");
		String userid = getValue(data, "userid");
		String sessionid = getValue(data, "sessionid");
		String token = getValue(data, "token");
		String showname = getValue(data, "showname");
		// optInt gives 0 when loginType is missing or not a number.
		int loginType = data.optInt("loginType");

		FGInfoUser info = new FGInfoUser();
		info.setUserid(userid);
		info.setSessionid(sessionid);
		info.setToken(token);
		info.setShowname(showname);
		info.setLoginType(loginType);
		FGLib.getInstance().saveUserInfo(context, info);

		FGUserRecordInfo record = new FGUserRecordInfo();
		record.setUserId(userid);
		record.setUserName(showname);
		record.setUserSessionid(sessionid);
		record.setUserLoginType(loginType);
		FGAppInfo.getInstance().saveUserRecord(context, record);

		FGBindingUserRecord binding = new FGBindingUserRecord();
		binding.setUserId(userid);
		binding.setUserPhoneName(getValue(data, "mobile"));
		// Each bind type is set only when its value is present. A guest with no bindings therefore
		// saves a record holding only the user id.
		if (binding.getUserPhoneName() != null) {
			binding.setUserTypePhone(FGConfig.FG_BINDING_TYPE_PHONE);
		}
		binding.setUserEmailName(getValue(data, "email"));
		if (binding.getUserEmailName() != null) {
			binding.setUserTypeEmail(FGConfig.FG_BINDING_TYPE_EMAIL);
		}
		binding.setUserFacebookName(getValue(data, "fbname"));
		if (binding.getUserFacebookName() != null) {
			binding.setUserTypeFacebook(FGConfig.FG_BINDING_TYPE_FACEBOOK);
		}
		FGAppInfo.getInstance().saveUserBindingAccount(context, binding);

		// showname is stored locally but is not put into the User returned to the game.
		User user = new User();
		user.setUserId(userid);
		user.setSessionId(sessionid);
		user.setToken(token);
		user.setLoginType(loginType);
		return user;
	}

	/**
	 * 字段不存在或为null时返回null
	 */
	static String getValue(JSONObject data, String key) {
		// isNull is true for a missing key or a JSON null, so both give null. Other values come
		// back as strings; for example, the number 123 becomes "123".
		if (data == null || data.isNull(key)) {
			return null;
		}
		return data.optString(key);
	}

}
