/*
 * Callback interface with a single no-argument method for the login view.
 */
package com.fg.platform.listener;

/**
 * 登录界面事件：显示更多登录方式
 */
public interface FGLoginViewListener {
	public void showMore();
}
