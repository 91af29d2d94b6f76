/*
 * Saves the user's chosen server and reports the result to the game through handlerCallback with
 * code 8 as a JSON string. init reads userId and serverCode from the intent map, and getPatams
 * saves them at once. When the caller asks for game control, the action then checks the server,
 * and requestSuccess or requestFail decides the outcome from the reply code and server status.
 * Failures either go to the game as JSON and close the activity, or show a tip whose confirm
 * button closes it, depending on isControlByGame.
 */
package com.fg.platform.activity;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fg.core.FData;
import com.fg.platform.action.FGCheckUserServerAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.dto.FGUserServer;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGTip;
import com.fg.sdk.dto.Server;
import com.fg.utils.ResLoader;

import java.util.HashMap;

public class FgCheckUserServerActivity extends FGBaseActivity{
    
    private  String userId;
    private  String serverCode;
    private Activity mActivity;
    private FGCheckUserServerAction mAction;
    /**
     * Only getPatams sets this, and only when the intent value is "true" in any letter case, such
     * as "TRUE". It selects JSON failure callbacks over on-screen tips throughout.
     */
    private boolean isControlByGame = false;
    
    @Override
    public void requestSuccess(FData data) {
		
		int requestType = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		if(requestType == FGRequestCode.FG_REQUEST_CODE_CHECK_SERVER){
			HashMap<String,Object> resultMap = new HashMap<String, Object>();
			if(code == FGResultCode.FG_RESULT_CODE_1000){
				FGServerInfo server = (FGServerInfo) data.getData().get("server");
				int status = server.getStatus();
				// Status 0 ends in checkFailAction with the server's own notice if it has
				// non-blank text; a notice of "  " or null falls back to the
				// fg_server_maintain_wraning resource.
				if(status == 0){
					String repairNotice = server.getRepairNoticeContext();
					String warmming;
					if(repairNotice!=null && !repairNotice.trim().equals("")){
						warmming = repairNotice;
					}else{
						warmming =  ResLoader.getString(getActivity(),"fg_server_maintain_wraning");
					}
					checkFailAction(warmming);
					
				}else if(status == 1){
					//缓存数据
					Server convertedServer = gdServer2Server(server);
					if( isControlByGame ) {
						resultMap.put("isSuccess", true);
						resultMap.put("isControByGame", isControlByGame);
						resultMap.put("server",FGUtil.toExtraJson(convertedServer));	
						handlerCallback(8, JSON.toJSONString(resultMap));
					} else {
						handlerCallback(8, FGUtil.toExtraJson(convertedServer));
					}
					
					FGAppInfo.getInstance().saveUserServer(mActivity, new FGUserServer(this.userId, server));
					mActivity.finish();
				}else{
					// Any other status is reported only under game control; without it nothing is
					// sent and the activity stays open.
					if( isControlByGame ) {
						String warmming = new StringBuffer(mAction.getString("fg_request_fail")).append(mAction.getString("fg_error_code")).append(code).toString();
						handlerFailCallback(new HashMap<String,Object>(),warmming);
						mActivity.finish();
					}
				}
			}else{
				// The text is fg_request_fail, then fg_error_code, then the numeric code; for
				// example code 1002 appends "1002".
				String warmming = new StringBuffer(mAction.getString("fg_request_fail")).append(mAction.getString("fg_error_code")).append(code).toString();
				checkFailAction(warmming);
			}
			
		}
	}

	@Override
	public void requestFail(FData data) {
		int requestType = data.getRequestType();
		String failMsg = mAction.getString("fg_network_fail");
		// Only the check-server request type is handled; it is reported with the network failure
		// text, and other types are ignored.
		if(requestType == FGRequestCode.FG_REQUEST_CODE_CHECK_SERVER){
			checkFailAction(failMsg);
		}
	}
	
	/**
	 * 服务器检测失败后的处理
	 * @param failMsg
	 */
	private void checkFailAction( String failMsg ) {
		// Game-controlled callers get a JSON failure and the activity closes at once; otherwise
		// the user sees a tip, and the activity closes only when it is confirmed.
		if( isControlByGame ) {
			handlerFailCallback(new HashMap<String,Object>(),failMsg);
			mActivity.finish();					
		} else {
			alertErrTip(failMsg);
		}
	}
	
	/**
	 * 检测服务器失败时的错误回调
	 * @param resultMap
	 * @param failMsg
	 */
	private void handlerFailCallback( HashMap<String,Object> resultMap,String failMsg ) {
		resultMap.put("failMsg", failMsg);
		resultMap.put("isControByGame", isControlByGame);
		resultMap.put("isSuccess",false);
		// fastjson leaves out null-valued entries by default, so "server" does not appear and the
		// keys sent are failMsg, isControByGame and isSuccess. Receivers must match the
		// isControByGame spelling.
		resultMap.put("server", null);
    	handlerCallback(8, JSON.toJSONString(resultMap));
	}
	
	private void alertErrTip(String errMsg){
		FGTip tip = new FGTip(mActivity);
		tip.setMessageStr(errMsg).setOnSingleListener("fg_confirm", new FGTip.SingleListener() {

			@Override
			public void onPositive() {
				mActivity.finish();
			}
		}).show();
	}

	@Override
	public void init() {
		System.out.print("init");
		mActivity = this.getActivity();
		// With valid parameters the game-controlled mode checks the server with the platform and
		// reports the outcome from requestSuccess/requestFail. Otherwise the server is saved,
		// {"state":true} is reported at once and the activity closes. getPatams has already saved
		// it once.
		boolean isParamsOver = getPatams();
		if(isParamsOver && isControlByGame){
			mAction.checkServer(mActivity, this.serverCode, isControlByGame);
		}else if(isParamsOver){
	        FGAppInfo.getInstance().saveUserServer(mActivity, this.userId,this.serverCode);
	        HashMap<String,Object> resultMap = new HashMap<String, Object>();
	        resultMap.put("state",true);
	        handlerCallback(8, JSON.toJSONString(resultMap));
	        mActivity.finish();
		}

	}

	@Override
	public void bindListener() {
	}

	@Override
	public void onClick(View v) {
	}
	
	@SuppressWarnings("unchecked")
	public boolean getPatams(){
		boolean isSuccess = false;
		// The extras must hold a serializable HashMap of strings under PROXY_INTENT_DATA.
		HashMap<String,String> mapIntent = (HashMap<String, String>) this.getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
		// Missing userId is checked first and reports 400, then missing serverCode reports 401;
		// either way false is returned and init does nothing further.
		if(!mapIntent.containsKey("userId")){
			this.showParamsError(400);
		}else if(!mapIntent.containsKey("serverCode")){
			this.showParamsError(401);
		}else{
			this.userId = mapIntent.get("userId");
			this.serverCode = mapIntent.get("serverCode");
			System.out.print("serverCode:"+this.serverCode);
			if(mapIntent.containsKey("isControlByGame") && mapIntent.get("isControlByGame").equalsIgnoreCase("true")){
				isControlByGame = true;
			}
			// The pair is saved here before any check, so it stays stored even if the later server
			// check fails.
			FGAppInfo.getInstance().saveUserServer(this.getActivity(), this.userId,this.serverCode);
			System.out.print("save:"+this.serverCode);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Only these seven fields are carried into the SDK Server type; anything else on FGServerInfo
	 * is absent from what the game receives.
	 */
	static Server gdServer2Server(FGServerInfo gdServer){
		Server server = new Server();
		server.setStatus(gdServer.getStatus());
		server.setAddress(gdServer.getAddress());
		server.setGamecode(gdServer.getGamecode());
		server.setPort(gdServer.getPort());
		server.setRepairNoticeContext(gdServer.getRepairNoticeContext());
		server.setServercode(gdServer.getServercode());
		server.setServername(gdServer.getServerName());
		return server;
	}
	
	@Override
	public int getScreenOrientation() {
		
		return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}
}
