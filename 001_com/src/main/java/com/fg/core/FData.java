/*
 * Holds the result of one request: the request type it answers, whether it succeeded, a map of
 * result values keyed by name, and the server's message. Every field starts as 0, false or null
 * until its setter is called.
 */
package com.fg.core;

import java.util.Map;

/**
 * <p>一次请求的结果：请求类型、是否成功、结果数据和服务器消息</p>
 */
public class FData {
    private int requestType;
    private boolean isSuccess;
    private Map<String, Object> data;
    private String message;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
