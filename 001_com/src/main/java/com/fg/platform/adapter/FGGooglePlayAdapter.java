/*
 * Lists Google Play purchase items, each row showing a title, promo text and a two-coloured price
 * button. The adapter keeps whichever list was given at construction or by setItems. getView binds
 * the item at each position and sends a tap on the buy button to the callback with that position,
 * so the callback resolves the item against the same list.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fg.platform.action.FGGooglePayAction;
import com.fg.platform.dto.FGGpPayItem;
import com.fg.platform.holder.FGViewHolder;
import com.fg.platform.pay.gp.GooglePayBuyCallBack;
import com.fg.utils.ResLoader;

import java.util.List;

public class FGGooglePlayAdapter extends BaseAdapter {

	private Context context;
	private List<FGGpPayItem> items;
	private FGGooglePayAction action;
	private GooglePayBuyCallBack buyCallBack;

	public FGGooglePlayAdapter(Context context, List<FGGpPayItem> items,FGGooglePayAction action,GooglePayBuyCallBack buyCallBack){
		this.context = context;
		this.items = items;
		this.action = action; 
		this.buyCallBack = buyCallBack;
	}

	public List<FGGpPayItem> getItems() {
		return items;
	}

	public void setItems(List<FGGpPayItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	/**
	 * Always returns null, so items must be taken from getItems() rather than through the
	 * adapter's getItem.
	 */
	@Override
	public Object getItem(int position) {
		
		return null;
	}

	/**
	 * Always 0; row ids carry no meaning here.
	 */
	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FGGpPayItem item = items.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = View.inflate(context, ResLoader.getId(context, "layout", "fg_pay_gp_item_list_1"), null);
			viewHolder = new ViewHolder(convertView,context);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.fg_gp_pay_item_title.setText(item.getDescription());
		viewHolder.fg_gp_pay_item_description.setText(item.getActiveDescription());
		
		// The coin text must start with the currency code followed by one separator character: for
		// "USD 0.99", characters 0 to 3 get the title colour and 4 to 8 the money colour, skipping
		// the space. Both ranges come from the currency length alone, so the coin text must be
		// longer than the currency code plus one.
		SpannableStringBuilder ssb = new SpannableStringBuilder(item.getCoin());
		ForegroundColorSpan ccySpan = new ForegroundColorSpan(ResLoader.getColor(context, "fg_gp_pay_item_title"));
		ForegroundColorSpan moneySpan = new ForegroundColorSpan(ResLoader.getColor(context, "fg_gp_pay_item_money"));	
		ssb.setSpan(ccySpan, 0, item.getCurrency().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(moneySpan, item.getCurrency().length() + 1 , item.getCoin().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.fg_gp_buy.setText(ssb);
		
		viewHolder.fg_gp_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				// Only the position is passed, so the callback must read the item from the same
				// list this adapter displays.
				buyCallBack.buy(position);
			}
		});
		return convertView;
	}
	
	/**
	 * The fields are private and only read in getView; nothing in this file assigns them.
	 */
	class ViewHolder extends FGViewHolder{
		private TextView fg_gp_pay_item_title;
		private TextView fg_gp_pay_item_description;
		private TextView fg_gp_buy;
		
		public ViewHolder(View view,Context context) {
		  super(view,context);	
		}
		
		
		
	}

}
