package com.fg.platform.dto;

import java.util.ArrayList;

/**
 * 问题列表的返回 {code, message, data}
 */
public class FGQuestionListInfo {
	private int code;
	private String message;
	private ArrayList<FGQuestionInfo> data;

	public FGQuestionListInfo() {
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

	public ArrayList<FGQuestionInfo> getData() {
		return data;
	}

	public void setData(ArrayList<FGQuestionInfo> data) {
		this.data = data;
	}
}
