/*
 * Pager adapter for the login pages with a null title list, so getPageTitle cannot be used on it.
 */
package com.fg.platform.adapter;

import android.view.View;

import java.util.List;

/**
 * 登录页 ViewPager 适配器：页的顺序即 views 的顺序，页没有标题
 */
public class FGLoginViewPagerAdaper extends FGViewPagerAdaper {

	public FGLoginViewPagerAdaper(List<View> views) {
		super(views, null);
	}
}
