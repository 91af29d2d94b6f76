/*
 * One no-argument callback; it carries no user or reason.
 */
package com.fg.sdk.listener;

/**
 * 会员中心的通知类: 在会员中心退出当前账号后回调
 */
public interface RenneFenMemberListener {
	void onLogout();
}
