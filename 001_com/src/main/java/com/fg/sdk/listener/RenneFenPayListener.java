package com.fg.sdk.listener;

/**
 * 支付结果, point 为到账点数
 */
public interface RenneFenPayListener {
	void onPayResult(boolean isSuccess, int point);
}
