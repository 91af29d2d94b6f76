package com.fg.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 评分星星(5 颗), 手指抬起时回调分数
 */
public class FGStarBar extends View {

	private static final int STAR_COUNT = 5;
	private float mark;
	private boolean integerMark;
	private OnStarChangeListener mListener;
	private Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path starPath = new Path();

	public interface OnStarChangeListener {
		public void onStarChange(float mark);
	}

	public FGStarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		emptyPaint.setColor(Color.LTGRAY);
		fullPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
	}

	/**
	 * true 时只取整颗星
	 */
	public void setIntegerMark(boolean integerMark) {
		this.integerMark = integerMark;
	}

	public void setOnStarChangeListener(OnStarChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float m = Math.max(0, Math.min(STAR_COUNT, event.getX() / getStarWidth()));
		if (integerMark) {
			m = Math.max(1, (float) Math.ceil(m));
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			mark = m;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			mark = m;
			invalidate();
			if (mListener != null) {
				mListener.onStarChange(mark);
			}
			break;
		}
		return true;
	}

	private float getStarWidth() {
		return getWidth() / (float) STAR_COUNT;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getStarWidth();
		float size = Math.min(w, getHeight());
		for (int i = 0; i < STAR_COUNT; i++) {
			float cx = w * i + w / 2;
			float cy = getHeight() / 2f;
			buildStar(cx, cy, size / 2);
			canvas.drawPath(starPath, emptyPaint);
			float fill = Math.max(0, Math.min(1, mark - i));
			if (fill > 0) {
				canvas.save();
				canvas.clipRect(cx - size / 2, 0, cx - size / 2 + size * fill, getHeight());
				canvas.drawPath(starPath, fullPaint);
				canvas.restore();
			}
		}
	}

	/**
	 * Five outer and five inner points, starting at the top.
	 */
	private void buildStar(float cx, float cy, float radius) {
		starPath.reset();
		float inner = radius * 0.4f;
		for (int i = 0; i < 10; i++) {
			float r = i % 2 == 0 ? radius : inner;
			double angle = Math.PI / 5 * i - Math.PI / 2;
			float x = cx + (float) (r * Math.cos(angle));
			float y = cy + (float) (r * Math.sin(angle));
			if (i == 0) {
				starPath.moveTo(x, y);
			} else {
				starPath.lineTo(x, y);
			}
		}
		starPath.close();
	}
}
