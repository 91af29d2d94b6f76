/*
 * Loads the game's key=value settings from the raw resource fg_game_settings into one static
 * Properties shared by every caller. init reads the file, stores the URL type and notice URL in
 * the SDK config, gives the version to FGApplication and then calls FGUtil.setUrlType. getSetting
 * loads the file lazily if init has not run yet.
 */
package com.fg.platform.app;

import android.content.Context;

import com.fg.core.FGApplication;
import com.fg.platform.util.FGUtil;
import com.fg.sdk.FGConfigSP;
import com.fg.sdk.FGLib;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SDK 初始化: 读取游戏随包的配置文件 res/raw/fg_game_settings(key=value)
 */
public class FGApp {
	/** 配置文件名(raw 资源名) */
	public static final String SETTINGS_NAME = "fg_game_settings";

	public static final String KEY_GAME_CODE = "gameCode";
	public static final String KEY_PLATFORM = "platform";
	public static final String KEY_LANGUAGE = "language";
	public static final String KEY_GAME_NAME = "gameName";
	public static final String KEY_ORIENTATION_LOGIN = "orientationLogin";
	public static final String KEY_ORIENTATION_PAY = "orientationPay";
	public static final String KEY_VERSION = "version";
	public static final String KEY_URL_TYPE = "urlType";
	public static final String KEY_NOTICE_URL = "noticeUrl";

	private static Properties settings;

	/**
	 * 读取配置; 接口地址类型与公告地址存入 SDK 配置, 版本号交给 FGApplication, 然后按地址类型设置接口地址
	 */
	public static void init(Context context) {
		settings = load(context);
		FGConfigSP sp = FGLib.getInstance().getConfigSP(context);
		// A missing urlType defaults to "0"; the value is trimmed before parsing, and anything
		// that is not an integer throws NumberFormatException.
		sp.setGDUrlType(Integer.parseInt(settings.getProperty(KEY_URL_TYPE, "0").trim()));
		sp.setNoticeUrl(settings.getProperty(KEY_NOTICE_URL));
		FGApplication.getInstance().setVersionCode(settings.getProperty(KEY_VERSION));
		// Runs last, after the URL type has been stored in the SDK config.
		FGUtil.setUrlType(context);
	}

	/**
	 * 配置项; 还未 init 时先读取配置文件
	 */
	public static String getSetting(Context context, String key) {
		// Lazy load without locking, so two threads calling at the same time may each load the
		// file, and the last one wins.
		if (settings == null) {
			settings = load(context);
		}
		return settings.getProperty(key);
	}

	private static Properties load(Context context) {
		Properties properties = new Properties();
		// getIdentifier returns 0 when no such raw resource exists, and openRawResource then
		// throws Resources.NotFoundException, which the IOException catch does not handle.
		int id = context.getResources().getIdentifier(SETTINGS_NAME, "raw", context.getPackageName());
		try (InputStream in = context.getResources().openRawResource(id)) {
			// Read through a UTF-8 reader because Properties.load on a bare stream would decode
			// the file as ISO-8859-1 and garble non-Latin values.
			properties.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
}
