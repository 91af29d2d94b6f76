/*
 * Plain holder that FGAppInfo.getPluginParams fills from the game settings on each call.
 */
package com.fg.platform.app;

/**
 * 游戏接入参数: 登录/支付界面方向(ActivityInfo.SCREEN_ORIENTATION_*)与游戏名称
 */
public class FGPluginParams {
	/**
	 * Ints default to 0 and gameName to null until the setters run.
	 */
	private int orientationLogin;
	private int orientationPay;
	private String gameName;

	public FGPluginParams() {
	}

	public int getOrientationLogin() {
		return orientationLogin;
	}

	public void setOrientationLogin(int orientationLogin) {
		this.orientationLogin = orientationLogin;
	}

	public int getOrientationPay() {
		return orientationPay;
	}

	public void setOrientationPay(int orientationPay) {
		this.orientationPay = orientationPay;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
}
