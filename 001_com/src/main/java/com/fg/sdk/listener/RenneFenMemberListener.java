package com.fg.sdk.listener;

/**
 * 会员中心的通知类 (renneFenGameCenter 保存, 目前没有回调)
 */
public interface RenneFenMemberListener {
}
