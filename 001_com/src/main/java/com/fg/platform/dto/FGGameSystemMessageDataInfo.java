/*
 * Wrapper holding a single message object under a data field, null until setData is called.
 */
package com.fg.platform.dto;

/**
 * 单条系统消息 {data}
 */
public class FGGameSystemMessageDataInfo {
	private FGGameSystemMessageData data;

	public FGGameSystemMessageDataInfo() {
	}

	public FGGameSystemMessageData getData() {
		return data;
	}

	public void setData(FGGameSystemMessageData data) {
		this.data = data;
	}
}
