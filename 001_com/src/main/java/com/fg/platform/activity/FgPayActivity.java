/*
 * Shows the recharge options for the current server and player level as a paged grid, and sends a
 * tap on an option to the matching payment screen. init fills the header and the role and user
 * labels, then asks the pay action for the list. requestSuccess receives a list of pages and binds
 * it to the adapter. The field index selects the shown page: changeItem moves it forward from an
 * item of type 2, and back from the header back button or the back key. The back button is visible
 * only past the first page.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.core.FGPostBean;
import com.fg.platform.action.FGPayAction;
import com.fg.platform.adapter.FGPayAdapter;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.dto.FGPayItem;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.pay.gp.Base64;
import com.fg.platform.util.FGLog;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值功能界面
 * 
 */
public class FgPayActivity extends FGBaseActivity implements
		AdapterView.OnItemClickListener {
	private Button fg_header_close, fg_header_back;
	private FGServerInfo server;
	private TextView fg_header_title, fg_pay_rolename, fg_pay_user;
	private GridView fg_pay_list;
	private String level;
	private FGPayAction action;
	/**
	 * Pages of pay items taken from the response's "items" entry; each element is the item list of
	 * one page.
	 */
	private List<List> allList;
	/**
	 * Page currently shown; onItemClick reads the tapped item from it by grid position, so it must
	 * match what the adapter shows.
	 */
	private List<FGPayItem> items;
	private FGPayAdapter adapter;
	/**
	 * Request bean from the same response; every entry of its body map is added to the parameters
	 * of the web pay URL.
	 */
	private FGPostBean bean;
	/**
	 * Zero-based page number into allList, changed only through changeItem.
	 */
	private int index = 0;

	/**
	 * onCreate 初始化,
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FGLog.log("pay create");
		super.onCreate(savedInstanceState);
		// The open-pay event is logged after the base class has finished its creation.
		action.handlerLogEvent(FGEventType.FG_EVENT_TYPE_OPEN_PAY, null);
	}

	@Override
	public void requestSuccess(FData data) {
		allList = (List) data.getData().get("items");
		// With an empty page list nothing is bound, and items, bean and adapter keep their
		// previous values.
		if (allList.size() > 0) {
			// 默认显示第一页
			items = allList.get(index);
			bean = (FGPostBean) data.getData().get("bean");
			// The adapter receives all pages; changeItem later swaps in a single page through
			// setItems.
			adapter = new FGPayAdapter(this, allList);
			fg_pay_list.setAdapter(adapter);
		}

	}

	/**
	 * A failed list request is ignored and the grid is left as it is.
	 */
	@Override
	public void requestFail(FData data) {

	}

	/**
	 * 布局初始化实现
	 */
	@Override
	public void init() {
		// 页面初始化
		fg_header_back.setVisibility(View.GONE);
		fg_header_title.setText(ResLoader.getString(this,
				"fg_pay_title"));
		fg_pay_rolename.setText(String.format(
				ResLoader.getString(this, "fg_pay_rolename"),
				FGAppInfo.getInstance().getRoleInfo(getActivity())
						.getRoleName()));
		fg_pay_user.setText(String.format(
				ResLoader.getString(this, "fg_pay_user"),
				FGAppInfo.getInstance().getUserInfo(this).getShowname()));
		// 侦听事件绑定
		fg_pay_list.setOnItemClickListener(this);
		// 侦听器
		fg_header_back.setOnClickListener(this);
		fg_header_close.setOnClickListener(this);
		fg_header_close.setVisibility(View.VISIBLE);
		// 参数初始化
		server = FGAppInfo.getInstance().getServer(getActivity());

		// Without a selected server the list is not requested, and the error is shown with code
		// 310.
		if (server == null) {
			showParamsError("server is null", 310);
		} else {
			// The player level arrives in the launching intent as a serializable HashMap under
			// PROXY_INTENT_DATA.
			level = (String) ((HashMap<String, Object>) getIntent().getExtras()
					.getSerializable("PROXY_INTENT_DATA"))
					.get("level");
			action.getPayList(server.getServercode(), level);
		}
	}

	/**
	 * 侦听器绑定
	 */
	@Override
	public void bindListener() {

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {

			// The header back button steps back one page.
			changeItem(-1);

		} else if (v == fg_header_close) {
			getActivity().finish();
		}
	}

	/**
	 * 充值列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		FGPayItem item = items.get(position);
		// Type 1 opens web payment, 2 shows the next page, 3 and 0 open their own activities, and
		// any other type does nothing.
		switch (item.getType()) {
		case 1:
			String url = item.getUrl();
			// 拼接支付URL与参数
			url += url.indexOf("?") > -1 ? "&" : "?";
			StringBuffer sb = new StringBuffer();
			sb.append("tid=");
			sb.append(item.getId() + "&");
			sb.append("servercode=");
			sb.append(FGAppInfo.getInstance().getServer(getActivity())
					.getServercode() + "&");
			sb.append("roleid=");
			sb.append(FGAppInfo.getInstance().getRoleInfo(getActivity())
					.getRoleId() + "&");
			sb.append("rolename=");
			sb.append(FGAppInfo.getInstance().getRoleInfo(getActivity())
					.getRoleName() + "&");
			for (String key : new ArrayList<String>(bean.getBodyMap().keySet())) {
				sb.append(key);
				sb.append("=");
				sb.append(bean.getBodyMap().get(key));
				sb.append("&");
			}
			// Base64 编码Url参数
			url += "upcode="
					+ Base64
							.encode(sb.toString()
									.substring(0, sb.length() - 1).getBytes());
			Intent intent = new Intent();
			intent.putExtra("url", url);
			// 传入参数
			intent.setClass(this, FgWebPayActivity.class);
			// 跳转到支付页面
			startActivity(intent);

			break;
		case 2:
			changeItem(1);
			break;
		case 3:
			startActivity(new Intent(getActivity(), FgTtzActivity.class));
			break;
		case 0:
			startActivity(new Intent(getActivity(), FgGooglePlayActivity.class));
			break;
		default:
		}
	}

	/**
	 * Adds i to index, shows the back button at index 1 or above and hides it at 0, then puts that
	 * page in the adapter and redraws the grid.
	 */
	public void changeItem(int i) {
		index += i;

		if (index >= 1) {
			fg_header_back.setVisibility(View.VISIBLE);
		} else if (index == 0) {
			fg_header_back.setVisibility(View.GONE);
		}
		items = allList.get(index);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 按回退键
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// On the first page the activity finishes; on any later page the previous page is shown.
		if (index == 0) {
			getActivity().finish();
		} else {
			changeItem(-1);
		}
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public int getScreenOrientation() {

		// Orientation comes from the plugin parameters' pay setting.
		return FGAppInfo.getInstance().getPluginParams(getActivity())
				.getOrientationPay();
	}

	/**
	 * 回到前台
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
