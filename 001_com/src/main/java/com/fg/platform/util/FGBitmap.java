/*
 * Decodes the trial-login icon drawable into a Bitmap through the resource id looked up by name;
 * BitmapFactory returns null if it cannot decode.
 */
package com.fg.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fg.utils.ResLoader;

/**
 * 登录类型图标
 */
public class FGBitmap {

	/**
	 * 试用(游客)登录类型图标 fg_login_type_trial
	 */
	public static Bitmap getTrialBitmap(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), ResLoader.getDrawableId(context, "fg_login_type_trial"));
	}
}
