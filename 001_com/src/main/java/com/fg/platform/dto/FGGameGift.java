package com.fg.platform.dto;

import java.util.List;

/**
 * 礼包列表的返回 {code, message, data}
 */
public class FGGameGift {
	private int code;
	private String message;
	private List<FGGameGiftData> data;

	public FGGameGift() {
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

	public List<FGGameGiftData> getData() {
		return data;
	}

	public void setData(List<FGGameGiftData> data) {
		this.data = data;
	}
}
