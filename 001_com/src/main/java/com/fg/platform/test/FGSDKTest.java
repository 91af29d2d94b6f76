/*
 * Routes game calls to SDK screens, and their results back to the game, through one shared
 * FGSDKTest instance. Each entry point saves its listener in a single field, puts the game's data
 * under the extra key PROXY_INTENT_DATA and starts an activity. Later, handlerResult parses the
 * returned string with fastjson and calls the listener saved for that request code. An entry point
 * must therefore run before its result arrives. Each listener slot holds only the latest one set:
 * a second call overwrites it, and nothing here clears it after use.
 */
package com.fg.platform.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.fg.platform.activity.FgCheckPurchaseActivity;
import com.fg.platform.activity.FgCheckUserServerActivity;
import com.fg.platform.activity.FgCsCenterActivity;
import com.fg.platform.activity.FgFacebookGetInvitableFriActivity;
import com.fg.platform.activity.FgFacebookInviteFriendsActivity;
import com.fg.platform.activity.FgFacebookShareActivity;
import com.fg.platform.activity.FgMemberCenterActivity;
import com.fg.platform.activity.FgPayActivity;
import com.fg.platform.activity.FgRetrieveGuestAccountPanelActivity;
import com.fg.platform.activity.FgSdkLoginActivity;
import com.fg.platform.activity.FgServerActivity;
import com.fg.platform.activity.FgSingleGooglePlayActivity;
import com.fg.platform.util.FGUtil;
import com.fg.sdk.dto.FGFBFriend;
import com.fg.sdk.dto.FGLoginInfo;
import com.fg.sdk.dto.Server;
import com.fg.sdk.invite.FGFaceBookInviteFrisResult;
import com.fg.sdk.invite.FGFacebookInviteFrisContent;
import com.fg.sdk.listener.RenneFenBindListener;
import com.fg.sdk.listener.RenneFenCheckServerControlByGameListener;
import com.fg.sdk.listener.RenneFenCheckServerListener;
import com.fg.sdk.listener.RenneFenFacebookGetInvitableFriListener;
import com.fg.sdk.listener.RenneFenFacebookInviteFriendsListener;
import com.fg.sdk.listener.RenneFenFacebookShareListener;
import com.fg.sdk.listener.RenneFenLoginListener;
import com.fg.sdk.listener.RenneFenMemberListener;
import com.fg.sdk.listener.RenneFenPayListener;
import com.fg.sdk.listener.RenneFenServerListListener;
import com.fg.sdk.share.FGShareFacebookContent;

import java.util.HashMap;
import java.util.List;

public class FGSDKTest {
	/**
	 * Created on the first getIntance call and then reused; every branch of handlerResult reads
	 * its listener through this instance, so listeners stored on any other FGSDKTest object are
	 * never seen there.
	 */
	private static FGSDKTest intance;
	/**
	 * One slot per kind of result; the two renneFenCheckServer overloads fill different slots,
	 * while renneFenPay and renneFenSinglePay share renneFenPayListener.
	 */
	private RenneFenLoginListener renneFenLoginListener;
	private RenneFenCheckServerListener checkUserServerListener;
	private RenneFenCheckServerControlByGameListener checkServerControByGameListener;
	private RenneFenServerListListener serverListListener;
	private RenneFenFacebookShareListener facebookShareListener;
	private RenneFenPayListener renneFenPayListener;
	private RenneFenMemberListener renneFenMemberListener;
	private RenneFenFacebookGetInvitableFriListener mFacebookGetInvitableFriListener;
	private RenneFenFacebookInviteFriendsListener mFacebookInviteFriendsListener;
	private RenneFenBindListener mBindListener;

	/**
	 * Builds the instance lazily on first use; the class keeps its implicit public constructor, so
	 * new FGSDKTest() still makes separate objects whose fields handlerResult does not read.
	 */
	public static FGSDKTest getIntance() {
		if (intance == null) {
			intance = new FGSDKTest();
		}
		return intance;
	}

	/** 登錄接口:renneFenLogin参数说明
	 * context：Context对象
	 * renneFenLoginListener：登錄成功后的通知类
	 * */
	public void renneFenLogin(Context context,RenneFenLoginListener renneFenLoginListener)
	{
		// Stores the listener on the shared instance rather than on this, so handlerResult finds
		// it under code 1 even if renneFenLogin was called on a separately built object;
		// renneFenGameCenter does the same.
		FGSDKTest.getIntance().setRenneFenLoginListener(renneFenLoginListener);
        Intent intent = new Intent(context, FgSdkLoginActivity.class);
        context.startActivity(intent);
	}


	/** 游戏中心接口:renneFenGameCenter
	 * 参数说明
	 * context：Context对象
	 * gameInfoMap：游戏信息
	 * renneFenMemberListener：会员中心的通知类
	 * */
	public void renneFenGameCenter(Context context,HashMap<String, String> gameInfoMap,
			RenneFenMemberListener renneFenMemberListener)
	{
		FGSDKTest.getIntance().setRenneFenMemberListener(renneFenMemberListener);
		Intent intent = new Intent(context, FgMemberCenterActivity.class);
		Bundle extra = new Bundle();
		// HashMap is Serializable, which lets the whole game-info map travel in the Bundle; every
		// map-based entry point uses this same key.
		extra.putSerializable("PROXY_INTENT_DATA", gameInfoMap);
		intent.putExtras(extra);
		context.startActivity(intent);
	}

	/** 选服接口
	 * context：Context对象
	 * gameInfoMap：游戏信息
	 * serverListListener：选服后的通知类
	 * */
	public void renneFenServer(Context context,HashMap<String, String> gameInfoMap,
			RenneFenServerListListener serverListListener) {
		// Unlike renneFenLogin, this and the remaining entry points store through this, so their
		// listener reaches handlerResult only when this is the shared instance.
		setServerListListener(serverListListener);
		Intent intent = new Intent(context, FgServerActivity.class);
		Bundle extra = new Bundle();
		extra.putSerializable("PROXY_INTENT_DATA", gameInfoMap);
		intent.putExtras(extra);
		context.startActivity(intent);
	}

	/** 检查角色接口
	 * activity：activity对象
	 * gameInfoMap：游戏信息
	 * checkServerListener：检查用户完成后的通知类
	 * */
	public void renneFenCheckServer(Activity activity,HashMap<String, String> gameInfoMap, RenneFenCheckServerListener checkServerListener) {
		// Fills only the SDK-controlled slot; handlerResult answers it under code 8 when the
		// result lacks the isControByGame key.
		setCheckUserServerListener(checkServerListener);
		Intent intent = new Intent(activity, FgCheckUserServerActivity.class);
		Bundle extra = new Bundle();
		extra.putSerializable("PROXY_INTENT_DATA", gameInfoMap);
		intent.putExtras(extra);
		activity.startActivity(intent);
	}

	/** 检查角色接口 (Control By Game)
	 * activity：activity对象
	 * gameInfoMap：游戏信息
	 * checkServerListener：检查用户完成后的通知类
	 * */
	public void renneFenCheckServer(Activity activity,HashMap<String, String> gameInfoMap, RenneFenCheckServerControlByGameListener checkServerListener) {
		setCheckServerControByGameListener(checkServerListener);
		Intent intent = new Intent(activity, FgCheckUserServerActivity.class);
		// Writes the string "true" into the caller's own map before it is bundled, so the flag
		// stays in that map afterwards and a reused map carries it into later calls, such as the
		// SDK-controlled overload.
		gameInfoMap.put("isControlByGame", "true");
		Bundle extra = new Bundle();
		extra.putSerializable("PROXY_INTENT_DATA", gameInfoMap);
		intent.putExtras(extra);
		activity.startActivity(intent);
	}

	/** Cs接口
	 * activity：activity对象
	 * gameInfoMap：游戏信息
	 * */
	public void renneFenCs(Activity activity,HashMap<String, String> gameInfoMap) {
		// Stores no listener, so nothing from this screen can reach the game through a listener
		// slot here.
		Intent intent = new Intent(activity, FgCsCenterActivity.class);
		Bundle extra = new Bundle();
		extra.putSerializable("PROXY_INTENT_DATA", gameInfoMap);
		intent.putExtras(extra);
		activity.startActivity(intent);
	}

	/** 客服中心接口
	 * context：context对象
	 * */
	public void gamddreamerCSCenter(Context context) {
		// Opens the same screen as renneFenCs but with no extras at all.
		Intent intent = new Intent(context, FgCsCenterActivity.class);
		context.startActivity(intent);
	}

	/** FaceBook 分享接口
	 * context: context对象
	 * content: 分享接口对象
	 * renneFenFacebookShareListener：Facebook 分享监听类
	 * */
	public void renneFenFacebookShare(Context context,FGShareFacebookContent content,
			RenneFenFacebookShareListener renneFenFacebookShareListener){
		setFacebookShareListener(renneFenFacebookShareListener);
		Intent intent = new Intent(context, FgFacebookShareActivity.class);
		// Passes content through FGUtil.toExtraJson and adds it with putExtra under the same key,
		// not in a separate Bundle as the map-based entry points do; handlerResult expects the
		// share result under code 9.
		intent.putExtra("PROXY_INTENT_DATA", FGUtil.toExtraJson(content));
		context.startActivity(intent);
	}

	/** 账号支付接口
	 * context: context对象
	 * renneFenPayListener：支付结果监听类
	 * extralMap: 存放支付信息 
	 * */
	public void renneFenPay(Context context,RenneFenPayListener renneFenPayListener, HashMap<String, String> extralMap){
		// Its result comes back under code 3 as JSON carrying state and point fields.
		setRenneFenPayListener(renneFenPayListener);
		Intent intent = new Intent(context, FgPayActivity.class);
		Bundle extra = new Bundle();
		extra.putSerializable("PROXY_INTENT_DATA", extralMap);
		intent.putExtras(extra);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the guest-account panel with a map built here, holding type "1", and saves the
	 * listener that handlerResult calls under code 17.
	 */
	public void renneFenBind(Context context, RenneFenBindListener bindListener) {
		setBindListener(bindListener);
		Intent intent = new Intent(context, FgRetrieveGuestAccountPanelActivity.class);
		Bundle extra = new Bundle();
		HashMap<String, String> gameInfoMap = new HashMap<String, String>();
		gameInfoMap.put("type", "1");
		extra.putSerializable("PROXY_INTENT_DATA", gameInfoMap);
		intent.putExtras(extra);
		context.startActivity(intent);
	}	
	
	/** 单机支付接口
	 * context: context对象
	 * renneFenPayListener：支付结果监听类
	 * extralMap: 存放支付信息 
	 * */
	public void renneFenSinglePay(Context context,RenneFenPayListener renneFenPayListener, HashMap<String, String> extralMap){
		// Shares the pay listener field with renneFenPay, so the later call decides which listener
		// gets the result.
		setRenneFenPayListener(renneFenPayListener);
		Intent intent = new Intent(context, FgSingleGooglePlayActivity.class);
		Bundle extra = new Bundle();
		extra.putSerializable("PROXY_INTENT_DATA", extralMap);
		intent.putExtras(extra);
		context.startActivity(intent);
	}
	
	/** 单机支付接口 检查商品列表
	 * context: context对象
	 * */
	public void renneFenCheckPurchase(Context context){
		Intent intent = new Intent(context, FgCheckPurchaseActivity.class);
		context.startActivity(intent);
	}
	
	/** 获取可邀请好友列表接口
	 * context：Context对象
	 * facebookGetInvitableFriListener：Facebook返回可邀请的好友列表监听类
	 */
	public void renneFenFBGetInvitableFriList(Context context,
			RenneFenFacebookGetInvitableFriListener facebookGetInvitableFriListener){
		// Its result comes back under code 13 as a JSON array of friends.
		setFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
		Intent intent = new Intent(context, FgFacebookGetInvitableFriActivity.class);
		context.startActivity(intent);
	}
	
	/** 显示邀请好友窗口接口
	 * context：Context对象
	 * content：邀请参数对象
	 * facebookInviteFriendsListener：Facebook好友邀请返回结果
	 */
	public void renneFenFBInviteFriends(Context context,FGFacebookInviteFrisContent content,
			RenneFenFacebookInviteFriendsListener facebookInviteFriendsListener){
		setFacebookInviteFriendsListener(facebookInviteFriendsListener);
		Intent intent = new Intent(context, FgFacebookInviteFriendsActivity.class);
		Bundle extra = new Bundle();
		extra.putSerializable("PROXY_INTENT_DATA", FGUtil.toExtraJson(content));
		intent.putExtras(extra);
		context.startActivity(intent);
	}
	
	/** facebook邀请接口
	 * context：Context对象
	 * content：邀请参数对象
	 * inviteFriendsListener：facebook邀请返回结果监听
	 * */
	public void renneFenFBInviteFromView(Context context,FGFacebookInviteFrisContent content,
			RenneFenFacebookInviteFriendsListener inviteFriendsListener){
		// Does the same as renneFenFBInviteFriends, with the same activity, extra and listener
		// slot and a result under code 14; whichever of the two ran last owns the slot.
		setFacebookInviteFriendsListener(inviteFriendsListener);
		Intent intent = new Intent(context, FgFacebookInviteFriendsActivity.class);
		Bundle extra = new Bundle();
		extra.putSerializable("PROXY_INTENT_DATA", FGUtil.toExtraJson(content));
		intent.putExtras(extra);
		context.startActivity(intent);
	}

	/** Activity返回的事件监听接口
	 * requestCode:启动时的请求码
	 * resultString：结果数据
	 * */
	public void handlerResult(int requestCode, String resultString) {
		// Routes a result by its request code. Codes not listed here are ignored. Each branch
		// calls the listener that its entry point stored, so that entry point must have run first
		// or the call hits a null listener; code 17 alone goes to nobody when none is stored.
		if (requestCode == 1) {
			// Only the user part of the parsed FGLoginInfo goes to onLogin.
			FGLoginInfo info = JSON.parseObject(resultString, FGLoginInfo.class);
			FGSDKTest.getIntance().getRenneFenLoginListener().onLogin(info.getUser());
		} else if (requestCode == 7) {
			// The member centre's logout. A game may open the centre without a listener.
			if (FGSDKTest.getIntance().getRenneFenMemberListener() != null) {
				FGSDKTest.getIntance().getRenneFenMemberListener().onLogout();
			}
		} else if (requestCode == 8) {
			// Each field read in this branch parses resultString afresh; the mere presence of
			// isControByGame, not its value, picks the game-controlled path.
			if (JSON.parseObject(resultString).containsKey("isControByGame")) {
				//当前为ControlByGame
				boolean isControByGame = JSON.parseObject(resultString).getBoolean("isControByGame");
				// getBoolean returns a Boolean that is unboxed here, so a result without isSuccess
				// throws NullPointerException; for a result with isSuccess false and failMsg
				// "busy", onCheckServerFail receives "busy".
				boolean result = JSON.parseObject(resultString).getBoolean("isSuccess");
				String serverJson = JSON.parseObject(resultString).getString("server");
				// Parsed before the outcome is checked, so the server field is read on failure
				// too.
				Server server = JSON.parseObject(serverJson,Server.class);
				if (result) {
					FGSDKTest.getIntance().getCheckServerControByGameListener().onCheckServerSuccess(server);
				}else{
					String failmsg = JSON.parseObject(resultString).getString("failMsg");
					FGSDKTest.getIntance().getCheckServerControByGameListener().onCheckServerFail(failmsg);
				}
			}else{
				//当前为SDK端控制,
				FGSDKTest.getIntance().getCheckUserServerListener().onCheckServer(true);
			}
		} else if (requestCode == 2) {
			Server server = JSON.parseObject(resultString,Server.class);
			FGSDKTest.getIntance().getServerListListener().onServerList(server);
		} else if (requestCode == 9) {
			// The whole result must be a plain decimal integer such as "0"; anything else, JSON
			// included, makes Integer.parseInt throw NumberFormatException.
			FGSDKTest.getIntance().getFacebookShareListener().onFacebookShare(Integer.parseInt(resultString));
		} else if (requestCode == 3){
			boolean state = JSON.parseObject(resultString).getBoolean("state");
			// getIntValue yields 0 when point is missing, so {"state":true} reports success with 0
			// points, while a missing state fails on unboxing as in code 8.
			int point = JSON.parseObject(resultString).getIntValue("point");
			FGSDKTest.getIntance().getRenneFenPayListener().onPayResult(state, point);
		}else if (requestCode == 13){
			// Expects a JSON array; "[]" yields an empty list, which is passed on as is.
			List<FGFBFriend> fbFriendList = JSON.parseArray(resultString, FGFBFriend.class);
			FGSDKTest.getIntance().getFacebookGetInvitableFriListener().onResult(fbFriendList);
		}else if (requestCode == 14){
			FGFaceBookInviteFrisResult faceBookInviteFriendResult = 
					JSON.parseObject(resultString,FGFaceBookInviteFrisResult.class);
			FGSDKTest.getIntance().getFacebookInviteFriendsListener().
			onFaceBookInviteFriendResult(faceBookInviteFriendResult);
		}else if(requestCode == 17){
			// state must be present, because the Boolean from getBoolean is unboxed; the null
			// check below guards only the listener, not this read.
			boolean state = JSON.parseObject(resultString).getBoolean("state");
			// Reads the field directly because the bind listener has only a setter. The panels that
			// the login snackbar and the guest retrieval open store none.
			if (FGSDKTest.getIntance().mBindListener != null) {
				FGSDKTest.getIntance().mBindListener.onBindResult(state);
			}
		}
	}
	public RenneFenLoginListener getRenneFenLoginListener() {
		return renneFenLoginListener;
	}

	public void setRenneFenLoginListener(RenneFenLoginListener renneFenLoginListener) {
		this.renneFenLoginListener = renneFenLoginListener;
	}

	public RenneFenCheckServerListener getCheckUserServerListener() {
		return checkUserServerListener;
	}

	public void setCheckUserServerListener(RenneFenCheckServerListener checkUserServerListener) {
		this.checkUserServerListener = checkUserServerListener;
	}

	public RenneFenServerListListener getServerListListener() {
		return serverListListener;
	}

	public void setServerListListener(RenneFenServerListListener serverListListener) {
		this.serverListListener = serverListListener;
	}

	public RenneFenFacebookShareListener getFacebookShareListener() {
		return facebookShareListener;
	}

	public void setFacebookShareListener(RenneFenFacebookShareListener facebookShareListener) {
		this.facebookShareListener = facebookShareListener;
	}

	public RenneFenPayListener getRenneFenPayListener() {
		return renneFenPayListener;
	}

	public void setRenneFenPayListener(RenneFenPayListener renneFenPayListener) {
		this.renneFenPayListener = renneFenPayListener;
	}

	public RenneFenMemberListener getRenneFenMemberListener() {
		return renneFenMemberListener;
	}

	public void setRenneFenMemberListener(RenneFenMemberListener renneFenMemberListener) {
		this.renneFenMemberListener = renneFenMemberListener;
	}

	public RenneFenFacebookGetInvitableFriListener getFacebookGetInvitableFriListener() {
		return mFacebookGetInvitableFriListener;
	}

	public void setFacebookGetInvitableFriListener(
			RenneFenFacebookGetInvitableFriListener facebookGetInvitableFriListener) {
		mFacebookGetInvitableFriListener = facebookGetInvitableFriListener;
	}

	public RenneFenFacebookInviteFriendsListener getFacebookInviteFriendsListener() {
		return mFacebookInviteFriendsListener;
	}

	public void setFacebookInviteFriendsListener(
			RenneFenFacebookInviteFriendsListener facebookInviteFriendsListener) {
		mFacebookInviteFriendsListener = facebookInviteFriendsListener;
	}

	public RenneFenCheckServerControlByGameListener getCheckServerControByGameListener() {
		return checkServerControByGameListener;
	}

	public void setCheckServerControByGameListener(
			RenneFenCheckServerControlByGameListener checkServerControByGameListener) {
		this.checkServerControByGameListener = checkServerControByGameListener;
	}
	
	/**
	 * Called only by renneFenBind in this file; passing null makes code 17 results go nowhere.
	 */
	public void setBindListener(RenneFenBindListener bindListener) {
		this.mBindListener = bindListener;
	}

}
