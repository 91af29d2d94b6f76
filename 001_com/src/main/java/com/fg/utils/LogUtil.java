/*
 * Logs error messages under one fixed tag; String.valueOf turns a null message into the text
 * "null".
 */
package com.fg.utils;

import android.util.Log;

/**
 * <p>SDK 日志</p>
 */
public class LogUtil {
    private static final String TAG = "FGSDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
