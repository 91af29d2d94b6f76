/*
 * Asks the platform server whether the logged-in user may enter a chosen game server, and reports
 * the outcome through the result map that `getMap()` exposes to callers. `checkServer` reads
 * session, token, game, platform, language and version data from `FGAppInfo`, signs them with MD5
 * and sends a JSON request. The reply comes back to `jsonRequestHandle`, or on a transport failure
 * to `requestFailed`. `synLogin` separately posts a login record built from the stored user, role
 * and server data, and its raw reply is only logged.
 */
package com.fg.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGCheckUserServerResponse;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.fg.sdk.util.FGDebug;
import com.fg.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FGCheckUserServerAction extends FGAction {

	public FGCheckUserServerAction(Context context) {
		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, FGPostBean data) {
		// The code is written first, whatever the request type, so a caller always finds a "code"
		// entry after a reply arrives.
		Map<String, Object> map=this.getMap();
		map.put("code", code);
		if(requestType==FGRequestCode.FG_REQUEST_CODE_CHECK_SERVER){
			// Only result code 1000 carries server data. The cast holds because `checkServer`
			// registered `FGCheckUserServerResponse` as the response class on the bean.
			if(code==FGResultCode.FG_RESULT_CODE_1000){
				FGServerInfo server = ((FGCheckUserServerResponse)data.getObj()).getData();
				map.put("server", server);
				//检查服务器成功后发送开始游戏统计
                this.handlerLogEvent(FGEventType.FG_EVENT_TYPE_START_GAME,null);
		    }
		}
		
	}
	@Override
	public void stringRequestHandle(String response,int requestType , FGPostBean bean){
		super.stringRequestHandle(response, requestType, bean);
		// The raw reply of `synLogin` is only logged; nothing is put in the result map.
		FGDebug.debug(context,"syn:"+ response);
	}
	@Override
	public void requestFailed(VolleyError error, int reuqestType, FGPostBean data) {  
		Map<String, Object> map=this.getMap();
		// A failed request is reported as code 404 in the same map and adds no "server" entry, so
		// callers test a single field for both outcomes.
		map.put("code", 404);
	}
	/**
	 * 是否是游戏自己控制异常顺序流程
	 * @param context
	 * @param servercode
	 */
	public void checkServer(Context context,String servercode,boolean controlByGame){
		HashMap<String, String> params=new HashMap<String, String>();
		
		FGAppInfo appInfo=FGAppInfo.getInstance();
		
		// The session id and token are read here because both the params and the signature below
		// need them.
		String sessionid=appInfo.getUserInfo(context).getSessionid();
		String token=appInfo.getUserInfo(context).getToken();
		String gamecode=appInfo.getGameCode(context);
		String platform=FGAppInfo.getInstance().getPlatform(context);
		String comefrom="android";
		String language=appInfo.getLanguage(context);
		String timestamp=FGTimeUtil.getTimestamp();
		//signature=md5(sessionid+token+gamecode+platform+comefrom+language+version+timestamp+loginkey)
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("gamecode", gamecode);
		params.put("language", language);
		params.put("version", FGAppInfo.getInstance().getVersion(context));
		params.put("servercode", servercode);
		params.put("platform", platform);
		params.put("comefrom", comefrom);
		params.put("timestamp", timestamp);
		
		// The concatenation order must match the server's check, and `servercode` is sent but not
		// signed. For example, sessionid "a", token "b", gamecode "g", platform "p", language
		// "en", version "1" and timestamp "100" give "abgpandroiden1100" followed by `LOGIN_KEY`
		// before hashing.
		params.put("signature", MD5.getMD5(new StringBuffer(sessionid).append(token).append(gamecode).append(platform)
				.append(comefrom).append(language).append(FGAppInfo.getInstance().getVersion(context)).
				append(timestamp).append(FGConfig.LOGIN_KEY).toString()) );
		
		// The response class tells the base action how to parse the reply that `jsonRequestHandle`
		// later casts.
		FGPostBean bean=new FGPostBean(FGConfig.FG_CHECK_SERVER, FGRequestCode.FG_REQUEST_CODE_CHECK_SERVER, params, FGCheckUserServerResponse.class); 
		bean.setHandlerService(false);//不处理接口异常
		// `controlByGame` only suppresses the error toast; the result map is filled either way.
		if(controlByGame){//游戏自己控制顺序不弹Toast
			bean.setShowErrorToast(false);
		}
		// The request runs asynchronously, so the map entries appear only after one of the
		// callbacks has run.
		this.jsonRequest(bean);
	}
	/**
	 * 同步登陆信息 
	 */
	public void synLogin(){
		//appid
		String appid=context.getPackageName();
		//date
		String date=System.currentTimeMillis()+"";
		//channel_name
		String channel_name=FGAppInfo.getInstance().getPlatform(context);
		//account
		String account= FGAppInfo.getInstance().getUserInfo(context).getUserid();
		//nickname
		String nickname= FGAppInfo.getInstance().getRoleInfo(context).getRoleName();
		//roleid
		String roleid=FGAppInfo.getInstance().getRoleInfo(context).getRoleId();
		//zoneid
		String zoneid=FGAppInfo.getInstance().getServer(context).getServercode();
		//zonename
		String zonename=FGAppInfo.getInstance().getServer(context).getServerName();
		//game_garde
		String game_garde=FGAppInfo.getInstance().getRoleInfo(context).getLevel();
		//userid
		String userid=FGAppInfo.getInstance().getUserInfo(context).getUserid();
		//sign
		String sign=MD5.getMD5("appid="+appid+"&channel_name="+channel_name+"&account="+account+"&date="+date+"YOUR_SIGN_KEY");
		
		// The `sign` above covers only appid, channel_name, account and the millisecond date plus
		// a fixed suffix; the role and zone fields are sent unsigned.
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("appid", appid);
		params.put("date", date);
		params.put("channel_name", channel_name);
		params.put("account", account);
		params.put("nickname", nickname);
		params.put("roleid", roleid);
		params.put("zoneid", zoneid);
		params.put("zonename", zonename);
		params.put("game_garde", game_garde);
		params.put("userid", userid);
		params.put("sign", sign);
		
		FGPostBean bean=new FGPostBean("https://alldata.example/interface.php?c=pLogin&", 1001, params); 
		bean.setHandlerService(false);
		// A string request routes its reply to `stringRequestHandle` instead of
		// `jsonRequestHandle`.
		this.stringReuqest(bean);
	}
	
	public String getString(String str){
		// Looks up a resource string by name through `ResLoader` using this action's context.
		return ResLoader.getString(context, str);
	}

}
