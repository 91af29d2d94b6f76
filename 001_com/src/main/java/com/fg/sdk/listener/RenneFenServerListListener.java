/*
 * Single callback receiving the chosen Server.
 */
package com.fg.sdk.listener;

import com.fg.sdk.dto.Server;

/**
 * 选服后的通知类
 */
public interface RenneFenServerListListener {
	void onServerList(Server server);
}
