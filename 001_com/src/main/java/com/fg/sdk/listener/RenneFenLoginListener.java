/*
 * Single callback receiving the logged-in User; it has no failure method.
 */
package com.fg.sdk.listener;

import com.fg.sdk.dto.User;

/**
 * 登录成功后的通知类
 */
public interface RenneFenLoginListener {
	void onLogin(User user);
}
