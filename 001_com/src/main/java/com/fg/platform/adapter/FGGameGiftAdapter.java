/*
 * Draws the gift cells for a grid. Each cell is inflated once from fg_game_gift_item, its holder
 * is kept in the view's tag and reused when the cell is recycled, and the cell is filled with the
 * gift's package name and content.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fg.platform.dto.FGGameGiftData;
import com.fg.platform.holder.FGViewHolder;
import com.fg.utils.ResLoader;

import java.util.List;

/**
 * 会员中心的礼包格子，点击由 GridView 处理
 */
public class FGGameGiftAdapter extends FGBaseAdapter<FGGameGiftData> {

	public FGGameGiftAdapter(Context context, List<FGGameGiftData> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New cells get a holder stored as the tag; recycled cells reuse it, so only the text
		// changes per position.
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "fg_game_gift_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FGGameGiftData gift = getItem(position);
		holder.fg_gift_name.setText(gift.getPackageName());
		holder.fg_gift_desc.setText(gift.getContent());
		return convertView;
	}

	/**
	 * Both TextViews are never assigned in this class and must be bound by the FGViewHolder
	 * constructor from the cell view.
	 */
	class ViewHolder extends FGViewHolder {
		TextView fg_gift_name;
		TextView fg_gift_desc;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
