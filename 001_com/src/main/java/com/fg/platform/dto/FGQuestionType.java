/*
 * Mutable pair of name and value strings for one support question type, both null until set.
 */
package com.fg.platform.dto;

/**
 * 客服问题类型
 */
public class FGQuestionType {
	private String name;
	private String value;

	public FGQuestionType() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
