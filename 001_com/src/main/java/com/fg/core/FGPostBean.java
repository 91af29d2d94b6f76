/*
 * Parameter object for one request sent through FGBaseActionV2, which also writes state back into
 * it. Senders read the url, urlid, body and header maps, timeout and the loading and native flags.
 * Listeners then store the parsed reply in obj, and on failure record the send count and
 * showRetry.
 */
package com.fg.core;

import java.util.HashMap;

public class FGPostBean {

    /**
     * Identifies the request in the handlers and keys the retry count, so requests sharing an id
     * share one count.
     */
    private int urlid;
    private String url;
    /**
     * Passed to handlerTokenInvaild when the reply code is 2011.
     */
    private HashMap<String, Object> data;
    private HashMap<String, String> bodyMap;
    private HashMap<String, String> headerMap;
    /**
     * Target class for parsing the reply with fastjson; null skips parsing and leaves obj unset.
     */
    private Class clazz;
    private Object obj;
    /**
     * True routes JSON replies to nativeJsonRequestHandler, with no observer notification from the
     * listener.
     */
    private boolean isNative = false;
    /**
     * Per-attempt timeout in milliseconds for the Volley retry policy.
     */
    private int time=30000;
    /**
     * True holds back failure notification until the second failed send of the urlid; false
     * reports every failure.
     */
    private boolean isHandlerError=true;
    /**
     * Set by the error listener, and true once the send count reaches 2.
     */
    private boolean showRetry=false;
    private boolean isHandlerService=true;
    /**
     * Shows loading before the send and hides it again on success.
     */
    private boolean isShowLoading=true;
    private boolean isShowErrorToast=true;
    private int retryCount;     //失败重复的次数

    public FGPostBean() {
    }

    public FGPostBean(String url, int urlid) {
        super();
        this.url = url;
        this.urlid = urlid;
    }
    public FGPostBean(String url, int urlid, HashMap<String, String> bodyMap) {
        this(url, urlid);
        this.bodyMap = bodyMap;
    }
    public FGPostBean(String url, int urlid, HashMap<String, String> bodyMap,  Class clazz) {
        this(url, urlid, bodyMap);
        this.clazz=clazz;
    }
    /**
     * In this overload the header map comes before the body map.
     */
    public FGPostBean(String url, int urlid, HashMap<String, String> headerMap ,HashMap<String, String> bodyMap) {
        this(url, urlid, bodyMap);
        this.headerMap = headerMap;
    }
    public int getUrlid() {
        return urlid;
    }

    public void setUrlid(int urlid) {
        this.urlid = urlid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    public void setBodyMap(HashMap<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isShowRetry() {
        return showRetry;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    public boolean isHandlerService() {
        return isHandlerService;
    }

    public void setHandlerService(boolean handlerService) {
        isHandlerService = handlerService;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isHandlerError() {
        return isHandlerError;
    }

    public void setHandlerError(boolean handlerError) {
        isHandlerError = handlerError;
    }

    public boolean isShowErrorToast() {
        return isShowErrorToast;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        isShowErrorToast = showErrorToast;
    }
}
