/*
 * Binds a phone number, an email address or a Facebook id to the account of the current session.
 * Every request is session-signed. On success, a binding record holding only the newly bound type
 * and value is saved, with the value read back from the request's own body map, and a matching
 * event is logged.
 */
package com.fg.platform.action;

import android.app.Activity;
import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGBindingUserRecord;
import com.fg.platform.util.FGConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 当前账号绑定手机(203)、邮箱(201)、Facebook(217)
 */
public class FGLoginBindingAction extends FGAction {

	public FGLoginBindingAction(Context context) {
		super(context);
	}

	/**
	 * @param password 为null时不修改密码
	 */
	public void bindingPhone(String phone, String password, String code) {
		// Only the phone and code are signed, in that order. The password is sent when given but
		// is never signed.
		HashMap<String, String> bodyMap = getSessionBodyMap(phone + code);
		bodyMap.put("mobile", phone);
		bodyMap.put("smscode", code);
		if (password != null) {
			bodyMap.put("password", password);
		}
		jsonRequest(new FGPostBean(FGConfig.FG_LOGIN_BINDING_PHONE, FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_PHONE, bodyMap));
	}

	public void bindingEmail(String email, String password, String code) {
		// Same pattern as bindingPhone: email then code are signed, and the password is only sent.
		HashMap<String, String> bodyMap = getSessionBodyMap(email + code);
		bodyMap.put("email", email);
		bodyMap.put("mailcode", code);
		if (password != null) {
			bodyMap.put("password", password);
		}
		jsonRequest(new FGPostBean(FGConfig.FG_LOGIN_BINDING_EMAIL, FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_EMAIL, bodyMap));
	}

	/**
	 * Facebook授权成功后把Facebook账号绑定到当前账号
	 */
	public void turn2Facebook(Activity activity) {
		// onFacebookUserId sends the bind once authorization succeeds. The host must forward
		// onActivityResult to this action.
		logInFacebook(activity);
	}

	@Override
	protected void onFacebookUserId(String fbid) {
		HashMap<String, String> bodyMap = getSessionBodyMap(fbid);
		bodyMap.put("fbid", fbid);
		// machineid is sent but not signed; the signature covers only fbid.
		bodyMap.put("machineid", FGAppInfo.getInstance().getMachineID(context));
		jsonRequest(new FGPostBean(FGConfig.FG_LOGIN_BINDING_FACEBOOK, FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_FACEBOOK, bodyMap));
	}


	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		if (code == FGResultCode.FG_RESULT_CODE_1000) {
			// 保存绑定记录，会员中心据此显示绑定状态
			FGBindingUserRecord record = new FGBindingUserRecord();
			// The user id comes from the stored session, not from the reply.
			record.setUserId(FGAppInfo.getInstance().getUserInfo(context).getUserid());
			if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_PHONE) {
				record.setUserTypePhone(FGConfig.FG_BINDING_TYPE_PHONE);
				// The bound value comes from the request that produced this reply, e.g. mobile for
				// a phone bind, since the reply is not read.
				record.setUserPhoneName(bean.getBodyMap().get("mobile"));
				handlerLogEvent(FGEventType.FG_EVENT_TYPE_PHONE_BIND, null);
			} else if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_EMAIL) {
				record.setUserTypeEmail(FGConfig.FG_BINDING_TYPE_EMAIL);
				record.setUserEmailName(bean.getBodyMap().get("email"));
				handlerLogEvent(FGEventType.FG_EVENT_TYPE_EMAIL_BIND, null);
			} else if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_FACEBOOK) {
				record.setUserTypeFacebook(FGConfig.FG_BINDING_TYPE_FACEBOOK);
				record.setUserFacebookName(bean.getBodyMap().get("fbid"));
				handlerLogEvent(FGEventType.FG_EVENT_TYPE_FACEBOOK_BIND, null);
			}
			// The record carries only the one type bound by this request; its other fields stay
			// unset.
			FGAppInfo.getInstance().saveUserBindingAccount(context, record);
		}
	}

}
