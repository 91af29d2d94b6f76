package com.fg.platform.dto;

import java.util.List;

/**
 * 系统消息列表 {data}
 */
public class FGGameSystemMessage {
	private int code;
	private String message;
	private List<FGGameSystemMessageData> data;

	public FGGameSystemMessage() {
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

	public List<FGGameSystemMessageData> getData() {
		return data;
	}

	public void setData(List<FGGameSystemMessageData> data) {
		this.data = data;
	}
}
