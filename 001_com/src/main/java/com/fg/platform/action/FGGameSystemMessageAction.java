/*
 * Fetches the game's system messages with a session-signed request and combines them with read
 * state kept on the device. On success, each message id is saved locally, its read flag is looked
 * up and set on the item, and unread items are counted. The shared map always gets code; success
 * adds data (the list) and count.
 */
package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.db.FGSystemMessageRecordDb;
import com.fg.platform.dto.FGGameSystemMessage;
import com.fg.platform.dto.FGGameSystemMessageData;
import com.fg.platform.util.FGConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统消息(408)，已读状态记录在本地
 */
public class FGGameSystemMessageAction extends FGAction {

	public FGGameSystemMessageAction(Context context) {
		super(context);
	}

	/**
	 * 在子线程中调用，不显示加载框
	 */
	public void getMessage() {
		// sessionid + token + gamecode + version + timestamp + key
		HashMap<String, String> bodyMap = getSessionBodyMap(FGAppInfo.getInstance().getVersion(context));
		FGPostBean bean = new FGPostBean(FGConfig.FG_SYSTEM_MESSAGE, FGRequestCode.FG_REQUEST_CODE_SYSTEM_MESSAGE, bodyMap, FGGameSystemMessage.class);
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			ArrayList<FGGameSystemMessageData> list = new ArrayList<FGGameSystemMessageData>();
			// A null data list leaves the list empty, so data is an empty list and count is 0.
			if (((FGGameSystemMessage) bean.getObj()).getData() != null) {
				list.addAll(((FGGameSystemMessage) bean.getObj()).getData());
			}
			// 新消息记为未读，再取本地已读状态，统计未读数
			int count = 0;
			for (FGGameSystemMessageData item : list) {
				// Every id is saved before its read flag is queried. For example, three messages
				// of which one was read before give count 2.
				FGAppInfo.getInstance().saveSystemMessage(context, item.getId());
				item.setIsRead(FGAppInfo.getInstance().isReadSystemMessage(context, item.getId()));
				if (item.getIsRead() == FGSystemMessageRecordDb.NOTREAD) {
					count++;
				}
			}
			map.put("data", list);
			map.put("count", count);
		}
	}

}
