package com.fg.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.holder.FGViewHolder;
import com.fg.utils.ResLoader;

import java.util.List;

/**
 * 天天赚(台湾大哥大)支付的道具列表，点击由列表的 OnItemClickListener 处理
 */
public class FGTTZAdapter extends FGBaseAdapter<FGGpPayItem> {

	public FGTTZAdapter(Context context, List<FGGpPayItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "fg_ttz_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FGGpPayItem item = getItem(position);
		holder.fg_pay_item_title.setText(item.getDescription());
		holder.fg_pay_item_description.setText(item.getActiveDescription());
		holder.fg_pay_item_coin.setText(item.getCoin());
		return convertView;
	}

	class ViewHolder extends FGViewHolder {
		TextView fg_pay_item_title;
		TextView fg_pay_item_description;
		TextView fg_pay_item_coin;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
