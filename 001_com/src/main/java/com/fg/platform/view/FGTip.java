/*
 * A one-button tip dialog filled in through chained setters. The title, message and button text
 * are looked up by string resource name through ResLoader, except setMessageStr, which takes the
 * text itself. The button closes the dialog and then calls the SingleListener, if one is set.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fg.platform.dialog.FGBaseDialog;
import com.fg.utils.ResLoader;

/**
 * 单按钮提示框; 标题、内容和按钮文字传字符串资源名, setMessageStr 传文字
 */
public class FGTip extends FGBaseDialog {

	private TextView fg_tip_title;
	private TextView fg_tip_message;
	private Button fg_tip_btn;

	private SingleListener singleListener;

	public FGTip(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_tip"), null);
	}

	@Override
	public void onCreate() {
		// The button always closes the tip, then tells the listener if one is set.
		fg_tip_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				if (singleListener != null) {
					singleListener.onPositive();
				}
			}
		});
	}

	/**
	 * 标题默认隐藏, 设置后显示
	 */
	public FGTip setTitle(String resName) {
		fg_tip_title.setVisibility(View.VISIBLE);
		fg_tip_title.setText(ResLoader.getString(context, resName));
		return this;
	}

	/**
	 * resName is a string resource name, not the text to show; use setMessageStr for literal text.
	 */
	public FGTip setMessage(String resName) {
		fg_tip_message.setText(ResLoader.getString(context, resName));
		return this;
	}

	public FGTip setMessageStr(String message) {
		fg_tip_message.setText(message);
		return this;
	}

	/**
	 * Sets the button label and the listener together; without this call the button still closes
	 * the tip.
	 */
	public FGTip setOnSingleListener(String btnResName, SingleListener listener) {
		fg_tip_btn.setText(ResLoader.getString(context, btnResName));
		singleListener = listener;
		return this;
	}

	public interface SingleListener {
		public void onPositive();
	}
}
