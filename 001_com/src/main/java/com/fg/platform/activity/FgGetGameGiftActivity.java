/*
 * Claims a game gift package and shows its serial number. init reads the role id, server code and
 * gift JSON, shows the loading state and requests the gift; requestSuccess then fills the screen
 * from the gift data and the server reply. Code FG_RESULT_CODE_1000 shows the serial number and
 * turns the button into a copy button. Code FG_RESULT_CODE_5001 shows the server message and
 * disables the button. Any other code, or a failed request, shows the error view, whose retry
 * sends the same request again. Clicking the button copies the serial number to the clipboard.
 */
package com.fg.platform.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fg.core.FData;
import com.fg.platform.action.FGGetGameGiftAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGGameGiftData;
import com.fg.platform.dto.FGGetGameGift;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGLoadingLayout;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.utils.ResLoader;

/**
 * 领取礼包
 *
 */
public class FgGetGameGiftActivity extends FGBaseActivity {

	private TextView fg_get_gift_title;
	private TextView fg_get_gift_serial_number;
	private TextView fg_gift_content;
	private TextView fg_get_gift_time;
	private Button fg_gift_btn;

	private Button fg_header_back;
	private TextView fg_header_title;
	private FGLoadingLayout fg_loading_layout;

	/**
	 * Gift details parsed from the intent; requestSuccess takes the name, content and effective
	 * time from these, not from the reply.
	 */
	private FGGameGiftData mGDGameGiftData;
	private FGGetGameGiftAction mGDGetGameGiftAction;
	/**
	 * Reply from the last displayable claim response; onClick copies its number.
	 */
	private FGGetGameGift gdGetGameGift;
	/**
	 * Stays null when FGAppInfo returns no role info, and is still passed to getGameGift.
	 */
	private String roleId;
	private String serverCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		int code = (int) data.getData().get("code");
		int requestType = data.getRequestType();
		if (requestType == FGRequestCode.FG_REQUEST_CODE_GET_GAME_GIFT) {
			// Only codes 1000 and 5001 are displayed as content; every other code falls to the
			// error view.
			if (code != FGResultCode.FG_RESULT_CODE_1000 && code != FGResultCode.FG_RESULT_CODE_5001) {
				fg_loading_layout.showView(FGLoadingLayout.VIEW_ERROR);
			} else {
				fg_loading_layout.showView(FGLoadingLayout.VIEW_CONTENT);

				// The reply object sits under "data" in the response map and is read for both
				// displayable codes.
				gdGetGameGift = (FGGetGameGift) data.getData().get("data");
				fg_get_gift_title.setText(mGDGameGiftData.getPackageName());
				fg_gift_content.setText(ResLoader.getString(getActivity(),
						"fg_gift_content")
						+ mGDGameGiftData.getContent());
				fg_get_gift_time.setText(ResLoader.getString(getActivity(),
						"fg_gift_time")
						+ FGTimeUtil.formatTime(mGDGameGiftData
								.getEffectiveTime()));
				// For 5001 the button is disabled with the fg_get_btn label and the fg_kefu4
				// background, and the serial number line shows the server's message instead of a
				// number.
				if (code == FGResultCode.FG_RESULT_CODE_5001) {
					fg_gift_btn.setEnabled(false);
					fg_gift_btn.setText(ResLoader.getString(getActivity(),
							"fg_get_btn"));
					fg_gift_btn.setBackgroundDrawable(ResLoader.getDrawable(
							getActivity(), "fg_kefu4"));
					fg_get_gift_serial_number.setText(gdGetGameGift
							.getMessage());
				} else if (code == FGResultCode.FG_RESULT_CODE_1000) {
					// For 1000 the serial number line is the fg_serial_number label followed by
					// the gift number, which is the value onClick copies.
					fg_get_gift_serial_number.setText(ResLoader.getString(getActivity(),
							"fg_serial_number")
							+ gdGetGameGift.getNum());
					fg_gift_btn.setText(ResLoader.getString(getActivity(),
							"fg_copy_btn"));
					fg_gift_btn.setBackgroundDrawable(ResLoader.getDrawable(
							getActivity(), "fg_btn_orange_s"));
				}
			}

		}
	}

	@Override
	public void requestFail(FData data) {
		// Any failed request, whether the first load or a retry, switches to the error view, which
		// offers onRetryClick.
		fg_loading_layout.showView(FGLoadingLayout.VIEW_ERROR);
	}

	@Override
	public void init() {

		fg_header_title.setText(ResLoader.getString(getActivity(),
				"fg_get_gift_title"));
		
		FGRoleIdInfo roleInfo = FGAppInfo.getInstance().getRoleInfo(getActivity());
		if(roleInfo != null) {
			roleId = roleInfo.getRoleId();
		}
		
		// The retry listener reads serverCode, mGDGameGiftData and roleId only when clicked, so it
		// uses the values that init sets further down.
		fg_loading_layout
				.setOnLoadingLayoutListener(new FGLoadingLayout.OnLoadingLayoutListener() {

					@Override
					public void onRetryClick() {
						mGDGetGameGiftAction.getGameGift(serverCode,
								mGDGameGiftData.getId(), roleId);

					}
				});
		serverCode = getIntent().getStringExtra("serverCode");
		String data = getIntent().getStringExtra("data");
		mGDGameGiftData = JSON.parseObject(data, FGGameGiftData.class);
		// The loading view is shown before the request, so it stays up until requestSuccess or
		// requestFail replaces it.
		fg_loading_layout.showView(FGLoadingLayout.VIEW_LOADING);
		mGDGetGameGiftAction
				.getGameGift(serverCode, mGDGameGiftData.getId(), roleId);
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back, fg_gift_btn);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			getActivity().finish();
		} else if (v == fg_gift_btn) {
			// If no claim reply has been stored yet, reading its number throws and the
			// fg_copy_fail toast is shown instead.
			try {
				ClipboardManager clipboardManager = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setPrimaryClip(ClipData.newPlainText(
						null, gdGetGameGift.getNum()));

				showToast("fg_copy_success");
			} catch (Exception e) {
				e.printStackTrace();
				showToast("fg_copy_fail");
			}
		}
	}
}
