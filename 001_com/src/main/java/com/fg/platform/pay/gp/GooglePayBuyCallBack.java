package com.fg.platform.pay.gp;

/**
 * 购买点击回调: 商品列表里某一项的购买按钮被点击
 */
public interface GooglePayBuyCallBack {
	/** index 商品下标 */
	public void buy(int index);
}
