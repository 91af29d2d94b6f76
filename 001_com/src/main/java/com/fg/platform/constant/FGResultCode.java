/*
 * Defines named int constants for the result codes of requests. By their comments, the 1000s are
 * login success, the 2000s cover login, registration and binding outcomes, 3007 is an earlier
 * Facebook binding error, and the 3500s report server version checks. 201 and 203 ask for email or
 * phone binding, 404 and 9999 both mark a timeout, and 5001 is a wrong password. Each constant's
 * name ends in its own number, so matching a code is a plain int comparison.
 */
package com.fg.platform.constant;

/**
 * 请求结果代码
 * 
 * 
 */

public class FGResultCode {

	/**
	 * 登入成功 首次登入
	 */
	public static final int FG_RESULT_CODE_1000 = 1000;
	/**
	 * These two codes have no description. As with the others, the name repeats the number, so
	 * changing the value without renaming the constant would leave the name wrong.
	 */
	public static final int FG_RESULT_CODE_1001 = 1001;
	public static final int FG_RESULT_CODE_1008 = 1008;

	/**
	 * Facebook登录失败
	 */
	public static final int FG_RESULT_CODE_2001 = 2001;

	/**
	 * 游客登入失败
	 */
	public static final int FG_RESULT_CODE_2003 = 2003;

	/**
	 * 账号未註册,转入注册
	 */
	public static final int FG_RESULT_CODE_2004 = 2004;
	/**
	 * 第三方渠道登入失败
	 */
	public static final int FG_RESULT_CODE_2005 = 2005;
	/**
	 * 账号已存在不能注册
	 */
	public static final int FG_RESULT_CODE_2006 = 2006;
	/**
	 * controller异常
	 */
	public static final int FG_RESULT_CODE_2008 = 2008;

	/**
	 * 需要绑定手机,转入绑手机页面
	 */
	public static final int FG_RESULT_CODE_LOGIN_BINDING_PHONE = 203;

	/**
	 * 需要绑定邮箱,转入绑邮箱页面
	 */
	public static final int FG_RESULT_CODE_LOGIN_BINDING_EMAIL = 201;
	/**
	 * 手机验证码请求成功
	 */
	public static final int FG_RESULT_CODE_2009 = 2009;

	/***
	 * 注册会员 邮箱类型需要寄信
	 */
	public static final int FG_RESULT_CODE_2011 = 2011;

	/**
	 * 游客转Email
	 */
	public static final int FG_RESULT_CODE_2012 = 2012;

	/**
	 * NOT_FOUNT_USER(2013, "找不到用户"),
	 */
	public static final int FG_RESULT_CODE_2013 = 2013;
	/**
	 * 第三方账号重复
	 */
	public static final int FG_RESULT_CODE_2014 = 2014;

	/**
	 * Email 账号登入错误
	 */
	public static final int FG_RESULT_CODE_2015 = 2015;
	/**
	 * 邮箱账号重复
	 */
	public static final int FG_RESULT_CODE_2016 = 2016;
	/**
	 * 手机号重复
	 */
	public static final int FG_RESULT_CODE_2017 = 2017;
	/**
	 * 已经绑定过手机号
	 */
	public static final int FG_RESULT_CODE_2019 = 2019;
	/**
	 * 第三方Facebook 已經綁定過 返回錯誤 Old
	 */
	public static final int FG_RESULT_CODE_3007 = 3007;
	/**
	 * 检查服务器版本新版本
	 */
	public static final int FG_RESULT_CODE_3501 = 3501;

	/**
	 * 检查服务器版本旧版本
	 */
	public static final int FG_RESULT_CODE_3502 = 3502;

	/**
	 * 检查服务器版本错误
	 */
	public static final int FG_RESULT_CODE_3504 = 3504;

	/**
	 * 检查服务器版本维修
	 */
	public static final int FG_RESULT_CODE_3505 = 3505;
	/**
	 * 檢核服務器版本 服務器資訊過期
	 */
	public static final int FG_RESULT_CODE_3507 = 3507;

	/**
	 * 操作超时
	 */
	public static final int FG_RESULT_CODE_404 = 404;
	/**
	 * 會員登入密碼错误
	 */
	public static final int FG_RESULT_CODE_5001 = 5001;
	/**
	 * 操作超时
	 */
	public static final int FG_RESULT_CODE_9999 = 9999;

}
