/*
 * Draws pay items with FGAlipayAdapter's row and fields unchanged; only the type differs.
 */
package com.fg.platform.adapter;

import android.content.Context;

import com.fg.platform.dto.FGGpPayItem;

import java.util.List;

/**
 * 天天赚(台湾大哥大)支付的道具列表，行与支付宝/微信的相同
 */
public class FGTTZAdapter extends FGAlipayAdapter {

	public FGTTZAdapter(Context context, List<FGGpPayItem> list) {
		super(context, list);
	}
}
