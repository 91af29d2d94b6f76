/*
 * Mutable result bean for claiming a gift: an int code, a message and the num string; unlike
 * FGResponse it has no data field.
 */
package com.fg.platform.dto;

/**
 * 领取礼包的返回: num 为礼包序号
 */
public class FGGetGameGift {
	private int code;
	private String message;
	private String num;

	public FGGetGameGift() {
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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
