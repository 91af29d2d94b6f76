/*
 * Mutable bean summarizing one support question: a long id, an int status, title, an answer count,
 * last answer time and creation time.
 */
package com.fg.platform.dto;

/**
 * 客服问题: status 0 等待回复, 1 已回复, 其他 已完结
 */
public class FGQuestionInfo {
	/**
	 * A long, so ids beyond the int range fit.
	 */
	private long qpid;
	/**
	 * 0 when never set, which reads as waiting for a reply under the convention above.
	 */
	private int status;
	private String title;
	private int anwserNum;
	/**
	 * Both time fields are plain strings; nothing here parses or orders them.
	 */
	private String lastAnserTime;
	private String createTime;

	public FGQuestionInfo() {
	}

	public long getQpid() {
		return qpid;
	}

	public void setQpid(long qpid) {
		this.qpid = qpid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getAnwserNum() {
		return anwserNum;
	}

	public void setAnwserNum(int anwserNum) {
		this.anwserNum = anwserNum;
	}

	public String getLastAnserTime() {
		return lastAnserTime;
	}

	public void setLastAnserTime(String lastAnserTime) {
		this.lastAnserTime = lastAnserTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
