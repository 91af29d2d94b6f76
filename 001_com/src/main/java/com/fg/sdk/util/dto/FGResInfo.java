/*
 * Mutable bean holding a game code and a platform string, both null until set. The no-argument
 * constructor and the setters let it be filled one field at a time.
 */
package com.fg.sdk.util.dto;

/**
 * 游戏资源信息: 游戏代码与平台
 */
public class FGResInfo {
	private String gameCode;
	private String platform;

	public FGResInfo() {
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
