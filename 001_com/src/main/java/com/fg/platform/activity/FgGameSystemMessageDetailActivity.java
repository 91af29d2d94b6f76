/*
 * Shows one game system message. init parses the "data" extra as FGGameSystemMessageDataInfo,
 * takes the message inside it and fills the title, the content and the creation time formatted by
 * FGTimeUtil. The back button finishes the screen.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fg.core.FData;
import com.fg.platform.dto.FGGameSystemMessageData;
import com.fg.platform.dto.FGGameSystemMessageDataInfo;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;

/**
 * 游戏系统消息详情
 *
 */
public class FgGameSystemMessageDetailActivity extends FGBaseActivity {

	private TextView fg_title;
	private TextView fg_content;
	private TextView fg_time;

	private Button fg_header_back;
	private TextView fg_header_title;

	private FGGameSystemMessageData mGDGameSystemMessageData;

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

		if (getIntent() != null) {
			String data = getIntent().getStringExtra("data");
			// Here the extra wraps a single message under a data field, unlike the list screen,
			// which parses a message list; the unwrapped FGGameSystemMessageData supplies all
			// three text views.
			mGDGameSystemMessageData = JSON
					.parseObject(data, FGGameSystemMessageDataInfo.class).getData();
			fg_title.setText(mGDGameSystemMessageData.getTitle());
			fg_content.setText(mGDGameSystemMessageData.getContent());
			fg_time.setText(FGTimeUtil.formatTime(mGDGameSystemMessageData
					.getCreateTime()));
		}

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
