/*
 * Registration screen: it checks the account and the two password fields, then sends the
 * registration through FGRegistAction. On a 1000 result it passes the user as JSON to
 * handlerCallback with code 1 and finishes the activities through FGApplication. Back reopens
 * FgMemberLoginActivity when FGApplication reports this activity as current. As an
 * FGLoginGetServerListener, it also reports a user and a chosen server as JSON.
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
import com.fg.platform.action.FGRegistAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.listener.FGLoginGetServerListener;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGPasswordEditText;
import com.fg.platform.view.FGRetryTips;
import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;
import com.fg.sdk.util.FGDebug;
import com.fg.utils.ResLoader;

public class FgRegistActivity extends FGBaseActivity implements FGLoginGetServerListener {

	private EditText fg_account;
	private FGPasswordEditText fg_pssword, fg_pssword_confirm;
	private Button fg_header_back, fg_reg;
	private FGRegistAction mRegAction;
	private TextView fg_header_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		int requsetCode = data.getRequestType();
		// The result map must carry an Integer "code"; the cast and the unboxing throw if it is
		// absent.
		int code = (Integer) data.getData().get("code");
		if (requsetCode == FGRequestCode.FG_REQUEST_CODE_REGIST) {
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				User user = (User) data.getData().get("user");
				handlerCallback(1, FGUtil.toJson(user));
				// After a successful registration, all activities tracked by FGApplication are
				// finished.
				FGApplication.getInstance().finishActivitys();
			} else {
				// For any other code, the message carried by the result is shown as a toast.
				FGToast.showToast(getActivity(), data.getMessage());
			}
		}

	}

	@Override
	public void requestFail(FData data) {
	}

	@Override
	public void init() {
		fg_header_title.setText(ResLoader.getString(this, "fg_reg"));
		if (getIntent() != null) {
			// The account is prefilled from the "name" extra.
			fg_account.setText(getIntent().getStringExtra("name"));
		}
		
		// Pressing Done on the first password field also submits, and returning false leaves the
		// default editor handling in place.
		fg_pssword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					reg();
				}
				return false;
			}
		});

	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back, fg_reg);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			goBack();
		} else if (v == fg_reg) {
			reg();
		}

	}

	private void reg() {
		// Trimming makes whitespace-only input count as empty; the passwords are compared and sent
		// trimmed.
		String userName = fg_account.getText().toString().trim();
		String password = fg_pssword.getText().toString().trim();
		String password_confirm = fg_pssword_confirm.getText().toString().trim();
		// Checks run in order and only the first failure is shown, as a toast whose string is
		// looked up by key.
		if (TextUtils.isEmpty(userName)) {
			FGToast.showFastToast(getActivity(), "fg_login_member_username");
		} else if (TextUtils.isEmpty(password)) {
			FGToast.showFastToast(getActivity(), "fg_login_member_password");
		} else if (TextUtils.isEmpty(password_confirm)) {
			FGToast.showFastToast(getActivity(), "fg_reg_confirm_password");
		} else if (!password.equals(password_confirm)) {
			FGToast.showFastToast(getActivity(), "fg_reg_confirm_password_err");
		} else {
			// The trimmed credentials are passed to FGDebug.toggleDebug before the request is
			// sent.
			FGDebug.toggleDebug(getActivity(), userName, password);
			mRegAction.reg(userName, password);
		}
	}

	private void showRetryError(int requestType) {
		// A retry click calls reg again only for FG_REQUEST_CODE_LOGIN_MEMBER; other request types
		// do nothing.
		new FGRetryTips(this, requestType).setClickListener(new FGRetryTips.onClickListener() {
			public void onClick(int requestType) {
				if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_MEMBER) {
					reg();
				}
			}
		});
	}

	public void goBack() {
		// The login screen is reopened only when FGApplication reports this activity as current,
		// but finish runs in both cases.
		if (FGApplication.getInstance().isExistCurrentActivity(getActivity())) {
			FGPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(),
					FgMemberLoginActivity.class));
		}
		getActivity().finish();

	}


	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}

	@Override
	public int getScreenOrientation() {
		// Uses the login orientation from the plugin params.
		return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}

	@Override
	public void onLoginGetServer(User user, Server server) {
		handlerCallback(1, FGUtil.toJson(user, server));
	}

}
