/*
 * Lets a guest enter a UID and a recovery code to recover a guest account. goNext trims both
 * fields, requires each to be non-empty, and asks FGFindUidAction to check them. For a check-UID
 * reply with code 1000, requestSuccess opens the panel activity with type "2", the UID and the
 * code. With code 2009 it lists the usernames already bound to that UID and offers member login.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.core.FGApplication;
import com.fg.platform.action.FGFindUidAction;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGCompoundDrawablesUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGTip;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 找回游客
 */
public class FgRetrieveGuestAccountActivity extends FGBaseActivity {

	private FGFixLinearLayout fg_find_uid_two;
	private EditText fg_guest_account_UID;
	private EditText fg_recovery_code;
	private Button fg_next;
	private Button fg_header_back;
	private TextView fg_header_title;

	private FGFindUidAction mGDFindUidAction;
	/**
	 * uid and randPwd hold the last values submitted by goNext, so requestSuccess can forward them
	 * to the next screen.
	 */
	private String uid;
	private String randPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		int requestType = data.getRequestType();
		// "code" must be present in the reply map, because the cast unboxes it.
		int code = (Integer) data.getData().get("code");
		// The server message is shown for every successful reply, before any branch is chosen.
		FGToast.showToast(getActivity(), data.getMessage());
		if (requestType == FGRequestCode.FG_REQUEST_CODE_CHECK_UID) {
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				Intent intent = new Intent(getActivity(), FgRetrieveGuestAccountPanelActivity.class);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "2");
				map.put("showid", uid);
				map.put("randPwd", randPwd);
				Bundle bundle = new Bundle();
				// FgRetrieveGuestAccountPanelActivity.init reads this key. Type "2" makes that
				// screen use the guest binding path and pass on showid and randPwd.
				bundle.putSerializable("PROXY_INTENT_DATA", map);
				intent.putExtras(bundle);

				FGPluginActivityHelper.startActivity(getActivity(), intent);
			} else if (code == FGResultCode.FG_RESULT_CODE_2009) { // 2009 表示已经绑定过了
				List<String> usernames = (List<String>) data.getData().get("username");
				
				String title = ResLoader.getString(getActivity(), "fg_find_uid_binding_exist_account");
				StringBuilder sb = new StringBuilder(title);
				
				// For example, the usernames ["a","b"] give the title followed by " a b". The list
				// must be non-null.
				for (String userName : usernames) { 
					sb.append(" " + userName);
				}
				new FGTip(getActivity()).setMessageStr(sb.toString()).setOnSingleListener("fg_find_uid_login",
						new FGTip.SingleListener() {
							@Override
							public void onPositive() {
								Intent intent = new Intent(getActivity(), FgMemberLoginActivity.class);
								FGPluginActivityHelper.startActivity(getActivity(), intent);
								// Login is started first, then the activities held by
								// FGApplication are finished.
								FGApplication.getInstance().finishActivitys();
							}
						}).show();
			}
		}

	}

	@Override
	public void requestFail(FData data) {
	}

	@Override
	public void init() {
		fg_header_title.setText(ResLoader.getString(getActivity(), "fg_retrieve_guest_title"));
		FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_guest_account_UID,
				ResLoader.getDrawable(getActivity(), "fg_account", 50, 50));
		FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_recovery_code,
				ResLoader.getDrawable(getActivity(), "fg_password", 50, 50));
		fg_recovery_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing Done on the recovery-code keyboard submits just like the Next button.
				// Returning false lets the default editor handling run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goNext();
				}
				return false;
			}
		});
	}

	@Override
	public void bindListener() {
		setOnClick(fg_next, fg_header_back);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			getActivity().finish();
		} else if (v == fg_next) {
			goNext();
		}
	}

	public void goNext() {
		uid = fg_guest_account_UID.getText().toString().trim();
		randPwd = fg_recovery_code.getText().toString().trim();
		// The UID is checked first, so when both fields are empty only the UID toast appears.
		if (TextUtils.isEmpty(uid)) {
			FGToast.showFastToast(getActivity(), "fg_find_uid_null");
		} else if (TextUtils.isEmpty(randPwd)) {
			FGToast.showFastToast(getActivity(), "fg_find_recovery_code_null");
		} else {
			mGDFindUidAction.checkUid(uid, randPwd);
		}
	}

}
