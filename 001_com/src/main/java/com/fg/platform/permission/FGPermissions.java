/*
 * Runtime permission requests that report a single granted or denied code through a callback.
 * Permissions that are already granted are filtered out first. If nothing is left, or the system
 * is older than Android 6, the callback runs at once; otherwise it is parked in a static map under
 * the request code until the host activity passes the system result to handlerPermissionResult.
 */
package com.fg.platform.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请; Activity 的 onRequestPermissionsResult 须转给 handlerPermissionResult
 */
public class FGPermissions {

	public static final int RESULT_GRANTED = 0;
	public static final int RESULT_DENIED = -1;

	/**
	 * Pending callbacks by request code; a second request with the same code replaces the first
	 * callback, which then never fires.
	 */
	private static Map<Integer, FGPermissionCallback> callbacks = new HashMap<Integer, FGPermissionCallback>();

	/**
	 * 全部已授权时立即回调 0, 否则向系统申请未授权的部分
	 */
	public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
			FGPermissionCallback callback) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			// Only the permissions not yet granted to this process are asked for.
			if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// Before Android 6 permissions are granted at install time and cannot be requested.
		if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// On an older system a denied permission cannot be requested, so the denial is
			// reported straight away.
			callback.onPermissionCallback(requestCode, denied.isEmpty() ? RESULT_GRANTED : RESULT_DENIED);
			return;
		}
		// Stored before the request so the result handler can find it even if the answer comes
		// back quickly.
		callbacks.put(requestCode, callback);
		activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
	}

	public static void handlerPermissionResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		// Removed so each callback fires at most once; results for unknown codes are ignored.
		FGPermissionCallback callback = callbacks.remove(requestCode);
		if (callback == null) {
			return;
		}
		// An empty result array, as for a cancelled request, counts as denied; otherwise a single
		// non-granted entry turns the code to -1.
		int resultCode = grantResults.length == 0 ? RESULT_DENIED : RESULT_GRANTED;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				resultCode = RESULT_DENIED;
			}
		}
		callback.onPermissionCallback(requestCode, resultCode);
	}
}
