package com.fg.sdk.listener;

/**
 * SDK启动结果: onSuccess 启动完成, onExit 无法启动(游戏应退出)
 */
public interface RenneFenStartListener {
	void onSuccess();

	void onExit();
}
