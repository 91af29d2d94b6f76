/*
 * A process-wide holder for one Handler, so one screen can register it and another can post
 * messages to it.
 */
package com.fg.platform.util;

import android.os.Handler;

/**
 * 保存会员中心的消息 Handler, 供系统消息列表通知已读(what 1, obj 为位置)
 */
public class FGMessageHandler {

	private static FGMessageHandler instance;
	private Handler handler;

	private FGMessageHandler() {
	}

	/**
	 * Created lazily; synchronized so that two threads cannot make two instances.
	 */
	public static synchronized FGMessageHandler getInstance() {
		if (instance == null) {
			instance = new FGMessageHandler();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		// Null until setHandler is called; callers must check before posting.
		return handler;
	}
}
