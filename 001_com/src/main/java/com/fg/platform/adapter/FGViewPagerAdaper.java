/*
 * Pager adapter over a fixed list of prebuilt views plus a parallel list of titles that serve as
 * tab labels. Pages are added to the container when instantiated and removed when destroyed, but
 * they stay in the list, so the same view objects come back each time.
 */
package com.fg.platform.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带标题的 ViewPager 适配器，FGIndicator 用 getPageTitle 做标签文字
 */
public class FGViewPagerAdaper extends PagerAdapter {

	private List<View> views;
	private List<String> titles;

	public FGViewPagerAdaper(List<View> views, List<String> titles) {
		this.views = views;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// The page count comes from views alone, so titles must have at least as many entries for
		// getPageTitle to work at every position.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detached from the container; the view stays in views for the next instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
