/*
 * Mutable pair of a message id and a read flag, both ints that are 0 until set.
 */
package com.fg.platform.dto;

/**
 * 系统消息已读记录
 */
public class FGSystemMessageRecord {
	private int id;
	private int isRead;

	public FGSystemMessageRecord() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
