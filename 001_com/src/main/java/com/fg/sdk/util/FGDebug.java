/*
 * A debug switch kept as a boolean in the private "fg_debug" preferences file, off by default.
 * Both debug methods read the flag on every call and log under the "FGDebug" tag only when it is
 * on. toggleDebug flips the flag.
 */
package com.fg.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

/**
 * 调试开关: 打开后 debug 的内容写入 Logcat. 在登录/注册界面以调试账号 (账号 fgdebug, 密码为应用包名) 切换
 */
public class FGDebug {
	private static final String TAG = "FGDebug";
	private static final String SP_NAME = "fg_debug";
	private static final String KEY_DEBUG = "debug";
	private static final String DEBUG_USER = "fgdebug";

	public static void debug(Context context, String msg) {
		if (isDebug(context)) {
			Log.d(TAG, msg);
		}
	}

	public static void debug(Context context, Object obj) {
		// String.valueOf turns null into "null", so a null object is still logged.
		debug(context, String.valueOf(obj));
	}

	/**
	 * 账号为调试账号且密码为应用包名时, 切换调试开关; 其他账号不处理
	 */
	public static void toggleDebug(Context context, String userName, String password) {
		if (DEBUG_USER.equals(userName) && context.getPackageName().equals(password)) {
			// The new value is read, inverted and committed, and then shown as a "debug on" or
			// "debug off" toast.
			boolean debug = !isDebug(context);
			getSp(context).edit().putBoolean(KEY_DEBUG, debug).commit();
			Toast.makeText(context, "debug " + (debug ? "on" : "off"), Toast.LENGTH_SHORT).show();
		}
	}

	private static boolean isDebug(Context context) {
		return getSp(context).getBoolean(KEY_DEBUG, false);
	}

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
}
