/*
 * Wraps an AlertDialog.Builder for the host. Callers chain setMessage and setOnDoubleListener on
 * one instance, then call show. Each button press is passed to the matching method of the given
 * DoubleListener.
 */
package com.fg.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 给宿主使用的提示框, 内容和按钮都是直接显示的文字
 */
public class FGTip {
	private AlertDialog.Builder mBuilder;

	public FGTip(Activity activity) {
		mBuilder = new AlertDialog.Builder(activity);
	}

	public FGTip setMessage(String message) {
		mBuilder.setMessage(message);
		return this;
	}

	/**
	 * 两个按钮: negative 在左, positive 在右
	 */
	public FGTip setOnDoubleListener(String negative, String positive, final DoubleListener listener) {
		mBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onNegative();
			}
		});
		mBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onPositive();
			}
		});
		return this;
	}

	/**
	 * Each call builds a new dialog from the builder's current settings, so calling show twice
	 * shows two dialogs.
	 */
	public void show() {
		mBuilder.show();
	}

	public interface DoubleListener {
		void onPositive();

		void onNegative();
	}
}
