/*
 * Builds a row of radio-button tabs that stays in step with a ViewPager. setViewPager creates one
 * button per adapter page, titled with that page's title, and wires two listeners: checking a
 * button moves the pager, and swiping the pager checks the matching button. Each button's id
 * equals its page position, and listRBtn holds the buttons in the same order, so both listeners
 * index it directly. selectId remembers the highlighted button so its text color can be reset
 * before another one is highlighted. The optional refresh listener hears each page selection made
 * through the pager.
 */
package com.fg.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航标签
 */
public class FGIndicator extends LinearLayout {

	/**
	 * Total strip width in pixels, shared equally among the buttons in getRadioButton.
	 */
	private int width;
	private float textSize;

	/**
	 * Buttons in page order; index i holds the button whose id is i.
	 */
	private List<RadioButton> listRBtn = new ArrayList<RadioButton>();
	private ViewPager mViewPager;
	private int drawableIdLeft;
	private int drawableIdMiddle;
	private int drawableIdRight;
	private OnRefreshListener mOnRefreshListener;
	/**
	 * Index of the button currently drawn in the pressed text color; starts at 0 to match the
	 * first button selected by default.
	 */
	private int selectId;
	private int textColorNormal;
	private int textColorPress;

	public interface OnRefreshListener {
		public void onRefresh(int position);
	}

	public FGIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		textSize = FGFixHelper.getFixWidth(getContext(), ResLoader.getDimension(getContext(), "fg_text_50"));
		// Inner width minus left and right margins, then scaled; this is the space all tabs share.
		width = (int) FGFixHelper.getFixWidth(getContext(),
				(ResLoader.getDimension(getContext(), "fg_inner_width")
				- ResLoader.getDimension(getContext(), "fg_margin_left")
				- ResLoader.getDimension(getContext(), "fg_margin_right")));
		textColorNormal = ResLoader.getColor(getContext(), "fg_title_bg");
		textColorPress = ResLoader.getColor(getContext(), "fg_white");
	}

	/**
	 * 设置viewpager
	 *
	 * @param viewPager   对应viewpager
	 * @param drawableId 按钮背景资源 至少需要一个参数
	 */
	public void setViewPager(ViewPager viewPager, int... drawableId) {
		mViewPager = viewPager;
		// Keeps up to 3 pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
		// An empty array throws. One id is used for every button. Two ids set only the left and
		// right backgrounds. Three or more use the first three as left, middle and right, and any
		// further ids are ignored.
		if (drawableId.length == 0) {
			throw new NullPointerException("drawableId is null");
		} else if (drawableId.length == 1) {
			drawableIdLeft = drawableIdMiddle = drawableIdRight = drawableId[0];
		} else if (drawableId.length > 1 && drawableId.length < 3) {
			drawableIdLeft = drawableId[0];
			drawableIdRight = drawableId[1];
		} else if (drawableId.length > 2) { //最少为三个按钮
			drawableIdLeft = drawableId[0];
			drawableIdMiddle = drawableId[1];
			drawableIdRight = drawableId[2];
		}

		RadioGroup rg = new RadioGroup(getContext());
		RadioGroup.LayoutParams rgp = new RadioGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rg.setOrientation(HORIZONTAL);
		rg.setLayoutParams(rgp);
		addView(rg);
		// The adapter must already be set on the pager, and it needs at least one page because
		// button 0 is selected below.
		int count = mViewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			rg.addView(getRadioButton(i, count));
		}

		listRBtn.get(0).setChecked(true);
		//默认选择第一个
		listRBtn.get(0).setTextColor(textColorPress);
		//监听radioButton
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Resets the previous button's color before recording the new index, so only one
				// button shows the pressed color.
				listRBtn.get(selectId).setTextColor(textColorNormal);
				selectId = checkedId;
				// checkedId can be used as a page index because each button's id was set to its
				// position.
				mViewPager.setCurrentItem(checkedId);
				listRBtn.get(checkedId).setChecked(true);
				listRBtn.get(checkedId).setTextColor(textColorPress);
			}
		});

		//监听viewpager,用于左右滑动
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Same update as a button click, in the other direction, so swiping and tapping
				// leave identical state.
				listRBtn.get(selectId).setTextColor(textColorNormal);
				selectId = position;
				listRBtn.get(position).setChecked(true);
				listRBtn.get(position).setTextColor(textColorPress);
				// Only page changes reported by the pager reach this listener.
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	private View getRadioButton(int position, int size) {
		int count = mViewPager.getAdapter().getCount();
		RadioButton rb = new RadioButton(getContext());
		// Each button gets width / count pixels; with a width of 900 and 3 pages, each is 300 px
		// wide.
		LinearLayout.LayoutParams rbp = new LinearLayout.LayoutParams(width
				/ count, LayoutParams.MATCH_PARENT);
		rb.setLayoutParams(rbp);
		rb.setPadding(0, rb.getPaddingTop(), rb.getPaddingRight(),
				rb.getPaddingBottom());
		rb.setGravity(Gravity.CENTER);
		rb.setId(position);
		// A transparent button drawable hides the radio circle, leaving only the text and
		// background.
		rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		rb.setTextColor(textColorNormal);
		// Backgrounds by position: the first always uses the left drawable. With more than two
		// pages, inner buttons use the middle drawable and the last uses the right. With two
		// pages, the second uses the right drawable.
		if (position == 0) {
			rb.setBackgroundResource(drawableIdLeft);
		} else if (size > 2) {
			if (position != size - 1) {
				rb.setBackgroundResource(drawableIdMiddle);
			} else {
				rb.setBackgroundResource(drawableIdRight);
			}
		} else {
			rb.setBackgroundResource(drawableIdRight);
		}

		//按钮按住及松开时颜色变换
		rb.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RadioButton r = (RadioButton) v;
				// Shows the pressed color only while an unchecked button is held; a checked button
				// keeps its color.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!r.isChecked()) {
						r.setTextColor(textColorPress);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (!r.isChecked()) {
						r.setTextColor(textColorNormal);
					}
				}
				// Returning false lets the normal click and check handling run, so the group
				// listener still fires.
				return false;
			}
		});
		//设置内容大小
		rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		rb.setText(mViewPager.getAdapter().getPageTitle(position));
		listRBtn.add(rb);
		return rb;
	}

	/**
	 * 设置字体大小
	 *
	 * @param textSize
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * 设置换面刷新监听
	 *
	 * @param listener
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

}
