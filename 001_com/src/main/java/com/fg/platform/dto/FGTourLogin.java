package com.fg.platform.dto;

import com.fg.sdk.dto.FGInfoUser;

/**
 * 登录的返回 {code, message, data}, data 为登录用户
 */
public class FGTourLogin {
	private int code;
	private String message;
	private FGInfoUser data;

	public FGTourLogin() {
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

	public FGInfoUser getData() {
		return data;
	}

	public void setData(FGInfoUser data) {
		this.data = data;
	}
}
