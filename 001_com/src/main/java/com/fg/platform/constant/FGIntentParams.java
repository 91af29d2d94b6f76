package com.fg.platform.constant;

/**
 * Intent 传参参数
 * 
 * 
 */
public class FGIntentParams {
	/** UID绑定POST值 */
	public static final String FG_BINDING_TYPE = "type";
	/** account值 */
	public static final String FG_BINDING_SHOWID = "showid";
	/** 随机密码名称 */
	public static final String FG_BINDING_RANDPWD = "randPwd";
	/** BUNDLE传参名称 */
	public static final String FG_INTENT_BINFG_NAME = "name";
	/** 加载URL */
	public static final String FG_FROM_LOAD = "loadUrl";
	/** 服务器码 */
	public static final String FG_SERVER_CODE = "serverCode";
	/** 游戏和平台DATA通信 */
	public static final String FG_GAME_GIFT_DATA = "data";
	/** 从服务器获取的系统消息 */
	public static final String FG_SYSTEM_MESSAGE_DATA = "data";
}
