/*
 * Defines integer request codes as public static final constants with no behaviour. Their first
 * digit groups related calls: login in the 100s, binding and account recovery in the 200s,
 * questions in the 300s, and server, store and item lists in the 400s. Logs sit in the 500s, gifts
 * in the 600s, pay in the 700s and TTZ in the 800s. FGSDKTest.handlerResult routes on its own
 * literal codes, and none of those equal a value here.
 */
package com.fg.platform.constant;

public class FGRequestCode {
	/**
	 * Sits at 410 among the server and store codes, although the other question calls use the
	 * 300s.
	 */
	public static final int FG_REQUESTION_CODE_GET_QUESTION_TYPE_LIST = 410;
	public static final int FG_ERR_LOG = 501;
	public static final int FG_EVENT_LOG = 502;
	public static final int FG_REQUEST_CODE_LOGIN_TRIAL= 101;
	public static final int FG_REQUEST_CODE_LOGIN_THIRD = 102;
	public static final int FG_REQUEST_CODE_LOGIN_MEMBER = 103;
	public static final int FG_REQUEST_CODE_LOGIN_FREE = 104;
	/**
	 * Shares 104 with FG_REQUEST_CODE_LOGIN_FREE, so any comparison against the value matches both
	 * names.
	 */
	public static final int FG_REQUEST_CODE_REGIST= 104;
	public static final int FG_REQUEST_CODE_GET_QUESTION_LIST= 302;
	public static final int FG_REQUEST_CODE_GET_QA_LIST=303;
	public static final int FG_REQUEST_CODE_CS_SCORE=304;
	public static final int FG_REQUEST_CODE_SEND_QUESTION=305;
	public static final int FG_REQUEST_CODE_SAVE=306;
	/**
	 * Has four digits, so it falls outside the hundreds grouping its neighbours follow, and a
	 * range check on 300 to 399 would miss it.
	 */
	public static final int FG_REQUEST_CODE_REFRESH_MSG=3031;
	public static final int FG_REQUEST_CODE_GET_SERVICE_LIST=403;
	public static final int FG_REQUEST_CODE_APPOIT_SERVER=402;
	public static final int FG_REQUEST_CODE_CHECK_SERVER=404;
	public static final int FG_REQUEST_CODE_GET_PHONE_AREA=409;
	public static final int FG_REQUEST_CODE_SYSTEM_MESSAGE=408;
	public static final int FG_REQUEST_CODE_GET_STORES=407;
	public static final int FG_REQUEST_CODE_FG_PAY_GET_ITEM_LIST=405;
	public static final int FG_REQUEST_CODE_FG_PAY_GET_GP_ITEM_LIST=406;
	public static final int FG_REQUEST_CODE_SAVE_SERVER=411;
	public static final int FG_REQUEST_CODE_FG_GET_ORDER=703;
	public static final int FG_REQUEST_CODE_FG_PAY=704;
	public static final int FG_REQUEST_CODE_FG_PAY_RETRY=705;
	public static final int FG_REQUEST_CODE_FG_PAY_MISS=706;
	public static final int FG_REQUEST_CODE_FG_PAY_CONSUME_ALL=707;
	public static final int FG_REQUEST_CODE_FG_PAY_CANCEL=708;
	/**
	 * Starts the 800s group that holds the three TTZ order and pay codes.
	 */
	public static final int FG_REQUEST_CODE_FG_TTZ_ORDER= 801;
	public static final int FG_REQUEST_CODE_FG_TTZ_PAY = 802;
	public static final int FG_REQUEST_CODE_FG_TTZ_PAY4MISS = 803;
	public static final int FG_REQUEST_CODE_GAME_GIFT_LIST = 601;
	public static final int FG_REQUEST_CODE_GET_GAME_GIFT = 602;
	public static final int FG_REQUEST_CODE_FG_RESET_PASSWORD = 208;
	public static final int FG_REQUEST_CODE_CHECK_UID = 209;
	public static final int FG_REQUEST_CODE_FORGET_PASSWORD = 207;
	public static final int FG_FORGET_SMS = 202;
	public static final int FG_REQUEST_CODE_LOGIN_BINDING_EMAIL = 201;
	public static final int FG_REQUEST_CODE_LOGIN_BINDING_PHONE = 203;
	public static final int FG_REQUEST_CODE_FIND_UID_BINDING_MOBILE = 204;
	public static final int FG_REQUEST_CODE_FIND_UID_BINDING_EMAIL = 205;
	public static final int FG_REQUEST_CODE_LOGIN_BINDING_FACEBOOK=217;
	public static final int FG_BIND_SMS = 210;
	public static final int FG_VALID_SMS = 211;
	public static final int FG_REQUEST_CODE_SEND_EMAIL = 212;
	public static final int FG_REQUEST_CODE_VALID_EMAIL = 213;
	/**
	 * Equals FG_REQUEST_CODE_VALID_EMAIL at 213, so mapping the value back to a name cannot give a
	 * single constant.
	 */
	public static final int FG_ADV_START = 213;
}
