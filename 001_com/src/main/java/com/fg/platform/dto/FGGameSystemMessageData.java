/*
 * Mutable bean for one system message: numeric id, title, content, creation time and a read flag;
 * the int fields stay 0 until set.
 */
package com.fg.platform.dto;

/**
 * 系统消息: isRead 0 未读, 1 已读(本地)
 */
public class FGGameSystemMessageData {
	private int id;
	private String title;
	private String content;
	private String createTime;
	/**
	 * Defaults to 0, so an entry whose setter is never called counts as unread under the 0/1
	 * convention above.
	 */
	private int isRead;

	public FGGameSystemMessageData() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
