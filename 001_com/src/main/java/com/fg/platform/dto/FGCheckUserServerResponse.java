package com.fg.platform.dto;

/**
 * 区服检测的返回 {code, message, data}
 */
public class FGCheckUserServerResponse {
	private int code;
	private String message;
	private FGServerInfo data;

	public FGCheckUserServerResponse() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public FGServerInfo getData() {
		return data;
	}

	public void setData(FGServerInfo data) {
		this.data = data;
	}
}
