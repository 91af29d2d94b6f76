/*
 * Shows a list of orders as an expandable list, where each order is one group with exactly one
 * child. The group row shows the creation time, the order id and a success or fail icon, and its
 * background changes with the expanded state. The child row shows the id, the price in red with
 * its currency as HTML, and a status text. Status 1 or 4 counts as success in both rows. Rows are
 * reused through holders kept in the view tag, and all resources are looked up by name through
 * ResLoader.
 */
package com.fg.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.platform.dto.FGOrderInfo;
import com.fg.platform.holder.FGViewHolder;
import com.fg.platform.util.FGTimeUtil;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

import java.util.ArrayList;

/**
 * 订单信息展示适配器
 * 
 * 
 */
public class FGOrderExpandableAdapter extends BaseExpandableListAdapter {
	private Activity mActivity;
	/**
	 * Orders in display order, kept by reference; the group position indexes it directly.
	 */
	private ArrayList<FGOrderInfo> list;

	/**
	 * 构造器
	 */
	public FGOrderExpandableAdapter(Activity mActivity,
			ArrayList<FGOrderInfo> list) {
		super();
		this.mActivity = mActivity;
		this.list = list;
	}

	/**
	 * 取组元素数量
	 */
	@Override
	public int getGroupCount() {
		// One group per order.
		return list.size();
	}

	/**
	 * 取子元素数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each order has exactly one detail child.
		return 1;
	}

	/**
	 * 取组元素
	 */
	@Override
	public Object getGroup(int groupPosition) {
		// Returns null; both view methods read the order from list themselves.
		return null;
	}

	/**
	 * 取子元素
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * 组元素的id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, stable only while the list order is unchanged.
		return groupPosition;
	}

	/**
	 * 子元素的id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * id是否稳定
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 获取组元素view
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		// A row is inflated only when none is recycled; its holder is stored in the tag and read
		// back on reuse.
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					getLayout("fg_order_expandable_group"), null);
			holder = new GroupHolder(convertView, mActivity);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// Set on every call, because a recycled row may carry the background of another expanded
		// state.
		holder.fg_content
				.setBackgroundResource(isExpanded ? getDrawableId("fg_order_detail_group_expanded_bg")
						: getDrawableId("fg_cs_online_input_bg"));

		FGOrderInfo order = list.get(groupPosition);

		// 状态 1 和 4 显示为成功
		holder.fg_status
				.setImageResource(order.getStatus() == 1
						|| order.getStatus() == 4 ? getDrawableId("fg_order_success_icon")
						: getDrawableId("fg_order_fail_icon"));
		// Creation time is formatted as year/month/day hour:minute:second.
		holder.fg_date.setText(FGTimeUtil.formatTime(order.getCreateTime(),
				"yyyy/MM/dd HH:mm:ss"));

		holder.fg_orderid.setText(new StringBuffer(getString("fg_order_id"))
				.append(order.getGdOrderid()).toString());

		return convertView;
	}

	/**
	 * 获取子元素view
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					getLayout("fg_order_expandable_child"), null);
			holder = new ChildHolder(convertView, mActivity);

			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		FGOrderInfo order = list.get(groupPosition);

		holder.fg_id.setText(new StringBuffer(getString("fg_order_id1"))
				.append(order.getGdOrderid()).toString());
		// The price is wrapped in a font tag with the color from fg_order_red_text and in big; for
		// example, price 6 and currency USD show the amount label, a large red 6, then USD.
		String htmlStr = getString("fg_order_amount") + "<font color=\""
				+ ResLoader.getColor(mActivity, "fg_order_red_text")
				+ "\"><big>" + order.getPrice() + "</big></font> "
				+ order.getCurrency();
		holder.fg_currency.setText(Html.fromHtml(htmlStr));
		// Uses the same rule as the group icon: status 1 or 4 shows the success text, any other
		// status shows the fail text.
		holder.fg_status
				.setText(new StringBuffer(getString("fg_order_status"))
						.append(getString(order.getStatus() == 1
								|| order.getStatus() == 4 ? "fg_success"
								: "fg_fail")).toString());
		return convertView;
	}

	/**
	 * 子元素是否可选
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows cannot be selected.
		return false;
	}

	/**
	 * 获取子Viewholder
	 * 
	 * 
	 */
	class ChildHolder extends FGViewHolder {
		TextView fg_id, fg_currency, fg_status;

		/**
		 * 构造器
		 */
		public ChildHolder(View mView, Context mContext) {
			super(mView, mContext);

		}

	}

	/**
	 * 获取组元素的viewholder
	 * 
	 * 
	 */
	class GroupHolder extends FGViewHolder {
		FGFixLinearLayout fg_content;
		TextView fg_date, fg_orderid;
		ImageView fg_status;

		/**
		 * 构造器
		 */
		public GroupHolder(View mView, Context mContext) {
			super(mView, mContext);

		}
	}

	/** 取"key"字符串 */
	private String getString(String key) {
		// Each helper resolves a resource by its name against the activity through ResLoader.
		return ResLoader.getString(mActivity, key);
	}

	/** 取layout */
	private int getLayout(String key) {
		return ResLoader.getLayout(mActivity, key);
	}

	/** 取drawable的id */
	private int getDrawableId(String key) {
		return ResLoader.getDrawableId(mActivity, key);
	}

}
