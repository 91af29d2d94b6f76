/*
 * Member login screen: it reads an account and password, checks them, and sends them to the member
 * login action; the reply comes back through requestSuccess. Checks run in a fixed order (account,
 * password, agreement checkbox), and only when all pass does the request go out. On result code
 * 1000 the returned user is turned into JSON, passed to handlerCallback, and every activity
 * tracked by the application is finished; any other code shows the server message.
 * onLoginGetServer is a second success path that also carries the server. Going back reopens
 * FgLoginActivity when this activity is still registered as current.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.core.FGApplication;
import com.fg.platform.action.FGLoginMembeAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.listener.FGLoginGetServerListener;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGCompoundDrawablesUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGPasswordEditText;
import com.fg.platform.view.FGRetryTips;
import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;
import com.fg.sdk.util.FGDebug;
import com.fg.utils.ResLoader;

/*
 * 会员登录
 */
public class FgMemberLoginActivity extends FGBaseActivity implements FGLoginGetServerListener {
	
	//标题:会员登录
	private TextView fg_header_title;
	//返回
	private Button fg_header_back;
	//输入账号
	private EditText fg_account;
	//输入密码
	private FGPasswordEditText fg_pssword;
	//同意用户服务协议
	private CheckBox fg_check_clause;
	//用户服务协议链接
	private TextView fg_check_clause_btn;

	//登录
	private Button fg_login;
	//忘记密码
	private TextView fg_forget_password;
	//游客帐号找回
	private TextView fg_retrieve_guest_account;
	/**
	 * Sends the member login request; login() calls it only after every input check has passed.
	 */
	private FGLoginMembeAction mGDLoginMembe;

	public FgMemberLoginActivity() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		// The request type picks which reply this is; only member login is handled, and other
		// types fall through with no effect.
		final int requsetCode = data.getRequestType();
		// The cast unboxes to int, so a missing "code" entry would throw NullPointerException
		// here.
		int code = (Integer) data.getData().get("code");
		switch (requsetCode) {
		case FGRequestCode.FG_REQUEST_CODE_LOGIN_MEMBER:
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				User user = (User) data.getData().get("user");
				// The first argument 1 is the same one onLoginGetServer uses, so both success
				// paths report the same way.
				handlerCallback(1, FGUtil.toJson(user));
				// Runs after the callback, so the caller has the user JSON before the login
				// screens close.
				FGApplication.getInstance().finishActivitys();
			} else {
				FGToast.showToast(getActivity(), data.getMessage());
			}
			break;
		}

	}

	@Override
	public void requestFail(FData data) {
	}

	@Override
	public void init() {
		fg_header_title.setText(ResLoader.getString(this, "fg_member_login"));
		if (getIntent() != null) {
			// Fills in the account from the "name" extra, for example when another screen opens
			// this one with a known account.
			fg_account.setText(getIntent().getStringExtra("name"));
		}

		FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_account,
				ResLoader.getDrawable(getActivity(), "fg_account", 50, 50));

		// The checkbox image follows its state: the "on" image when checked and the "off" image
		// otherwise (the negative attribute means not checked).
		StateListDrawable checkBg = new StateListDrawable();
		checkBg.addState(new int[] { android.R.attr.state_checked }, ResLoader.getDrawable(getActivity(), "fg_checkbox_on", 60, 60));
		checkBg.addState(new int[] { -android.R.attr.state_checked }, ResLoader.getDrawable(getActivity(), "fg_checkbox_off", 60, 60));
		fg_check_clause.setBackgroundDrawable(checkBg);

		fg_pssword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The keyboard's Done key on the password field goes through the same checks as
				// the login button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
				}
				// Returning false marks the action as not consumed, so the framework still runs
				// its default Done handling.
				return false;
			}
		});
	}

	@Override
	public void bindListener() {
		// The checkbox is not registered here; login() only reads its checked state when it runs.
		setOnClick(fg_header_back, fg_login, fg_forget_password, fg_retrieve_guest_account, fg_check_clause_btn);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			goBack();
		} else if (v == fg_login) {
			login();
		} else if (v == fg_forget_password) {
			Intent intent = new Intent(getActivity(), FgForgetPasswordActivity.class);
			FGPluginActivityHelper.startActivity(getActivity(), intent);
		} else if (v == fg_retrieve_guest_account) {
			Intent intent = new Intent(getActivity(), FgRetrieveGuestAccountActivity.class);
			FGPluginActivityHelper.startActivity(getActivity(), intent);
		} else if (v == fg_check_clause_btn) {
			Intent intent = new Intent(getActivity(), FgProtocolActivity.class);
			intent.putExtra("loadUrl", 4);
			FGPluginActivityHelper.startActivity(getActivity(), intent);
		}
	}

	private void login() {
		
		// Both values are trimmed, so input made only of spaces counts as empty.
		String userName = fg_account.getText().toString().trim();
		String password = fg_pssword.getText().toString().trim();
		// Only the first failing check shows its toast; for example, an empty account with the box
		// unchecked shows only the username message.
		if (TextUtils.isEmpty(userName)) {
			FGToast.showFastToast(getActivity(), "fg_login_member_username");
		} else if (TextUtils.isEmpty(password)) {
			FGToast.showFastToast(getActivity(), "fg_login_member_password");
		} else if (!fg_check_clause.isChecked()) {
			FGToast.showFastToast(getActivity(), "fg_login_agree_clause_msg");
		} else {
			//调试入口
			FGDebug.toggleDebug(getActivity(),userName,password);
			// Reached only with a non-empty account, a non-empty password and the agreement
			// checked.
			mGDLoginMembe.loginMember(userName, password);
		}
	}

	private void showRetryError(final int requestType) {

		// When the retry tip is tapped, it calls back with its request type; only member login is
		// retried, by running the full login() checks again.
		new FGRetryTips(this, requestType).setClickListener(new FGRetryTips.onClickListener() {

			@Override
			public void onClick(int requestType) {
				switch (requestType) {

				case FGRequestCode.FG_REQUEST_CODE_LOGIN_MEMBER:
					login();
					break;
				}
			}
		});
	}

	public void goBack() {
		// Reopens the login chooser only if this activity is still registered as current; it
		// finishes either way.
		if (FGApplication.getInstance().isExistCurrentActivity(getActivity())) {
			Intent intent = new Intent(getActivity(), FgLoginActivity.class);
			FGPluginActivityHelper.startActivity(getActivity(), intent);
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
		// Runs after the base back handling, so the device back key also returns to the login
		// chooser.
		goBack();
	}

	@Override
	public int getScreenOrientation() {
		// Uses the plugin's login orientation setting.
		return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}

	@Override
	public void onLoginGetServer(User user, Server server) {
		// The user and server are serialized together into one JSON string.
		handlerCallback(1, FGUtil.toJson(user, server));
	}
}
