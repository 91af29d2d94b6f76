package com.fg.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fg.utils.ResLoader;

/**
 * 提示: showToast 显示文字, showFastToast 显示字符串资源(名字)
 */
public class FGToast {

	private static Toast mToast;
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 显示一段文字(如服务器返回的 message)
	 */
	public static void showToast(final Context context, final String text) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 按字符串资源名显示; 复用同一个 Toast, 连续提示时只换文字不排队
	 */
	public static void showFastToast(final Context context, final String resName) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				String text = ResLoader.getString(context, resName);
				if (mToast == null) {
					mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(text);
				}
				mToast.show();
			}
		});
	}

	/**
	 * Toasts can only be built on a thread with a looper; callers also toast from worker threads.
	 */
	private static void runOnMain(Runnable run) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			run.run();
		} else {
			mHandler.post(run);
		}
	}
}
