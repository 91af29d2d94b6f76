/*
 * Change-password screen with three password fields: change() checks them and sends the old and
 * new password to the reset action. The Done key on the last field and the confirm button both
 * call change(). The reply arrives in requestSuccess, which always shows the server message and
 * closes the screen only on result code 1000. A failed change therefore leaves the screen open
 * with the entered fields.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.action.FGResetPasswordAction;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.util.FGToast;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGPasswordEditText;
import com.fg.utils.ResLoader;

/*
 * 修改密码
 */
public class FgModifyPasswordActivity extends FGBaseActivity {
	
	//输入原密码
	private FGPasswordEditText fg_enter_original_password;
	//输入新密码
	private FGPasswordEditText fg_enter_new_password;
	//确认新密码
	private FGPasswordEditText fg_confirm_new_password;
	//保存修改
	private Button fg_confirm;
	//标题:修改密码
	private TextView fg_header_title;
	//返回
	private Button fg_header_back;
	
	/**
	 * Issues the reset request that requestSuccess later answers under
	 * FG_REQUEST_CODE_FG_RESET_PASSWORD.
	 */
	private FGResetPasswordAction mGDResetPasswordAction;

	public FgModifyPasswordActivity() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {  
		final int requsetCode = data.getRequestType();
		// The cast unboxes to int, so a reply without "code" would throw NullPointerException.
		int code = (Integer) data.getData().get("code");
		switch (requsetCode) {
		case FGRequestCode.FG_REQUEST_CODE_FG_RESET_PASSWORD:
			// The server message is shown for success and failure alike, before the code is
			// checked.
			FGToast.showToast(getActivity(), data.getMessage());
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				// Only code 1000 closes the screen; any other code keeps the input for another
				// try.
				getActivity().finish();
			}
			break;
		}
	}

	@Override
	public void requestFail(FData data) { 
	}

	@Override
	public void init() {
		fg_header_title.setText(ResLoader.getString(getActivity(),
				"fg_modify_password_title"));

		fg_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the confirmation field submits, just like tapping the confirm button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					change();
				}
				return false;
			}
		});
	}

	@Override
	public void bindListener() { 
		setOnClick(fg_header_back, fg_confirm);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			// Back only finishes this screen and opens no other.
			getActivity().finish();
		} else if (v == fg_confirm) {
			change();
		}
	}
	
	/**
	 * All three fields must be non-empty after trimming, checked in order, and the confirmation
	 * must equal the new password. Only oldPassword and newPassword go to resetPassword.
	 */
	public void change() {
		
		// Trimming changes what is sent: "  abc " goes to the server as "abc".
		String oldPassword = fg_enter_original_password.getText().toString()
				.trim();
		String newPassword = fg_enter_new_password.getText().toString().trim();
		String confirmPassword = fg_confirm_new_password.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassword)) {
			FGToast.showFastToast(getActivity(), "fg_enter_old_password");
		} else if (TextUtils.isEmpty(newPassword)) {
			FGToast.showFastToast(getActivity(), "fg_enter_new_password");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			FGToast.showFastToast(getActivity(), "fg_confirm_renew_password");
		} else if (!newPassword.equals(confirmPassword)) {
			FGToast.showFastToast(getActivity(), "fg_password_unequals");
		} else {
			mGDResetPasswordAction.resetPassword(oldPassword, newPassword);
		}
	}

}
