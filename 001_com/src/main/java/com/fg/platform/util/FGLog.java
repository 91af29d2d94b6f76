/*
 * Writes debug lines under one tag and sends event logs through a new event action built for each
 * call.
 */
package com.fg.platform.util;

import android.content.Context;
import android.util.Log;

import com.fg.platform.action.FGEventAction;

/**
 * 调试日志和事件日志
 */
public class FGLog {

	private static final String TAG = "GDSDK";

	public static void log(Object obj) {
		// String.valueOf turns null into "null", so any object can be logged.
		Log.d(TAG, String.valueOf(obj));
	}

	/**
	 * 发送事件日志, 与 action 的 handlerLogEvent 相同, 只是没有额外参数
	 */
	public static void addLogEvent(Context context, int eventType) {
		FGEventAction action = new FGEventAction(context);
		// The context is set again in addition to the constructor before the event is sent with no
		// extra data.
		action.setContext(context);
		action.handlerLogEvent(eventType, null);
	}
}
