/*
 * One callback with a boolean; FGSDK.renneFenCheckServer accepts this listener.
 */
package com.fg.sdk.listener;

/**
 * 检查角色(区服)完成后的通知类
 */
public interface RenneFenCheckServerListener {
	void onCheckServer(boolean success);
}
