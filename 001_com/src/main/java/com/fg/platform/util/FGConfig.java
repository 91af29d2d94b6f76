/*
 * Holds the SDK's shared configuration as static fields of one class: a storage directory, service
 * host addresses, and endpoint addresses built from those hosts. It also holds numeric codes for
 * login, binding, payment and web-page kinds, request parameter and response key names, layout
 * design sizes and database file names. The only logic is string concatenation during class
 * initialization, so every derived endpoint is fixed when the class is first loaded. Final
 * primitive and string fields are compile-time constants copied into the code that reads them,
 * while non-final fields are read at run time and can be reassigned.
 */
package com.fg.platform.util;

import android.os.Environment;

import java.io.File;

/**
 * ◆◆SDK配置信息◆◆
 */
public class FGConfig {
    /**
     * Built once during class initialization from the external storage root; the trailing
     * separator lets a bare file name be appended directly. The value is captured at load time, so
     * a later change in storage state does not update it.
     */
    public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "sdkvendor" + File.separator;
    /**
     * A bare file name with no directory part; it is not final, so it can be reassigned at run
     * time.
     */
    public static String FG_MACHINE_CODE_FILE = "machine_code.file";

    public static final String FG_ANDROID = "GD";
    public static final String FG_ANDROID_GP = "Google";
    public static final String FG_COMEFROM = "android";// 来源渠道
    public static final String TTZ_COMEFROM = "tiantianzuan";// 来源渠道
    /**
     * As a final boolean constant, this value is copied into callers when they are compiled, so
     * changing it takes effect only after those callers are recompiled; the same holds for every
     * final int, float and String in this class.
     */
    public static final boolean isShowLoginMore = false;
    /**
     * The two binding modes are distinct small values, 1 for login and 2 for trial.
     */
    public static final int FG_TRIAL_BINDING = 0x02;
    public static final int FG_LOGIN_BINDING = 0x01;

    /**
     * Five codes from 1 to 5, each naming one kind of web page; the values must stay unique so a
     * single int identifies the page.
     */
    public static final int FG_FROM_WEB_PRIVACY = 0x01; //隐私条款
    public static final int FG_FROM_WEB_SERVICE = 0x02; //服务条款
    public static final int FG_FROM_WEB_RULES = 0x03; // 用户协议(SurateCara)
    public static final int FG_FROM_WEB_CLAUSE = 0x04; //新用户注册条款
    public static final int FG_FROM_WEB_NOTICE = 0x05; // 系统公告
    /**
     * All four regional privacy constants hold the same address, and the four service-terms
     * constants below likewise share one address, so choosing between regions currently yields the
     * same page.
     */
    public static final String PRIVACY_EN = "http://member.sdkhost.example/sdk/company/about/privacy.jsp";
    public static final String PRIVACY_TW = "http://member.sdkhost.example/sdk/company/about/privacy.jsp";
    public static final String PRIVACY_KR = "http://member.sdkhost.example/sdk/company/about/privacy.jsp";
    public static final String PRIVACY_TH = "http://member.sdkhost.example/sdk/company/about/privacy.jsp";
    public static final String SERVICE_TERMS_EN = "http://member.sdkhost.example/sdk/company/about/sgz_tou.jsp";
    public static final String SERVICE_TERMS_TW = "http://member.sdkhost.example/sdk/company/about/sgz_tou.jsp";
    public static final String SERVICE_TERMS_KR = "http://member.sdkhost.example/sdk/company/about/sgz_tou.jsp";
    public static final String SERVICE_TERMS_TH = "http://member.sdkhost.example/sdk/company/about/sgz_tou.jsp";
    public static final String SURAT_CARA_KR = "";
    public static final String SURAT_CARA_TW = "https://www.portal-tw.example/CH/suratcara.html";
    public static final String SURAT_CARA_TH = "https://www.portal-tw.example/TH/suratcara.html";
    public static final String SURAT_CARA_EN = "https://www.portal-tw.example/EN/suratcara.html";

    /**
     * Unlike FG_LOGIN_KEY below, this key is not final, so code may replace it at run time.
     */
    public static String LOGIN_KEY = "LOGIN_KEY_PLACEHOLDER";
    public static final String FG_LOGIN_KEY = "FG_LOGIN_KEY_PLACEHOLDER";
    /**
     * These host fields must stay declared above the endpoint fields that concatenate them: static
     * fields initialize in textual order, and a host read before its own initializer would still
     * be null, producing strings like "null/user/freeLogin".
     */
    public static String FG_XMUSER = "http://login.sdkhost.example";
    public static String FG_XMDATA = "http://base.sdkhost.example";
    public static String FG_XMCUSTOMER = "http://customer.sdkhost.example";
    public static String FG_XMACTIVITY = "http://activity.sdkhost.example";
    public static String FG_XMPAY = "http://iap.sdkhost.example";
    public static String FG_XMERRORLOG = "https://xmerrorlog.services.example";// 日志系统(错误日志)
    public static String FG_XMLOG = "https://xmlog.services.example";// 日志系统(游戏日志)
    public static String FG_XMADV = "https://xmadv.services.example";// 统计
    /* TW */
    public static String FG_XMUSER_TW = "https://twuser.services.example";
    public static String FG_XMDATA_TW = "https://twdata.services.example";
    public static String FG_XMCUSTOMER_TW = "https://twcustomer.services.example";
    public static String FG_XMACTIVITY_TW = "https://twactivity.services.example";
    public static String FG_XMPAY_TW = "https://twpay.services.example";
    public static String FG_XMERRORLOG_TW = "https://twerrorlog.services.example";// 日志系统(错误日志)
    public static String FG_XMLOG_TW = "https://twlog.services.example";// 日志系统(游戏日志)
    public static String FG_XMADV_TW = "https://twadv.services.example";// 统计

    /**
     * Every endpoint is a non-final string concatenated once when the class loads, so reassigning
     * FG_XMUSER or another host afterwards does not change any endpoint already built; for
     * example, setting FG_XMUSER to FG_XMUSER_TW later leaves this field on the default host, and
     * each endpoint would need reassigning as well.
     */
    public static String FG_LOGIN_FREE = FGConfig.FG_XMUSER + "/user/freeLogin";// 游客登录
    public static String FG_LOGIN_TRIAL = FGConfig.FG_XMUSER + "/user/tourLogin";// 游客登录-指定sitecode和username
    public static String FG_LOGIN_THIRD = FGConfig.FG_XMUSER + "/user/tpLogin";// 第三方登录
    public static String FG_LOGIN_MEMBER = FGConfig.FG_XMUSER + "/user/phEmailLogin";// 会员登录,电邮/电话登录
    public static String FG_REGIST = FGConfig.FG_XMUSER + "/user/regist";// 注册会员,phone/email注册
    public static String FG_FORGET_SEND_EMAIL = FGConfig.FG_XMUSER + "/user/forgetPwdMail";// 发送重设密码邮件
    public static String FG_FORGET_PASSWORD = FGConfig.FG_XMUSER + "/user/forgotPwd";// 重设密码
    public static String FG_LOGIN_BINDING_EMAIL = FGConfig.FG_XMUSER + "/user/emailBind";// 电邮绑定/帐号
    public static String FG_LOGIN_BINDING_PHONE = FGConfig.FG_XMUSER + "/user/mobileBind";// 手机绑定/帐号
    public static String FG_LOGIN_BINDING_FACEBOOK = FGConfig.FG_XMUSER + "/user/tourBindFB";// 绑定Facebook帐号
    public static String FG_CHECK_UID = FGConfig.FG_XMUSER + "/user/checkTouristPwd";// 验证是否提交快速登陆码
    public static String FG_FIND_UID_BINDING_EMAIL = FGConfig.FG_XMUSER + "/user/forgotNEmailBind";// 绑定邮箱找回快速登录码
    public static String FG_FIND_UID_BINDING_MOBILE = FGConfig.FG_XMUSER + "/user/forgotNMobileBind";// 绑定手机号找回快速登录码

    /**
     * The question type list comes from the data host, while the question endpoints that follow
     * use the customer host.
     */
    public static String GET_QUESTION_TYPE_LIST = FGConfig.FG_XMDATA + "/enum/getCustomerType";// 获取问题类型列表
    public static String GET_QUESTION_LIST = FGConfig.FG_XMCUSTOMER + "/gameQuestion/question/list";// 获取问题列表
    public static String SEND_QUESTION = FGConfig.FG_XMCUSTOMER + "/gameQuestion/question/save";// 提交问题
    public static String GET_QA_LIST = FGConfig.FG_XMCUSTOMER + "/gameQuestion/answer/list";// 获取一个问题的对话集
    public static String CS_SCORE = FGConfig.FG_XMCUSTOMER + "/gameQuestion/question/mark";// 用户评价对话集
    public static String CS_SAVE = FGConfig.FG_XMCUSTOMER + "/gameQuestion/answer/save";// 用户提交追问/解决

    public static String GET_SERVICE_LIST = FGConfig.FG_XMDATA + "/server/get/server/list";// 获取游戏区服列表
    public static String APPOIT_SERVER = FGConfig.FG_XMDATA + "/server/get/appoint/server";// 获取指定区服列表
    public static String SAVE_SERVER = FGConfig.FG_XMDATA + "/server/setNearestServer";// 缓存最近登录区服
    public static String GET_STORES = FGConfig.FG_XMDATA + "/data/getStoreList";
    public static String FG_SYSTEM_MESSAGE = FGConfig.FG_XMDATA + "/data/getGameMessage";// 系统消息
    /**
     * Gift list and gift code both use the activity host, while the server check between them uses
     * the data host.
     */
    public static String FG_GAME_GIFT_LIST = FGConfig.FG_XMACTIVITY + "/active/getGamePackage";// 获取游戏礼包码列表
    public static String FG_CHECK_SERVER = FGConfig.FG_XMDATA + "/server/check";// 区服检测
    public static String FG_GET_GAME_GIFT = FGConfig.FG_XMACTIVITY + "/active/getGamePackageNum";// 获取游戏礼包码
    public static String FG_RESET_PASSWORD = FGConfig.FG_XMUSER + "/user/changePwd";// 修改密码
    public static String FG_GET_PHONE_AREA = FGConfig.FG_XMDATA + "/enum/getPhoneArea";// 获取电话区号
    public static String FG_GET_PAY_LIST = FGConfig.FG_XMDATA + "/payChannel/getGamePayChannel";// 根据渠道和项目获取该游戏支持的支付方式
    public static String FG_GET_ITEM_LIST = FGConfig.FG_XMDATA + "/item/get/itemList";// 获取区服下商品列表
    /**
     * Order, payment and missed-payment endpoints share the pay host and differ only in path; the
     * same three-step pattern repeats for the other payment channels below.
     */
    public static String FG_GET_ORDER = FGConfig.FG_XMPAY + "/google/order";// 下单
    public static String FG_PAY = FGConfig.FG_XMPAY + "/google/pay";// 充值
    public static String FG_PAY_MISS = FGConfig.FG_XMPAY + "/google/pay4miss";// 谷歌支付补单,小额补单
    /**
     * Holds the same path on the same host as FG_LOGIN_TRIAL.
     */
    public static String TEST_TOUR_LOGIN_URL = FGConfig.FG_XMUSER + "/user/tourLogin";
    public static String ERR_LOG_URL = FGConfig.FG_XMERRORLOG + "/errorlog/sdk";
    public static String EVENT_LOG_URL = FGConfig.FG_XMLOG + "/log/db";
    public static String FG_FORGET_SMS = FGConfig.FG_XMUSER + "/user/forgetPwdSMS";// 修改密码-手机号发送短信
    public static String FG_BIND_SMS = FGConfig.FG_XMUSER + "/user/userBindSMS";// 绑定-手机号发送短信
    public static String FG_BIND_VALID_SMS = FGConfig.FG_XMUSER + "/user/validsms";// 绑定-手机号发送短信验证
    public static String FG_VALID_EMAIL = FGConfig.FG_XMUSER + "/user/validmail";// 绑定-邮箱验证
    public static String FG_ADV_START = FGConfig.FG_XMADV + "/adv/openApps";//统计上报
    public static String FG_TTZ_ORDER = FGConfig.FG_XMPAY + "/ttz/order";// TTZ下单
    public static String FG_TTZ_PAY = FGConfig.FG_XMPAY + "/ttz/pay";// TTZ充值
    public static String FG_TTZ_PAY4MISS = FGConfig.FG_XMPAY + "/ttz/pay4miss";// TTZ补单
    public static String FG_GET_ALI_ORDER = FGConfig.FG_XMPAY + "/alipay/order";// 支付宝下单
    public static String FG_GET_ALI_PAY = FGConfig.FG_XMPAY + "/alipay/pay";// 支付宝充值校验
    public static String FG_GET_WECHAT_ORDER = FGConfig.FG_XMPAY + "/wechat/order";// 微信下单
    public static String FG_GET_WECHAT_PAY = FGConfig.FG_XMPAY + "/wechat/pay";// 微信充值校验

    /**
     * Login type codes run from 1 to 5.
     */
    public static final int FG_LOGIN_TYPE_FACEBOOK = 1;
    public static final int FG_LOGIN_TYPE_TRIAL = 2;
    public static final int FG_LOGIN_TYPE_EMAIL = 3;
    public static final int FG_LOGIN_TYPE_PHONE = 4;
    public static final int FG_LOGIN_TYPE_GOOGLE = 5;
    /**
     * Binding codes are a separate set: email 3 and phone 4 match the login codes, but Facebook
     * binding is 5, the same number as the Google login code, so a binding code and a login code
     * must not be compared with each other.
     */
    public static final int FG_BINDING_TYPE_FACEBOOK = 5;
    public static final int FG_BINDING_TYPE_EMAIL = 3;
    public static final int FG_BINDING_TYPE_PHONE = 4;

    // 支付方式
    public static final int FG_PAY_WEB = 1;
    /**
     * Payment method codes run from 0 to 3, with the Google Play method at 0.
     */
    public static final int FG_PAY_MORE = 2;
    public static final int FG_PAY_TTZ = 3;
    public static final int FG_PAY_GP = 0;
    /**
     * Evaluates to 20000; the trailing multiply by 1 leaves the value unchanged.
     */
    public static final int FG_PAY_TIME = 20 * 1000 * 1;
    /**
     * Parameter names are sent as given and compared case-sensitively, so the exact spelling
     * matters.
     */
    public static final String FG_PRO_ITEM_ID = "proItemid";
    public static final String FG_PARAMS_EMAIL = "email";// 电邮
    public static final String FG_PARAMS_USERID = "userId";
    public static final String FG_PARAMS_PASSWORD = "password";
    public static final String FG_PARAMS_SITECODE = "sitecode";// 站点
    public static final String FG_PARAMS_FBID = "fbid";
    public static final String FG_PARAMS_MACHINEID = "machineid";
    public static final String FG_PARAMS_THIRDID = "thirdid";
    /**
     * Same string as FG_PARAMS_SERVERCODE, so either constant produces the same parameter key.
     */
    public static final String FG_PARAMS_SERVER_CODE = "servercode";
    public static final String FG_PARAMS_SIGNATURE = "signature";
    public static final String FG_PARAMS_NEWPWD = "newPwd";// 新密码
    public static final String FG_PARAMS_VALIDCODE = "validCode";// 验证码
    public static final String FG_PARAMS_MARK = "mark";// 评价
    public static final String FG_PARAMS_CONTENT = "content";// 评价内容,提交追问
    public static final String FG_PARAMS_CODE = "code";
    public static final String FG_PARAMS_MAIL_CODE = "mailcode";// 邮箱验证码
    public static final String FG_PARAMS_TYPE = "type";
    public static final String FG_PARAMS_STATUS = "status";
    public static final String FG_PARAMS_TITLE = "title";
    public static final String FG_PARAMS_FILE = "file";// 附件
    public static final String FG_PARAMS_USERNAME = "username";// 用户名
    public static final String FG_PARAMS_PHONE = "mobile"; // 手机号
    public static final String FG_PARAMS_AREACODE = "areacode"; // 电话区号
    public static final String FG_PARAMS_GAMECODE = "gamecode";
    public static final String FG_PARAMS_TIMESTAMP = "timestamp";
    public static final String FG_PARAMS_COMEFROM = "comefrom";
    public static final String FG_PARAMS_CPU = "cpu";
    public static final String FG_PARAMS_CHANNEL = "channel";
    public static final String FG_PARAMS_TOKEN = "token";
    public static final String FG_PARAMS_VERSION = "version";
    public static final String FG_PARAMS_ID = "id";
    public static final String FG_PARAMS_PAGE_ID = "pageId";
    public static final String FG_PARAMS_PAGE_SIZE = "pageSize";
    public static final String FG_PARAMS_SHOWNAME = "showname";
    public static final String FG_PARAMS_SHOWID = "showid";
    public static final String FG_PARAMS_QPID = "qpid";
    public static final String FG_PARAMS_START_TIME = "startTime";
    public static final String FG_PARAMS_END_TIME = "endTime";
    public static final String FG_PARAMS_OLDPWD = "oldPwd";// 老密码
    public static final String FG_PARAMS_LANGUAGE = "language";// 语言类型
    /**
     * Differs from FG_PARAMS_ROLEID only by the capital I; the two are distinct keys.
     */
    public static final String FG_PARAMS_ROLE_ID = "roleid";// 角色id
    public static final String FG_PARAMS_ROLE_Name = "roleName";// 角色名
    public static final String FG_PARAMS_ROLEID = "roleId";// 角色id
    public static final String FG_PARAMS_RANDPWD = "randPwd";// 找回快速登录码
    public static final String FG_PARAMS_SMSCODE = "smscode";
    public static final String FG_PARAMS_PLATFORM = "platform";
    public static final String FG_PARAMS_ADVID = "advertisingId";
    public static final String FG_PARAMS_SERVERCODE = "servercode";
    public static final String FG_PARAMS_SESSIONID = "sessionid";
    public static final String FG_PARAMS_TTZ_ITEMID = "itemid";// 天天赚充值接口的itemid

    /**
     * Same string as FG_PARAMS_TYPE.
     */
    public static final String FG_VALUE_TYPE = "type";
    /**
     * Short text identifiers for login sources, separate from the numeric login type codes above.
     */
    public static final String FG_VALUE_FACEBOOK = "fb";
    public static final String FG_VALUE_GOOGLE = "g+";
    public static final String FG_VALUE_GAMEDREAMER = "gd";

    /**
     * Keys read from response objects; FG_VALUE_CODE has the same text as FG_PARAMS_CODE.
     */
    public static final String FG_VALUE_COUNT = "count";
    public static final String FG_VALUE_DATA = "data";
    public static final String FG_VALUE_CODE = "code";
    public static final String FG_VALUE_MESSAGE = "message";

    public static final String FG_VALUE_USER = "user";
    public static final String FG_VALUE_USERNAME = "username";
    public static final String FG_VALUE_SERVER = "server";
    public static final String FG_VALUE_ANDROID = "android";

    public static final int REQUEST_CODE_ALERT = 901;
    /**
     * Declared as float so that an int divided by one of these is computed in floating point; for
     * example, 720 / designWidth gives about 0.667 instead of the 0 that integer division would
     * give.
     */
    public static final float designWidth = 1080;
    public static final float designHeight = 1920;
    /**
     * Window width and height are both 1020, unlike the 1080 by 1920 full design size.
     */
    public static final float designWindowWidth = 1020;//设计宽度(状态栏，导航栏部分)
    public static final float designWindowHeight = 1020;//设计高度(状态栏，导航栏部分)
    /**
     * Bare database file names; changing one makes the name refer to a different file.
     */
    public static final String FG_DB_NAME_LOGIN_RECORD = "login_record.db";
    public static final String FG_DB_USER_SERVER_RECORD = "user_server_record.db";
    public static final String FG_DB_CS_QUESTION_TYPE = "cs_quesiton_type.db";
    public static final String FG_DB_SYSTEM_MESSAGE_RECORD = "system_message_record.db";
    public static final String FG_DB_LOGIN_BINDING_RECORD = "login_binding_record.db";
    public static final String FG_DB_PHONE_AREA = "phone_area_code.db";

}
