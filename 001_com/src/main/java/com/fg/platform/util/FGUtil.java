/*
 * Static helpers for an Android SDK: they switch the app locale, pick a login-type icon, serialize
 * objects to JSON with fastjson, hide the soft keyboard, Base64-encode strings, choose legal-page
 * addresses from a language key, gather device identity data for emulator checks, and test whether
 * a package is installed. The only shared state is the set of static endpoint strings in FGConfig.
 * setUrlType rewrites those strings when the stored URL type is 1, so it must run before other
 * code reads them. getADUrl reads the same stored type itself and does not depend on that order.
 */
package com.fg.platform.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.fg.sdk.FGLib;
import com.fg.utils.ResLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FGUtil {

	/**
	 * The Resources' own Configuration object is changed in place and then applied with
	 * updateConfiguration. Later resource lookups through this Resources then resolve against the
	 * new locale.
	 */
	public static void setLanguage(Resources res, Locale locale) {
		Configuration config = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		config.locale = locale;
		res.updateConfiguration(config, dm);
	}

	/**
	 * 按登录类型设置图标: 1 Facebook, 2 试用, 3/4 会员, 5 Google
	 */
	public static void setLoginTypeIcon(int loginType, ImageView view) {
		// An unmatched login type sets no image, so the view keeps whatever drawable it already
		// had. The trial type uses a bitmap built by FGBitmap instead of a named drawable, and
		// email and phone share one drawable.
		String iconName = null;

		if(loginType == FGConfig.FG_LOGIN_TYPE_FACEBOOK){
			iconName = "fg_login_type_facebook";
			view.setImageDrawable(ResLoader.getDrawable(view.getContext(), iconName));
		}else if(loginType == FGConfig.FG_LOGIN_TYPE_TRIAL){
			view.setImageBitmap(FGBitmap.getTrialBitmap(view.getContext()));
		}else if(loginType == FGConfig.FG_LOGIN_TYPE_EMAIL || loginType == FGConfig.FG_LOGIN_TYPE_PHONE){
			iconName = "fg_login_type_gamedreamer";
			view.setImageDrawable(ResLoader.getDrawable(view.getContext(), iconName));
		}else if(loginType == FGConfig.FG_LOGIN_TYPE_GOOGLE){
			iconName = "fg_login_type_google";
			view.setImageDrawable(ResLoader.getDrawable(view.getContext(), iconName));
		}

	}

	/**
	 * object(属性名称: 类名小写)(Json格式)
	 */
	public static String toJson(Object... obj) {
		// Keys are lowercased simple class names, so toJson(user, role) with classes User and Role
		// gives {"user":…,"role":…}. Two arguments of the same class collide, and the later one
		// wins. A null argument throws NullPointerException at getClass. HashMap gives no key
		// order.
		Map<String, Object> map = new HashMap<String, Object>();
		for (Object o : obj) {
			map.put(o.getClass().getSimpleName().toLowerCase(), o);
		}
		return JSON.toJSON(map).toString();
	}
	
	/**
	 * 标准json格式
	 */
	public static String toExtraJson(Object obj) {
		return JSON.toJSON(obj).toString();
	}
	
	/**
	 * key(属性name)(Json格式)
	 */
	public static String toExtraJson(String key, Object obj) {
		// The single entry wraps obj under the caller's key, unlike toJson, which derives keys
		// from class names.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, obj);
		return JSON.toJSON(map).toString();
	}
	
	/**
	 * 隐藏软键盘
	 * @param context
	 * @param edittext
	 */
	public static void hideSoftInput(Context context, View edittext) {
		// A flags value of 0 hides the keyboard with no extra conditions. The view supplies the
		// window token.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}

	/**
	 * getBytes and new String use the platform default charset. Base64.DEFAULT wraps output lines
	 * and ends with a newline, so callers comparing encoded text must allow for that.
	 */
	public static String base64Encode(String str) {
		return new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
	}
	public static String base64Decode(String str) {
		// Malformed input, such as bad padding, makes Base64.decode throw
		// IllegalArgumentException.
		return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
	}

	/**
	 * The returned address is the same for every key, but the key must be non-null because
	 * equalsIgnoreCase is called on it.
	 */
	public static String getPrivacy(String languageKeyStr){
		if(!languageKeyStr.equalsIgnoreCase("zh_CN") && !languageKeyStr.equalsIgnoreCase("zh_TW")
				&& !languageKeyStr.equalsIgnoreCase("zh_HK") && !languageKeyStr.equalsIgnoreCase("th_TH")
				&& !languageKeyStr.equalsIgnoreCase("ko_KR")){
		}
		return "http://member.publisher.example/sdk/company/about/privacy.jsp";
	}

	/**
	 * As with getPrivacy, every non-null key yields one fixed address, and a null key throws
	 * NullPointerException.
	 */
	public static String getServiceterms(String languageKeyStr){
		if(!languageKeyStr.equalsIgnoreCase("zh_CN") && !languageKeyStr.equalsIgnoreCase("zh_TW")
				&& !languageKeyStr.equalsIgnoreCase("zh_HK") && !languageKeyStr.equalsIgnoreCase("th_TH")
				&& !languageKeyStr.equalsIgnoreCase("ko_KR")){
		}
		return "http://member.publisher.example/sdk/company/about/sgz_tou.jsp";
	}

	public static String getSuratcara(String languageKeyStr){
		// Any key not matched below keeps this default, and matching ignores case. For example,
		// "ZH_tw" gives the CH page, "th_TH" the TH page, "ko_KR" an empty string, and "en_US"
		// this default.
		String str = "https://www.studio.example/EN/suratcara.html";
		if(languageKeyStr.equalsIgnoreCase("zh_CN") || languageKeyStr.equalsIgnoreCase("zh_TW") || languageKeyStr.equalsIgnoreCase("zh_HK")){
			str = "https://www.studio.example/CH/suratcara.html";
		}else if(languageKeyStr.equalsIgnoreCase("th_TH")){
			str = "https://www.studio.example/TH/suratcara.html";
		}else if(languageKeyStr.equalsIgnoreCase("ko_KR")){
			str = "";
		}
		return str;
	}

	/**
	 * 进行模拟器的检测
	 */

	public static Map<String,String> getAndroidEmulatorData(Context context)
	{

		// Every value in the returned map is non-null: serial, IMEI and operator fall back to an
		// empty string when absent.
		Map<String,String> map = new HashMap<String,String>();
		String androidSerial = Build.SERIAL;//设置:序列号 --- 读取手机硬件序列号编号
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// This needs READ_PHONE_STATE; without it (or where the platform restricts device ids) it
		// throws SecurityException, and the IMEI is left empty.
		String androidIMEI = null;
		try {
			androidIMEI = tm.getDeviceId();//IMEI码,必须使用android.permission.READ_PHONE_STATE
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		String androidNetworkOperator = tm.getNetworkOperatorName();
		// Seven build fields are joined with " , " and lowercased, so callers can match substrings
		// without caring about case.
		String androidBuildDetails = ( Build.FINGERPRINT + " , " + Build.DEVICE + " , " +
					Build.MODEL + " , " + Build.BRAND + " , " + Build.PRODUCT + " , " +
					Build.MANUFACTURER+ " , " + Build.HARDWARE ).toLowerCase();
		if(androidSerial == null){
			androidSerial = "";
		}
		map.put("androidSerial", androidSerial);
		if(androidIMEI == null){
			androidIMEI = "";
		}
		map.put("androidIMEI", androidIMEI);
		if(androidNetworkOperator == null){
			androidNetworkOperator = "";
		}
		map.put("androidNetworkOperator", androidNetworkOperator);
		map.put("androidBuildDetails", androidBuildDetails);
		return map;
	}

	public static void setUrlType(Context context){
		// The type comes from the config preferences held by the FGLib singleton. Only type 1
		// rewrites the fields. Any other value leaves them as they are, so a later call with
		// another type does not restore values that an earlier type-1 call replaced.
		int type = FGLib.getInstance().getConfigSP(context).getGDUrlType();
		if(type==1){
			// Each endpoint is a regional base plus a fixed path. The bases are grouped by
			// service: user, data, customer, activity, pay, error log, event log and ad.
			FGConfig.FG_LOGIN_FREE = FGConfig.FG_XMUSER_TW+"/user/freeLogin";//免费登录
			FGConfig.FG_LOGIN_TRIAL =FGConfig.FG_XMUSER_TW+ "/user/tourLogin";//试用
			FGConfig.FG_LOGIN_THIRD =FGConfig.FG_XMUSER_TW+ "/user/tpLogin";//第三方或试用绑定第三方
			FGConfig.FG_LOGIN_MEMBER = FGConfig.FG_XMUSER_TW+ "/user/phEmailLogin";//邮箱
			FGConfig.FG_FORGET_SEND_EMAIL = FGConfig.FG_XMUSER_TW+ "/user/forgetPwdMail";//邮箱发送邮件
			FGConfig.FG_FORGET_PASSWORD = FGConfig.FG_XMUSER_TW+ "/user/forgotPwd";//忘记密码
			FGConfig.FG_LOGIN_BINDING_EMAIL = FGConfig.FG_XMUSER_TW+ "/user/emailBind";//绑定邮箱
			FGConfig.FG_LOGIN_BINDING_PHONE = FGConfig.FG_XMUSER_TW+ "/user/mobileBind";//绑定手机
			FGConfig.FG_LOGIN_BINDING_FACEBOOK = FGConfig.FG_XMUSER_TW+ "/user/tourBindFB";//绑定FaceBook
			FGConfig.FG_CHECK_UID = FGConfig.FG_XMUSER_TW+ "/user/checkTouristPwd";//检测试用账号密码
			FGConfig.FG_FIND_UID_BINDING_EMAIL = FGConfig.FG_XMUSER_TW+ "/user/forgotNEmailBind";//邮箱找回UID
			FGConfig.FG_FIND_UID_BINDING_MOBILE = FGConfig.FG_XMUSER_TW+ "/user/forgotNMobileBind";//手机找回UID
			FGConfig.GET_QUESTION_TYPE_LIST = FGConfig.FG_XMDATA_TW+ "/enum/getCustomerType";//获取问题型列表
			FGConfig.GET_QUESTION_LIST = FGConfig.FG_XMCUSTOMER_TW+ "/gameQuestion/question/list";//获取问题列表
			FGConfig.SEND_QUESTION = FGConfig.FG_XMCUSTOMER_TW+ "/gameQuestion/question/save";//提交客户问题
			FGConfig.GET_QA_LIST = FGConfig.FG_XMCUSTOMER_TW+ "/gameQuestion/answer/list";//获取对话列表
			FGConfig.CS_SCORE = FGConfig.FG_XMCUSTOMER_TW+ "/gameQuestion/question/mark";//评分
			FGConfig.CS_SAVE = FGConfig.FG_XMCUSTOMER_TW+ "/gameQuestion/answer/save";//问题保存
			FGConfig.GET_SERVICE_LIST = FGConfig.FG_XMDATA_TW+ "/server/get/server/list";//服务器列表
			FGConfig.APPOIT_SERVER = FGConfig.FG_XMDATA_TW+ "/server/get/appoint/server";//获取指定服
			FGConfig.SAVE_SERVER = FGConfig.FG_XMDATA_TW+ "/server/setNearestServer";//保存指定服
			FGConfig.GET_STORES = FGConfig.FG_XMDATA_TW+ "/data/getStoreList";//获取商店列表
			FGConfig.FG_SYSTEM_MESSAGE = FGConfig.FG_XMDATA_TW+ "/data/getGameMessage";//历史消息
			FGConfig.FG_GAME_GIFT_LIST = FGConfig.FG_XMACTIVITY_TW+ "/active/getGamePackage";//礼包列表
			FGConfig.FG_CHECK_SERVER = FGConfig.FG_XMDATA_TW+ "/server/check";//服务器检查
			FGConfig.FG_GET_GAME_GIFT = FGConfig.FG_XMACTIVITY_TW+ "/active/getGamePackageNum";//领取礼包
			FGConfig.FG_RESET_PASSWORD = FGConfig.FG_XMUSER_TW+ "/user/changePwd";//修改密码
			FGConfig.FG_GET_PHONE_AREA = FGConfig.FG_XMDATA_TW+ "/enum/getPhoneArea";//获取手机地区
			FGConfig.FG_GET_PAY_LIST = FGConfig.FG_XMDATA_TW+ "/payChannel/getGamePayChannel";//获取支付通道列表
			FGConfig.FG_GET_ITEM_LIST = FGConfig.FG_XMDATA_TW+ "/item/get/itemList";//获取道具列表
			FGConfig.FG_GET_ORDER = FGConfig.FG_XMPAY_TW+ "/google/order";//获取付款单号

			FGConfig.FG_PAY = FGConfig.FG_XMPAY_TW+ "/google/pay";//支付
			FGConfig.FG_PAY_MISS= FGConfig.FG_XMPAY_TW+ "/google/pay4miss";//丢单补发
			FGConfig.FG_GET_ALI_ORDER = FGConfig.FG_XMPAY_TW+ "/alipay/order";//支付宝下单
			FGConfig.FG_GET_ALI_PAY = FGConfig.FG_XMPAY_TW+ "/alipay/pay";//支付宝校验
			FGConfig.FG_GET_WECHAT_ORDER = FGConfig.FG_XMPAY_TW+ "/wechat/order";//微信下单
			FGConfig.FG_GET_WECHAT_PAY = FGConfig.FG_XMPAY_TW+ "/wechat/pay";//微信校验
			// This uses the same path as FG_LOGIN_TRIAL above.
			FGConfig.TEST_TOUR_LOGIN_URL = FGConfig.FG_XMUSER_TW+ "/user/tourLogin";
			FGConfig.ERR_LOG_URL = FGConfig.FG_XMERRORLOG_TW+ "/errorlog/sdk";//错误收集
			FGConfig.EVENT_LOG_URL = FGConfig.FG_XMLOG_TW+ "/log/db";//事件上报
			FGConfig.FG_FORGET_SMS = FGConfig.FG_XMUSER_TW+ "/user/forgetPwdSMS";//发送手机验证码
			FGConfig.FG_BIND_SMS = FGConfig.FG_XMUSER_TW+ "/user/userBindSMS";//发送手机验证码（绑定手机使用）

			FGConfig.FG_BIND_VALID_SMS = FGConfig.FG_XMUSER_TW+ "/user/validsms";//校验验证码是否有效
			FGConfig.FG_VALID_EMAIL= FGConfig.FG_XMUSER_TW+ "/user/validmail";//校验受邮箱验证码是否有效
			// This is the same string that getADUrl builds for type 1.
			FGConfig.FG_ADV_START= FGConfig.FG_XMADV_TW+ "/adv/openApps";//收集APPS安装信息
		}
	}
	/**
	 * 是否安装了指定包名的应用
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 only checks that the package exists. A missing package raises
			// NameNotFoundException, which maps to false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getADUrl(Context context){
		int type = FGLib.getInstance().getConfigSP(context).getGDUrlType();
		// For type 1 the regional ad address is built directly, whether or not setUrlType has run.
		// Otherwise the current FG_ADV_START is returned, which is the regional value only if an
		// earlier setUrlType call rewrote it.
		String url = FGConfig.FG_ADV_START;
		if(type==1){
			url = FGConfig.FG_XMADV_TW+ "/adv/openApps";
		}
		return url;
	}
}
