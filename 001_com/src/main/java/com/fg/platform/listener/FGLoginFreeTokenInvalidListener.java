/*
 * Callback interface with one method receiving a string-keyed map of untyped values.
 */
package com.fg.platform.listener;

import java.util.HashMap;

/**
 * 免登陆token失效(2011)，map为免登陆请求的用户信息(userId, showname)
 */
public interface FGLoginFreeTokenInvalidListener {
	public void onLoginFreeTokenInvalidListener(HashMap<String, Object> map);
}
