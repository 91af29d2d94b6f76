package com.fg.platform.constant;

/**
 * 游戏打点事件
 * 
 * 
 */
public class FGEventType {
	/** 事件类型 */
	public static int FG_EVENT_TYPE;
	/** 客户端初始化 */
	public static int FG_EVENT_TYPE_START = 1;
	/** 游客登入 */
	public static int FG_EVENT_TYPE_GUEST_LOGIN = 2;
	/** FB登陆 */
	public static int FG_EVENT_TYPE_FB_LOGIN = 3;
	/** 账号登入 */
	public static int FG_EVENT_TYPE_ACCOUNT_LOGIN = 4;
	/** Google+登陆 */
	public static int FG_EVENT_TYPE_NULL_LOGIN = 5;
	/*** 找回账号 */
	public static int FG_EVENT_TYPE_ACCOUNT_FIND = 6;
	/** 游客找回 */
	public static int FG_EVENT_TYPE_GUEST_FIND = 7;
	/** 游客绑定 */
	public static int FG_EVENT_TYPE_ACCOUNT_BIND = 8;
	/** 手机绑定 */
	public static int FG_EVENT_TYPE_PHONE_BIND = 9;
	/** 邮箱绑定 */
	public static int FG_EVENT_TYPE_EMAIL_BIND = 10;
	/** 开启购买提示Dialog */
	public static int FG_EVENT_TYPE_OPEN_PAY = 11;
	/** 开始购买物品 */
	public static int FG_EVENT_TYPE_PURCHASE_ITEM = 12;
	/** 选择发货 */
	public static int FG_EVENT_TYPE_OPEN_QUERY_ORDER = 13;
	/** 确认发货 */
	public static int FG_EVENT_TYPE_PURCHASE_SUCCESS = 14;
	/** 开启客服中心 */
	public static int FG_EVENT_TYPE_OPEN_CS = 15;
	/** 绑定游客 */
	public static int FG_EVENT_TYPE_GUEST_BIND = 16;
	/** 切换服务器 */
	public static int FG_EVENT_TYPE_SWITCH_SERVER = 17;
	/** facebook分享 */
	public static int FG_EVENT_TYPE_FB_SHARE = 18;
	/** facebook邀请 */
	public static int FG_EVENT_TYPE_FB_INVITE = 19;
	/** 创建角色 */
	public static int FG_EVENT_TYPE_CREATE_ROLE = 20;
	/** 登出游戏 */
	public static int FG_EVENT_TYPE_LOGOUT = 21;
	/** 开始游戏 */
	public static int FG_EVENT_TYPE_START_GAME = 22;
	/** 选择角色 */
	public static int FG_EVENT_TYPE_SELECT_ROLE = 23;
	/** Facebook绑定 */
	public static int FG_EVENT_TYPE_FACEBOOK_BIND = 24;
	/** Google获取购买项返回成功 */
	public static int FG_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS = 25;
	/** 获得订单号成功 */
	public static int FG_EVEVT_TYPE_GET_FG_ORDER_SUCCESS = 26;
	/** google完成最后一次消費 */
	public static int FG_EVEVT_TYPE_FG_CONSUME_SUCCESS = 27;
}
