package com.fg.platform.dto;

import java.util.ArrayList;

/**
 * 问题对话列表的返回 {code, message, data}
 */
public class FGCsQAList {
	private int code;
	private String message;
	private ArrayList<FGCsOnlineDetailInfo> data;

	public FGCsQAList() {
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

	public ArrayList<FGCsOnlineDetailInfo> getData() {
		return data;
	}

	public void setData(ArrayList<FGCsOnlineDetailInfo> data) {
		this.data = data;
	}
}
