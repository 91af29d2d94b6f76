/*
 * Callback interface delivering a User and a Server together.
 */
package com.fg.platform.listener;

import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;

/**
 * 登录后取得用户及区服
 */
public interface FGLoginGetServerListener {
	public void onLoginGetServer(User user, Server server);
}
