package com.fg.platform.permission;

/**
 * 权限申请结果回调
 */
public interface FGPermissionCallback {
	/**
	 * @param resultCode 0 全部已授权, -1 有权限被拒绝
	 */
	void onPermissionCallback(int requestCode, int resultCode);
}
