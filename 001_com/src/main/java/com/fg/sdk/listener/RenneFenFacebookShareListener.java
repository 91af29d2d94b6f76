/*
 * Single callback passing the share result as an int code.
 */
package com.fg.sdk.listener;

/**
 * Facebook 分享结果
 */
public interface RenneFenFacebookShareListener {
	void onFacebookShare(int shareCode);
}
