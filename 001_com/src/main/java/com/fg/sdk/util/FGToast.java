/*
 * Shows the given text as a short Android toast on the given context.
 */
package com.fg.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 给宿主使用的 Toast, 直接显示文字
 */
public class FGToast {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
