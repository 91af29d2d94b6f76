/*
 * A ViewPager whose pages change only through setCurrentItem: both touch hooks return false, so
 * swipes are neither intercepted from children nor consumed by the pager itself.
 */
package com.fg.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 登录页的 ViewPager：只由代码翻页，不响应滑动（返回按钮随 setCurrentItem 切换）
 */
public class FGLoginViewPager extends ViewPager {

	public FGLoginViewPager(Context context) {
		super(context);
	}

	public FGLoginViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
