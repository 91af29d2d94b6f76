/*
 * Shows customer-service chat images full screen in a swipeable pager, starting at the position
 * passed in the intent. init builds one ImageView per URL and loads it through Glide: remote URLs
 * as they are, other paths as local files. It also keeps a matching list of "n/total" titles, and
 * the header shows the current page's title on each page change. The back button closes the
 * screen.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fg.core.FData;
import com.fg.platform.adapter.FGViewPagerAdaper;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服对话中的图片全屏查看，"img_urls" 中从 "img_position" 开始左右滑动
 */
public class FgCsImagePagerActivity extends FGBaseActivity {
	private Button fg_header_back;
	private TextView fg_header_title;
	private ViewPager fg_viewpager;

	private List<String> listTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
	}

	@Override
	public void requestFail(FData data) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init() {
		int position = getIntent().getIntExtra("img_position", 0);
		// "img_urls" must be present; the loop below calls urls.size() without a null check.
		ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("img_urls");

		List<View> listView = new ArrayList<View>();
		listTitle = new ArrayList<String>();
		for (int i = 0; i < urls.size(); i++) {
			String url = urls.get(i).startsWith("http") ? urls.get(i) : "file://" + urls.get(i);
			ImageView img = new ImageView(getActivity());
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Glide.with(getActivity()).load(url).placeholder(ResLoader.getDrawable(getActivity(), "fg_cs_no_img")).into(img);
			listView.add(img);
			// For three URLs the titles are "1/3", "2/3" and "3/3", and they share indexes with
			// the pages.
			listTitle.add((i + 1) + "/" + urls.size());
		}
		fg_viewpager.setAdapter(new FGViewPagerAdaper(listView, listTitle));
		fg_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				fg_header_title.setText(listTitle.get(position));
			}
		});
		// The title is also set directly below, because selecting the page that is already shown,
		// such as position 0, does not trigger a page-change callback.
		fg_viewpager.setCurrentItem(position);
		// position must lie between 0 and urls.size() - 1, or listTitle.get fails.
		fg_header_title.setText(listTitle.get(position));
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			getActivity().finish();
		}
	}
}
