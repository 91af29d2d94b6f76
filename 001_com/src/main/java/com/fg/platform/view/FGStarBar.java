/*
 * A five-star RatingBar that reports only user-made rating changes to an OnStarChangeListener,
 * with a step of either one star or half a star.
 */
package com.fg.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 评分星条(5 颗星)，手指抬起时回调分数
 */
public class FGStarBar extends RatingBar {

	public interface OnStarChangeListener {
		public void onStarChange(float mark);
	}

	public FGStarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumStars(5);
	}

	/**
	 * true 时只取整颗星
	 */
	public void setIntegerMark(boolean integerMark) {
		// With five stars, whole steps allow 0 to 5; half steps add values such as 3.5.
		setStepSize(integerMark ? 1f : 0.5f);
	}

	/**
	 * RatingBar reports a change by the finger once it lifts.
	 */
	public void setOnStarChangeListener(final OnStarChangeListener listener) {
		setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Ratings set from code arrive with fromUser false and are not passed on.
				if (fromUser) {
					listener.onStarChange(rating);
				}
			}
		});
	}
}
