/*
 * Exercises the inherited FGAction request paths with fixed sample data and only logs what comes
 * back. Each test method builds an FGPostBean or a native runnable and hands it to jsonRequest or
 * nativeRequest. The overridden handlers below are where replies land. They log status codes, the
 * "test" entry attached by testQuestion, or the "mac" value set by testNative. The only shared
 * state is the context inherited from the base class, which testTourLogin and testNative read.
 */
package com.fg.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fg.core.FGBaseActionV2;
import com.fg.core.FGPostBean;
import com.fg.fginfo.FGInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dto.FGTourLogin;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGLog;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.MD5;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class TestAction extends FGAction{
	

	/**
	 * The message argument is accepted but not used; both constructors leave all setup to
	 * FGAction.
	 */
	public TestAction(Context context,String message) {
		super(context);
	}
	
	public TestAction(Context context) {
		super(context);
	}

	public void test(){
		// Request type 9999 is built without a body map, so only the URL and the type identify
		// this call in the handlers.
		FGPostBean bean = new FGPostBean("http://errorlog.studio.example/errorlog/sd", 9999);
		this.jsonRequest(bean);
	}
	
	public void testTourLogin(){
		HashMap<String, String> map = new HashMap<String, String>();
		String machineid = FGInfo.getInstance().getMachineID(context);
		FGLog.log(machineid);
		String gamecode = "SKTH";
	    String sitecode = "gd";
	    String comefrom = "android";
	    // Milliseconds since the epoch as a decimal string; the same string feeds the digest and
	    // the timestamp field, so the two always match.
	    String timesmap = "" + System.currentTimeMillis();
	    // The digest covers these fields in this fixed order followed by FGConfig.LOGIN_KEY.
	    // Reordering them or changing any value, even the timestamp by one millisecond, gives a
	    // different signature.
	    String signature = MD5.getMD5(machineid + gamecode + sitecode + comefrom + timesmap + FGConfig.LOGIN_KEY);
	    map.put("timestamp", timesmap);
	    map.put("signature", signature);
	    map.put("machineid", machineid);
	    map.put("gamecode", gamecode); ///游戏编码
	    map.put("sitecode", sitecode); //马甲站
	    map.put("comefrom", comefrom); //渠道称号
		
		// Request type 101 with the machine id, game, site, channel, timestamp and signature as the
		// body. The reply is tied to FGTourLogin.
		FGPostBean bean = new FGPostBean(FGConfig.TEST_TOUR_LOGIN_URL, FGRequestCode.FG_REQUEST_CODE_LOGIN_TRIAL);
		bean.setNative(false);
		bean.setBodyMap(map);
        bean.setClazz(FGTourLogin.class);
		this.jsonRequest(bean);
	}
	
	public void testNative(){
		FGBaseActionV2.GDNativeRunnable run = new FGBaseActionV2.GDNativeRunnable() {
			
			@Override
			public void nativeMethod() {
				try {
					// Looks up the advertising ID using the context of the enclosing TestAction,
					// not of the runnable.
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient
							.getAdvertisingIdInfo(TestAction.this.context);
					// The ID is stored under "mac", the key nativeHandle reads back.
					this.setData("mac", adInfo.getId());
				} catch (IOException e) {
					// On any of the three failures the error is only printed and "mac" is never
					// set, so nativeHandle then logs null for it.
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				}
			}
		};
		this.nativeRequest(run,0);
	}
	
	public void testQuestion(){
		String url = "http://customer.publisher.example/gameQuestion/question/list.do";
		String sessionId = "000000";
		String gamecode = "SKTH";
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sessionId", sessionId);
		map.put("gamecode", gamecode);
		
		String testData = "testData";
		HashMap<String, Object> testMap = new HashMap<String, Object>();
		testMap.put("test", testData);
		// Request type 0 with the session id and game code as the body; the extra data map travels
		// on the bean, not in the body, and is read back in nativeJsonRequestHandler.
		FGPostBean bean = new FGPostBean(url, 0,map);
		bean.setData(testMap);
		bean.setNative(true);
		this.jsonRequest(bean);
	}
	
	
	public void testCheck(){
		String url = "http://data.publisher.example/mobile/get/config";
		
		HashMap<String, String> mapBody = new HashMap<String, String>();
		
		String gamecode = "SKTH";
		String sdkVersion = "1";
		String version = "1";
		String platform = "gp";
		String comefrom = "android";
		String timestamp = FGTimeUtil.getTimestamp();
		// Same signing scheme as the tour login but with this input order: version, sdkVersion,
		// gamecode, platform, comefrom, timestamp, then the key. The body map's order does not
		// matter; only the digest input is ordered.
		String signature = MD5.getMD5(version + sdkVersion + gamecode + platform + comefrom + timestamp + FGConfig.LOGIN_KEY);
		mapBody.put("gamecode", gamecode);
		mapBody.put("sdkVersion", sdkVersion);
		mapBody.put("version", version);
		mapBody.put("platform", platform);
		mapBody.put("comefrom", comefrom);
		mapBody.put("timestamp", timestamp);
		mapBody.put("signature", signature);
        
		FGPostBean bean = new FGPostBean(url, 1009, mapBody);
		jsonRequest(bean);
	}

	@Override
	public void jsonRequestHandle(JSONObject object, int requestType,
			int statuCode, FGPostBean postData) {
		FGLog.log("jsonRequestHandle，code:"+statuCode);
	}
	
	@Override
	public void nativeJsonRequestHandler(JSONObject object, int requestType,int statuCode, FGPostBean postData) {
		FGLog.log("jsonRequestHandle，code:"+statuCode);
		// Reads the "test" entry that testQuestion attached with setData.
		FGLog.log("testData:"+postData.getData().get("test"));
		changedNativeData(requestType, true);
	}
	
	@Override
	public void nativeHandle(HashMap<String, Object> mData) {
		// Logs the value testNative stored; it is null when the advertising ID lookup failed.
		FGLog.log("mac:"+mData.get("mac"));
	}


	@Override
	public void requestFailed(VolleyError error, int reuqestType,FGPostBean data) {
		
	}

}
