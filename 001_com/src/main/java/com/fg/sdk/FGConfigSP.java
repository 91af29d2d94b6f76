/*
 * Reads and writes three SDK settings in the private "fg_config" preferences file; each setter
 * writes one key with commit, which returns only after the write has finished.
 */
package com.fg.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 配置(SharedPreferences): 接口地址类型、公告地址、语言
 */
public class FGConfigSP {
	private static final String SP_NAME = "fg_config";
	private static final String KEY_URL_TYPE = "gdUrlType";
	private static final String KEY_NOTICE_URL = "noticeUrl";
	private static final String KEY_LANGUAGE = "language";

	private SharedPreferences sp;

	public FGConfigSP(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 接口地址类型: 1 使用台湾地址(见 FGUtil.setUrlType), 其他使用默认地址
	 */
	public int getGDUrlType() {
		// Returns 0 when no type has ever been stored.
		return sp.getInt(KEY_URL_TYPE, 0);
	}

	public void setGDUrlType(int urlType) {
		sp.edit().putInt(KEY_URL_TYPE, urlType).commit();
	}

	public String getNoticeUrl() {
		// Null until a notice URL has been stored.
		return sp.getString(KEY_NOTICE_URL, null);
	}

	public void setNoticeUrl(String noticeUrl) {
		sp.edit().putString(KEY_NOTICE_URL, noticeUrl).commit();
	}

	/**
	 * 语言, 如 zh_CN; 未设置时为 null
	 */
	public String getLanguage() {
		return sp.getString(KEY_LANGUAGE, null);
	}

	public void setLanguage(String language) {
		sp.edit().putString(KEY_LANGUAGE, language).commit();
	}
}
