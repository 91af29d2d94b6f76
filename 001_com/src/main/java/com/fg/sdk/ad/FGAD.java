/*
 * Lifecycle hooks that FGSDK forwards from the game Activity. Each one only writes a log line, the
 * constructor logs the Activity's simple class name, and onBackPressed always returns false.
 */
package com.fg.sdk.ad;

import android.app.Activity;

import com.fg.platform.util.FGLog;

/**
 * 广告统计: 跟随游戏 Activity 的生命周期 (启动上报由 FGEventAction.advStartEvent 发送)
 */
public class FGAD {

	public FGAD(Activity activity) {
		FGLog.log("FGAD init:" + activity.getClass().getSimpleName());
	}

	public void onStart(Activity activity) {
		FGLog.log("FGAD onStart");
	}

	public void onResume(Activity activity) {
		FGLog.log("FGAD onResume");
	}

	public void onPause(Activity activity) {
		FGLog.log("FGAD onPause");
	}

	public void onStop(Activity activity) {
		FGLog.log("FGAD onStop");
	}

	public void onDestroy(Activity activity) {
		FGLog.log("FGAD onDestroy");
	}

	/**
	 * 没有广告页面需要处理返回键, 返回 false 交给游戏处理
	 */
	public boolean onBackPressed() {
		return false;
	}
}
