package com.fg.platform.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 设置 TextView 的图标(Drawable 需已设置大小, 见 ResLoader.getDrawable(ctx, name, w, h))
 */
public class FGCompoundDrawablesUtil {

	/**
	 * 设置左侧图标, 其它三边保持不变
	 */
	public static void setCompoundDrawablesLeft(TextView view, Drawable left) {
		Drawable[] drawables = view.getCompoundDrawables();
		view.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
	}
}
