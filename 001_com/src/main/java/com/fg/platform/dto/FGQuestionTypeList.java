package com.fg.platform.dto;

import java.util.ArrayList;

/**
 * 问题类型列表的返回 {code, message, data}
 */
public class FGQuestionTypeList {
	private int code;
	private String message;
	private ArrayList<FGQuestionType> data;

	public FGQuestionTypeList() {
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

	public ArrayList<FGQuestionType> getData() {
		return data;
	}

	public void setData(ArrayList<FGQuestionType> data) {
		this.data = data;
	}
}
