/*
 * Callback interface with one method taking an account string.
 */
package com.fg.platform.listener;

/**
 * 登录行为事件：游客账号未绑定时提示绑定
 */
public interface FGLoginActionListener {
	public void showLoginBindingToast(String account);
}
