/*
 * Lists game system messages. init sets the header title, parses the "data" intent extra as an
 * FGGameSystemMessage and passes its message list to FGGameSystemMessageAdapter on the list view.
 * The back button finishes the activity, and the request callbacks do nothing.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fg.core.FData;
import com.fg.platform.adapter.FGGameSystemMessageAdapter;
import com.fg.platform.dto.FGGameSystemMessage;
import com.fg.platform.dto.FGGameSystemMessageData;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏系统消息
 *
 */
public class FgGameSystemMessageActivity extends FGBaseActivity {

	private ListView fg_listview;

	private Button fg_header_back;
	private TextView fg_header_title;

	private FGGameSystemMessageAdapter mGDGameSystemMessageAdapter;
	/**
	 * Starts as an empty list, so the adapter still gets a list when there is no intent; otherwise
	 * init replaces it with the parsed list.
	 */
	private List<FGGameSystemMessageData> dataList = new ArrayList<FGGameSystemMessageData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {

	}

	@Override
	public void requestFail(FData data) {

	}

	@Override
	public void init() {
		fg_header_title.setText(ResLoader.getString(getActivity(),
				"fg_system_message_title"));
		
		if(getIntent() != null){
			String data = getIntent().getStringExtra("data");
			// The "data" extra is read as JSON for FGGameSystemMessage, and its inner list
			// replaces the default one.
			dataList = JSON.parseObject(data, FGGameSystemMessage.class).getData();
		}
		

		mGDGameSystemMessageAdapter = new FGGameSystemMessageAdapter(
				getActivity(), dataList);
		fg_listview.setAdapter(mGDGameSystemMessageAdapter);

	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			getActivity().finish();
		}

	}

}
