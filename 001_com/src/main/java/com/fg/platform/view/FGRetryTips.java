/*
 * A retry dialog that shows itself from the constructor and remembers which request failed. The
 * retry button closes it and passes the stored requestType to the listener; the cancel button only
 * closes it. Because showing happens in the constructor, setClickListener is chained afterwards
 * and must be set before the user taps.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.fg.platform.dialog.FGBaseDialog;
import com.fg.utils.ResLoader;

/**
 * 请求失败重试提示框, 创建后即显示; 点重试时把请求类型交给监听
 */
public class FGRetryTips extends FGBaseDialog {

	private Button fg_retry_btn;
	private Button fg_retry_cancel;

	private int requestType;
	private onClickListener clickListener;

	public FGRetryTips(Activity activity, int requestType) {
		super(activity);
		this.requestType = requestType;
		show();
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_retry_tips"), null);
	}

	@Override
	public void onCreate() {
		fg_retry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				if (clickListener != null) {
					clickListener.onClick(requestType);
				}
			}
		});
		fg_retry_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	/**
	 * Returns this so it can be chained onto the constructor call.
	 */
	public FGRetryTips setClickListener(onClickListener listener) {
		clickListener = listener;
		return this;
	}

	public interface onClickListener {
		public void onClick(int requestType);
	}
}
