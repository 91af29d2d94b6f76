/*
 * Single callback reporting only whether binding succeeded, as a boolean.
 */
package com.fg.sdk.listener;

/**
 * 游客账号绑定(找回)结果
 */
public interface RenneFenBindListener {
	void onBindResult(boolean isSuccess);
}
