/*
 * Base for actions that send Volley requests or run local work, then report the outcome to
 * observers through java.util.Observable. setContext must come first: it stores the context
 * through which every sender reaches the request queue, and it runs init. stringReuqest,
 * jsonRequest, multipartRequest and nativeRequest then send work, passing through the overridable
 * hooks handlerParams, handlerUrl and requestBefore. Inner listener classes route replies to
 * codeHandle, jsonRequestHandle, stringRequestHandle or requestFailed, and requestAfter publishes
 * the shared data object carrying the shared map. A per-urlid counter in mapCount decides whether
 * a failure reaches observers on the first or the second send.
 */
package com.fg.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.fg.utils.GlobalUtil;
import com.fg.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

/**
 * <p>处理通用本地业务数据和提供网络业务和数据转换的基类</p>
 */
public abstract class FGBaseActionV2 extends Observable {
    /**
     * Send count of one urlid at which errors are reported and the retry flag is set on the bean;
     * the counter wraps back to 1 after reaching it.
     */
    public static final int MaxRetryCount = 2;
    /**
     * Value of the reply's code field that triggers handlerTokenInvaild.
     */
    public static final int INVALID_CODE = 2011;
    protected Context context;
    protected RequestQueue request;
    /**
     * Result map shared by all requests of this action. Subclasses fill it and requestAfter hands
     * it to observers by reference, so a later getMap call clears what observers received.
     */
    protected Map<String, Object> map = null;
    /**
     * Single FData reused for every notification; requestAfter overwrites its fields each time,
     * and each JSON reply overwrites its message.
     */
    protected FData data;
    /**
     * Bound to the main looper, so changedNativeData can notify observers on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Send counts keyed by the urlid written as a decimal string, e.g. "5".
     */
    private Map<String, Integer> mapCount;

    /**
     * The context argument is not stored; context stays null until setContext, and every sender
     * reads the request queue through it.
     */
    public FGBaseActionV2(Context context) {
        map = new HashMap<>();
        mapCount = new HashMap<>();
        data = new FData();
    }

    public void init() {
    }

    public void setContext(Context context) {
        this.context = context;
        init();
    }

    public abstract void jsonRequestHandle(JSONObject jsonResponse, int requestType, int code, FGPostBean bean);

    public void requestBefore() {
    }

    /**
     * Runs the runnable on a new thread, and GDNativeRunnable.run notifies observers from that
     * thread.
     */
    public void nativeRequest(final GDNativeRunnable run) {
        requestBefore();
        new Thread(run).start();
    }

    public void nativeHandle(HashMap<String, Object> mData) {
    }

    /**
     * Unlike the other senders, this one neither shows loading nor counts retries; both success
     * and error come back through GDMultiparRequestListener.
     */
    public void multipartRequest(FGMultipartPostBean bean) {
        LogUtil.e("GDSDK:" + bean);
        handlerParams(bean);
        handlerUrl(bean.getUrl(), bean.getBodyMap());
        requestBefore();
        FGMultipartRequest request = new FGMultipartRequest(Request.Method.POST, bean.getUrl(), new GDMultiparRequestListener(bean), bean, context);
        GlobalUtil.getRequestQueue(context).add(request);
    }

    /**
     * Appends each body entry to the url as key=value, joined by & in HashMap order, then sends a
     * GET; getBodyMap also returns the same entries.
     */
    public void stringReuqest(final FGPostBean bean) {
        if (bean.isShowLoading()) {
            handlerShowLoading();
        }
        // Example: url "base?" with body {k=v, p=q} becomes "base?k=v&p=q"; nothing is inserted
        // before the first pair, so the caller's url supplies whatever precedes it.
        StringBuilder sb = new StringBuilder(bean.getUrl());
        boolean isIndex = true;
        if (bean.getBodyMap() != null) {
            Iterator<Map.Entry<String, String>> iterator = bean.getBodyMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                if (isIndex) {
                    sb.append(entry.getKey() + "=" + entry.getValue());
                } else {
                    sb.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                isIndex = false;
            }
        }
        bean.setUrl(sb.toString());
        // Runs after the url is built, so any entries handlerParams adds to the body map reach
        // getBodyMap but not the url.
        handlerParams(bean);
        handlerUrl(bean.getUrl(), bean.getBodyMap());
        // Counts this send before it goes out; the error listener reads the count back.
        addRetryCount(bean.getUrlid());
        requestBefore();
        StringRequest request = new StringRequest(Request.Method.GET, bean.getUrl(), new GDStringResponseListener(bean), new GDErrorResponseListener(bean)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A null header map falls back to Volley's default headers.
                return bean.getHeaderMap() == null ? super.getHeaders() : bean.getHeaderMap();
            }

            @Override
            public Map<String, String> getBodyMap() {
                return bean.getBodyMap() == null ? super.getBodyMap() : bean.getBodyMap();
            }
        };
        // bean.getTime() is the per-attempt timeout in milliseconds (30000 by default); Volley's
        // own retries here are separate from mapCount.
        request.setRetryPolicy(new DefaultRetryPolicy(bean.getTime(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalUtil.getRequestQueue(context).add(request);
    }

    public void jsonRequest(final FGPostBean bean) {

        if (bean.isShowLoading()) {
            handlerShowLoading();
        }
        handlerParams(bean);
        handlerUrl(bean.getUrl(), bean.getBodyMap());
        addRetryCount(bean.getUrlid());
        requestBefore();
        // POST with a null JSON body and the bean's body map passed as the last argument.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, bean.getUrl(),
                null, new GDJsonResponseListener(bean), new GDErrorResponseListener(bean), bean.getBodyMap()) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return bean.getHeaderMap() == null ? super.getHeaders() : bean.getHeaderMap();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(bean.getTime(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalUtil.getRequestQueue(context).add(request);
    }

    public void nativeJsonRequestHandler(JSONObject response, int requestType, int code, FGPostBean bean) {
    }

    public void stringRequestHandle(String response, int requestType, FGPostBean bean) {
    }

    public abstract void requestFailed(VolleyError error, int requestType, FGPostBean bean);

    public void codeHandle(int code, String result, FGPostBean bean) {
    }

    /**
     * Posts requestAfter to the main thread, for results produced on a worker thread.
     */
    public void changedNativeData(int requestType, boolean isSuccess) {
        mHandler.post(new GDActionRunnable(requestType, isSuccess));
    }

    /**
     * setChanged must come first, otherwise Observable.notifyObservers does nothing.
     */
    public void requestAfter(int requestType, boolean isSuccess) {
        setChanged();
        data.setRequestType(requestType);
        data.setData(map);
        data.setSuccess(isSuccess);
        notifyObservers(data);
    }

    /**
     * Order: hide loading, pass the code and stack trace to codeHandle, call requestFailed, then
     * notify observers with success false.
     */
    public void handlerNotifyError(VolleyError error, int requestCode, FGPostBean bean) {
        handlerCancelLoading();
        // 1001 stands when the error carries no network response; otherwise the HTTP status code
        // is used.
        int errorCode=1001;
        if(error.networkResponse!=null){
            errorCode=error.networkResponse.statusCode;
        }
        // The full stack trace text becomes the message passed to codeHandle.
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        error.printStackTrace(pw);
        String errorMsg = writer.toString();
        codeHandle(errorCode, errorMsg,bean);
        requestFailed(error, requestCode,bean);
        requestAfter(requestCode, false);
    }

    /**
     * Clears the shared map before returning it, so each request starts filling from empty.
     */
    public Map<String, Object> getMap() {
        map.clear();
        return map;
    }

    /**
     * Trace for one urlid: the first send stores 1, the second raises it to 2, the third finds 2
     * and resets it to 1. Counts cycle 1, 2, 1, 2 until a JSON success removes the entry.
     */
    private boolean addRetryCount(int requestType) {
        boolean isReachMax = false;
        String keyValue = "" + requestType;
        if (mapCount.containsKey(keyValue)) {
            int count = mapCount.get(keyValue);
            if (count == MaxRetryCount) {
                isReachMax = true;
                mapCount.put("" + requestType, 1);
            } else {
                isReachMax = false;
                mapCount.put("" + requestType, ++count);
            }
        } else {
            mapCount.put("" + requestType, 1);
        }
        return isReachMax;
    }

    /**
     * Forgets the id after a success, so its next send counts 1 again.
     */
    private void clearRetryCount(int requestType) {
        mapCount.remove("" + requestType);
    }

    /**
     * An id with no entry reads as 1.
     */
    private int getRetryCount(int requestType) {
        int count = 1;
        String keyValue = "" + requestType;
        if (mapCount.containsKey(keyValue)) {
            count = mapCount.get("" + requestType);
        }
        return count;
    }

    public void handlerVolleyError(VolleyError error, int requestType, FGPostBean bean) {
    }

    /**
     * 功能描述: 用于将通用请求参数统一放入
     */
    public void handlerParams(FGPostBean bean) {
    }

    /**
     * 功能描述: 公用url修改
     */
    public void handlerUrl(String url, HashMap<String, String> mapBody) {
    }

    public void handlerResponse(JSONObject response) {
    }

    public void handlerShowLoading() {
    }

    public void handlerCancelLoading() {
    }

    /**
     * 功能描述: token失效
     */
    public void handlerTokenInvaild(int requestType, HashMap<String, Object> dataMap) {

    }

    /**
     * Carries the request type and outcome across the post to the main looper.
     */
    public class GDActionRunnable implements Runnable {
        private int requestType;
        private boolean isSuccess;

        public GDActionRunnable(int requestType, boolean isSuccess) {
            this.isSuccess = isSuccess;
            this.requestType = requestType;
        }

        @Override
        public void run() {
            requestAfter(requestType, isSuccess);
        }
    }

    /**
     * run calls nativeMethod, then nativeHandle, then notifies observers with nMap (not the shared
     * map) in an FData of its own, and success always true.
     */
    public abstract class GDNativeRunnable implements Runnable {
        private HashMap<String, Object> nMap;
        protected int requestType;

        public GDNativeRunnable(int requestType) {
            this.requestType = requestType;
            nMap = new HashMap<>();
        }

        public GDNativeRunnable() {
            nMap = new HashMap<>();
        }

        public void setData(String key, Object value) {
            nMap.put(key, value);
        }

        @Override
        public void run() {
            nativeMethod();
            nativeHandle(nMap);
            setChanged();
            FData result = new FData();
            result.setRequestType(requestType);
            result.setData(nMap);
            result.setSuccess(true);
            notifyObservers(result);
        }

        public abstract void nativeMethod();
    }

    /**
     * Fixed order: handlerResponse, hide loading, read code and message, parse into clazz, clear
     * the retry count, codeHandle, the token check, then the native or the normal handler.
     */
    private class GDJsonResponseListener implements Response.Listener<JSONObject> {
        private FGPostBean bean;

        public GDJsonResponseListener(FGPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onResponse(JSONObject response) {
            handlerResponse(response);
            if (bean.isShowLoading()) {
                handlerCancelLoading();
            }
            int requestCode = bean.getUrlid();
            // optInt gives 0 when the reply has no code field.
            int code = response.optInt("code");
            data.setMessage(response.optString("message"));
            if(bean.getClazz()!=null){
                // fastjson re-parses the reply text into the bean's target class, and the result
                // is kept on the bean for the handlers to read.
                bean.setObj(JSON.parseObject(response.toString(),bean.getClazz()));
            }
            // Only this success path clears the count; string replies leave it in place.
            clearRetryCount(requestCode);
            codeHandle(code, response.toString(),bean);
            if (code == INVALID_CODE) {
                handlerTokenInvaild(requestCode, bean.getData());
            }
            // On the native path nothing here notifies observers; the normal path notifies them
            // with success true.
            if (bean.isNative()) {
                nativeJsonRequestHandler(response, requestCode, code,bean);
            } else {
                jsonRequestHandle(response, requestCode, code,bean);
                requestAfter(requestCode, true);
            }
        }



    }

    private class GDStringResponseListener implements Response.Listener<String> {
        private FGPostBean bean;

        public GDStringResponseListener(FGPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onResponse(String response) {
            if (bean.isShowLoading()) {
                handlerCancelLoading();
            }
            int requestCode = bean.getUrlid();
            stringRequestHandle(response, requestCode,bean);
            // The string path always reports success true after stringRequestHandle.
            requestAfter(requestCode, true);
        }
    }

    /**
     * When the bean handles errors, observers hear of a failure only on the second consecutive
     * failed send of an urlid; otherwise every failure is reported.
     */
    private class GDErrorResponseListener implements Response.ErrorListener {
        private FGPostBean bean;

        public GDErrorResponseListener(FGPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            int requestCode = bean.getUrlid();
            if(bean.isHandlerError()){
                handlerCancelLoading();
            }
            // Example with isHandlerError true: the first failure reads 1, showRetry is false and
            // nothing is notified. A resend that fails reads 2, sets showRetry, hides loading and
            // runs handlerNotifyError.
            int count = getRetryCount(requestCode);
            bean.setRetryCount(count);
            if (count == MaxRetryCount) {
                bean.setShowRetry(true);
                handlerCancelLoading();
            }else{
                bean.setShowRetry(false);
            }
            if (error != null) {
                error.printStackTrace();
            } else {
                LogUtil.e("GDSDK:VolleyError is null");
            }
            // handlerVolleyError runs on every failure, before any notification.
            handlerVolleyError(error, requestCode,bean);
            if(bean.isHandlerError()){
                if (count == MaxRetryCount) {   //只有重试次数达到上限时才通知错误
                    handlerNotifyError(error, requestCode,bean);
                }
            }else{
                handlerNotifyError(error, requestCode,bean);
            }
        }
    }

    /**
     * Acts as the error listener passed to Request and, through
     * FGMultipartRequest.deliverResponse, as the success handler.
     */
    public class GDMultiparRequestListener implements Response.ErrorListener {
        FGMultipartPostBean bean;

        public GDMultiparRequestListener(FGMultipartPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error != null) {
                error.printStackTrace();
            } else {
                LogUtil.e("GDSDK:VolleyError is null");
            }
            int requestCode = bean.getUrlid();

            // Multipart errors always report code 1001 with the error's message, and notify
            // observers on the first failure.
            codeHandle(1001, error.getLocalizedMessage(),bean);
            requestFailed(error, requestCode,bean);
            requestAfter(requestCode, false);
        }

        /**
         * Not an interface method; FGMultipartRequest.deliverResponse calls it. Unlike the JSON
         * listener, it skips loading, retry counts, the message and the token check.
         */
        public void onResponse(JSONObject response) {
            LogUtil.e("GDSDK:" + response.toString());
            int requestCode = bean.getUrlid();
            int code = response.optInt("code");
            if(bean.getClazz()!=null){
                bean.setObj(JSON.parseObject(response.toString(),bean.getClazz()));
            }
            codeHandle(code, response.toString(),bean);
            if (bean.isNative()) {
                nativeJsonRequestHandler(response, requestCode, code,bean);
            } else {
                jsonRequestHandle(response, requestCode, code,bean);
                requestAfter(requestCode, true);
            }
        }
    }
}
