/*
 * Keeps one JSON string in a private preferences file and reads it back as a string map. Each save
 * replaces the previous value.
 */
package com.fg.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存最近一次 Google 支付的平台订单({"orderId","sv"} JSON), 消耗后补单时使用
 */
public class FGDataSharedPreferences {

	private static final String PREFERENCES_NAME = "fg_pay_data";
	private static final String KEY_DATA = "data";
	private SharedPreferences preferences;

	public FGDataSharedPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public void save(String json) {
		// commit writes synchronously, so the value is on disk before save returns.
		preferences.edit().putString(KEY_DATA, json).commit();
	}

	/**
	 * 没有保存过时返回空 Map
	 */
	public Map<String, String> get() {
		String json = preferences.getString(KEY_DATA, null);
		// Nothing saved yet gives a new empty map, so callers can call get on it without a null
		// check.
		if (json == null) {
			return new HashMap<String, String>();
		}
		// fastjson parses the text into a HashMap of strings; text that is not such an object
		// fails here.
		return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
		});
	}
}
