/*
 * Shows a star rating bar set to whole marks and forwards each change to an optional listener as
 * an int. The listener may be set after construction, because it is read only when the bar reports
 * a change.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.view.View;

import com.fg.platform.view.FGStarBar;
import com.fg.utils.ResLoader;

/**
 * 在线客服评价
 */
public class FGCsEvaluateDialog extends FGBaseDialog {
	private FGStarBar fg_rating;
	private OnRatingBarChangeListener mListener;
	public FGCsEvaluateDialog(Context context) {
		super(context);
	}
	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_cs_online_evaluate_dialog"), null);
	}

	@Override
	public void onCreate() {
		fg_rating.setIntegerMark(true);
		fg_rating.setOnStarChangeListener(new FGStarBar.OnStarChangeListener() {
			@Override
			public void onStarChange(float mark) {
				if (mListener!=null){
					// The cast drops any fraction, so 3.7 would become 3.
					mListener.onRatingChanged((int)mark);
				}
			}
		});
	}

	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		mListener = listener;
	}
	@Override
	public boolean isCancleable() {
		return false;
	}
	
	public interface OnRatingBarChangeListener{
		public void onRatingChanged(int rating); 
	}
		
}
