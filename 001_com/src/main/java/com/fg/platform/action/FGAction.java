/*
 * Base class for the SDK's request actions. It builds signed request parameters, shows and hides
 * the loading dialog on the main thread, toasts network failures, runs Facebook authorization and
 * sends event logs. Subclasses start from getSessionBodyMap or getLoginBodyMap, add their fields,
 * wrap them in an FGPostBean and call jsonRequest. Replies come back through jsonRequestHandle,
 * which they override to put results into the map from getMap().
 */
package com.fg.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fg.core.FGBaseActionV2;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.dialog.FGLoadingTips;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.MD5;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.utils.ResLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>SDK 业务 action 的基类：加载框、网络错误提示和事件日志</p>
 */
public class FGAction extends FGBaseActionV2 {
	/**
	 * 接口成功的返回码
	 */
	public int default_code = 1000;

	/**
	 * Created by the first Facebook login and then kept, so onActivityResult feeds results to the
	 * manager that holds the registered callback.
	 */
	private CallbackManager callbackManager;

	public FGAction(Context context) {
		super(context);
	}

	/**
	 * Does nothing by default. Subclasses override it to write the result code and parsed data
	 * into the shared map.
	 */
	@Override
	public void jsonRequestHandle(JSONObject jsonResponse, int requestType, int code, FGPostBean bean) {
	}

	/**
	 * Empty default that subclasses may extend; FGOrderAction calls it before adding its own
	 * message.
	 */
	@Override
	public void requestFailed(VolleyError error, int requestType, FGPostBean bean) {
	}

	/**
	 * The int is the delay in ms before the runnable starts.
	 */
	public void nativeRequest(final GDNativeRunnable run, int delay) {
		// A delay of 0 or less calls the one-argument nativeRequest at once. For example, 500
		// waits 500 ms on mHandler first.
		if (delay <= 0) {
			nativeRequest(run);
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					nativeRequest(run);
				}
			}, delay);
		}
	}

	public String getString(String resName) {
		return ResLoader.getString(context, resName);
	}

	/**
	 * A Dialog must be built on the main thread, and requests are also sent from worker threads.
	 */
	@Override
	public void handlerShowLoading() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FGLoadingTips.showLoading(context);
			}
		});
	}

	/**
	 * On the main thread it runs at once, before the screen handles the reply and maybe finishes.
	 */
	@Override
	public void handlerCancelLoading() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FGLoadingTips.cancelLoading();
			}
		});
	}

	/**
	 * On the main thread the runnable runs synchronously. From any other thread it is queued on
	 * mHandler and runs later.
	 */
	private void runOnMainThread(Runnable run) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			run.run();
		} else {
			mHandler.post(run);
		}
	}

	/**
	 * A reported network failure is told to the player unless the request asks for silence.
	 */
	@Override
	public void handlerNotifyError(VolleyError error, int requestCode, FGPostBean bean) {
		if (bean.isShowErrorToast()) {
			FGToast.showFastToast(context, "fg_network_fail");
		}
		// The base class handling runs whether or not a toast was shown.
		super.handlerNotifyError(error, requestCode, bean);
	}

	/**
	 * The current session's parameters; signature = MD5(sessionid + token + gamecode + fields + timestamp + key).
	 * With no stored user they go without a session, and the server refuses them.
	 */
	protected HashMap<String, String> getSessionBodyMap(String fields) {
		FGInfoUser user = FGAppInfo.getInstance().getUserInfo(context);
		String sessionid = user == null ? null : user.getSessionid();
		String token = user == null ? null : user.getToken();
		// The session id and token form the signature's leading part. For example, session "s1",
		// token "t9" and fields "abc" sign "s1t9" + gamecode + "abc" + timestamp + key.
		HashMap<String, String> bodyMap = getCommonBodyMap(sessionid + token, fields);
		bodyMap.put("sessionid", sessionid);
		bodyMap.put("token", token);
		return bodyMap;
	}

	/**
	 * A login's parameters from this device; signature = MD5(before + gamecode + after + timestamp + key).
	 */
	protected HashMap<String, String> getLoginBodyMap(String before, String after) {
		HashMap<String, String> bodyMap = getCommonBodyMap(before, after);
		bodyMap.put("machineid", FGAppInfo.getInstance().getMachineID(context));
		return bodyMap;
	}

	/**
	 * Reads gamecode and timestamp once, so the values sent in the map are the same ones hashed
	 * into the signature. version, language, platform and comefrom are sent but not signed.
	 */
	private HashMap<String, String> getCommonBodyMap(String before, String after) {
		String gamecode = FGAppInfo.getInstance().getGameCode(context);
		String timestamp = FGTimeUtil.getTimestamp();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("version", FGAppInfo.getInstance().getVersion(context));
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", FGConfig.FG_COMEFROM);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("signature", MD5.getMD5(before + gamecode + after + timestamp + FGConfig.LOGIN_KEY));
		return bodyMap;
	}

	/**
	 * Facebook授权，成功后把Facebook用户id交给onFacebookUserId
	 */
	protected void logInFacebook(Activity activity) {
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
		}
		// The callback is registered before login starts, so the result has a handler when it
		// arrives through onActivityResult.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult result) {
				// Only the Facebook user id goes on to the subclass hook; the access token is not
				// passed on.
				onFacebookUserId(result.getAccessToken().getUserId());
			}

			// A cancelled authorization sends no request and shows no message.
			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				// The Facebook error message is shown to the player as it is.
				FGToast.showToast(context, error.getMessage());
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
	}

	/**
	 * Hook for subclasses; the base ignores the id.
	 */
	protected void onFacebookUserId(String fbid) {
	}

	/**
	 * The hosting activity must forward its results here, or the Facebook callback never fires.
	 * Before any Facebook login this does nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void handlerLogEvent(int eventType, Map<String, Object> map) {
		// The numeric type is sent as its decimal text; for example, 3 becomes "3".
		handlerLogEvent(String.valueOf(eventType), map);
	}

	/**
	 * Sent by a separate action that nobody observes, so the calling screen never sees the log
	 * request's result.
	 */
	public void handlerLogEvent(String eventType, Map<String, Object> map) {
		FGAction sender = new FGEventAction(context);
		sender.setContext(context);
		sender.sendLogEvent(eventType, map);
	}

	/**
	 * Unsigned request. The caller's entries are copied after the fixed keys, so a caller key such
	 * as "timestamp" replaces the fixed value. Values go through String.valueOf, so a null value
	 * is sent as "null".
	 */
	private void sendLogEvent(String eventType, Map<String, Object> map) {
		FGAppInfo appInfo = FGAppInfo.getInstance();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("eventType", eventType);
		bodyMap.put("gamecode", appInfo.getGameCode(context));
		bodyMap.put("platform", appInfo.getPlatform(context));
		bodyMap.put("machineid", appInfo.getMachineID(context));
		// Here comefrom is the literal "android", whereas the signed builders use
		// FGConfig.FG_COMEFROM.
		bodyMap.put("comefrom", "android");
		bodyMap.put("timestamp", FGTimeUtil.getTimestamp());
		FGInfoUser user = appInfo.getUserInfo(context);
		// userid is added only when a stored user is found.
		if (user != null) {
			bodyMap.put("userid", user.getUserid());
		}
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				bodyMap.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		FGPostBean bean = new FGPostBean(FGConfig.EVENT_LOG_URL, FGRequestCode.FG_EVENT_LOG, bodyMap);
		// All four switches are off, so a log request shows no loading dialog or error toast.
		bean.setShowLoading(false);
		bean.setHandlerError(false);
		bean.setHandlerService(false);
		bean.setShowErrorToast(false);
		jsonRequest(bean);
	}
}
