/*
 * A Button that draws a red badge with a white count over its top-right corner once setCount has
 * been called, until setPaintMessage(false) hides it.
 */
package com.fg.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 会员中心消息按钮, 右上角画未读数
 */
public class MessageView extends Button {

	private int count;
	private boolean paintMessage;
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(Color.RED);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置未读数并显示角标
	 */
	public void setCount(int count) {
		this.count = count;
		this.paintMessage = true;
		invalidate();
	}

	/**
	 * false 时不画角标
	 */
	public void setPaintMessage(boolean paintMessage) {
		this.paintMessage = paintMessage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paintMessage) {
			// The badge circle touches the top and right edges: for a 120 by 60 button the radius
			// is 10, the centre is (110, 10) and the text size is 12.
			float radius = Math.min(getWidth(), getHeight()) / 6f;
			float cx = getWidth() - radius;
			float cy = radius;
			canvas.drawCircle(cx, cy, radius, circlePaint);
			textPaint.setTextSize(radius * 1.2f);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// ascent is negative, so subtracting half of ascent plus descent centres the digits
			// vertically on cy; the count is drawn as given, with no cap.
			canvas.drawText(String.valueOf(count), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}
}
