package com.fg.sdk.dto;

/**
 * 游戏 HTTP 回调(onHttpSuccess/onHttpError)的数据
 */
public class FGData {

	public FGData() {
	}
}
