/*
 * Two callbacks: the checked Server on success, or a failure message.
 */
package com.fg.sdk.listener;

import com.fg.sdk.dto.Server;

/**
 * 检查区服结果, 由游戏控制后续流程
 */
public interface RenneFenCheckServerControlByGameListener {
	void onCheckServerSuccess(Server server);

	void onCheckServerFail(String failMsg);
}
