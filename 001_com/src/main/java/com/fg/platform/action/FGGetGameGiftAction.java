package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dto.FGGetGameGift;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.fg.sdk.dto.FGInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 领取礼包码(602)
 */
public class FGGetGameGiftAction extends FGAction {

	public FGGetGameGiftAction(Context context) {
		super(context);
	}

	/**
	 * @param roleId 可以为null
	 */
	public void getGameGift(String serverCode, String id, String roleId) {
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
		String sessionid = user.getSessionid();
		String token = user.getToken();
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String timestamp = FGTimeUtil.getTimestamp();
		// sessionid + token + gamecode + id + servercode + timestamp + key
		String signature = MD5.getMD5(sessionid + token + gamecode + id + serverCode + timestamp + FGConfig.LOGIN_KEY);
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("token", token);
		bodyMap.put("id", id);
		bodyMap.put("servercode", serverCode);
		if (roleId != null) {
			bodyMap.put("roleid", roleId);
		}
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("version", FGAppInfo.getInstance().getVersion(context));
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", FGConfig.FG_COMEFROM);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", signature);
		FGPostBean bean = new FGPostBean(FGConfig.FG_GET_GAME_GIFT, FGRequestCode.FG_REQUEST_CODE_GET_GAME_GIFT, bodyMap, FGGetGameGift.class);
		// 界面自带加载中视图
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		// 1000 领取成功, 5001 已领取过
		if (code == 1000 || code == 5001) {
			map.put("data", bean.getObj());
		}
	}

}
