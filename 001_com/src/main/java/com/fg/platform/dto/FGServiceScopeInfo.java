/*
 * Mutable bean with a single name string, null until set.
 */
package com.fg.platform.dto;

/**
 * 区服范围
 */
public class FGServiceScopeInfo {
	private String name;

	public FGServiceScopeInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
