/*
 * Sends game analytics events and an ad-start report. gameEvent passes straight to the inherited
 * handlerLogEvent. advStartEvent posts the game code, device id, platform and timestamp to the URL
 * from FGUtil.getADUrl, with loading, error handling and error toasts all turned off, so the user
 * sees nothing if it fails.
 */
package com.fg.platform.action;

import android.content.Context;

import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.FGUtil;

import java.util.HashMap;
import java.util.Map;

public class FGEventAction extends FGAction{

    public FGEventAction(Context context) {
        super(context);
    }

    
    public void gameEvent(String eventType,Map<String, Object> map){
    	handlerLogEvent(eventType, map);
    }
    public void  advStartEvent(Context context,String gamecode,String platform){
    	 String advertisingId = FGAppInfo.getInstance().getMachineID(context);
    	 String machineid = FGAppInfo.getInstance().getMachineID(context);
    	 String comefrom = "android";
		 HashMap<String, String> bodyMap = new HashMap<String, String>();
		 bodyMap.put("gamecode", gamecode);
		 bodyMap.put("advertisingId", advertisingId);
		 bodyMap.put("machineid", machineid);
		 bodyMap.put("comefrom", comefrom);
		 bodyMap.put("platform", platform);
		 bodyMap.put("timestamp", FGTimeUtil.getTimestamp());
		 // The target URL is taken from FGUtil.getADUrl at call time, not from FGConfig like the
		 // other requests.
		 FGPostBean bean = new FGPostBean(FGUtil.getADUrl(context), FGRequestCode.FG_ADV_START);
		 bean.setBodyMap(bodyMap);
		 bean.setShowLoading(false);
		 bean.setHandlerError(false);
		 bean.setHandlerService(false);
		 bean.setShowErrorToast(false);
         jsonRequest(bean);
   }
}
