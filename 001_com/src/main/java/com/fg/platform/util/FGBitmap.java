package com.fg.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fg.view.FGFixHelper;

/**
 * 代码绘制的图标
 */
public class FGBitmap {

	private static final int SIZE = 60;
	private static Bitmap trialBitmap;

	/**
	 * 试用(游客)登录类型图标: 灰色圆形, 白色字母 T
	 */
	public static Bitmap getTrialBitmap(Context context) {
		if (trialBitmap == null) {
			int size = Math.max(1, (int) FGFixHelper.getFixWidth(context, SIZE));
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.GRAY);
			canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(size * 0.6f);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText("T", size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
			trialBitmap = bitmap;
		}
		return trialBitmap;
	}
}
