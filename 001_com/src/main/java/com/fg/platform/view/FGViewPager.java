/*
 * A plain ViewPager for the recharge history whose pages, unlike FGLoginViewPager, can be swiped
 * by hand.
 */
package com.fg.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 充值纪录的 ViewPager，可左右滑动，由 FGIndicator 跟随
 */
public class FGViewPager extends ViewPager {

	public FGViewPager(Context context) {
		super(context);
	}

	public FGViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
