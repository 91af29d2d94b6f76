/*
 * Binds an email to the current account. In step one, "get code" accepts the email and, if sending
 * succeeds, starts a 60-second resend countdown. "next" then either validates the code and shows
 * step two for setting a password, or binds directly without a password when the user already has
 * a phone or email on record. The email is stored only when a code is requested, and that stored
 * value is used for validation and binding even if the field is edited later. On binding success,
 * the "type" extra decides between returning a result and reporting a callback.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.core.FGApplication;
import com.fg.platform.action.FGLoginBindingAction;
import com.fg.platform.action.FGVerificationCodeAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGBindingUserRecord;
import com.fg.platform.util.FGCompoundDrawablesUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGValidator;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGPasswordEditText;
import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

/**
 * 当前账号绑定邮箱。第一步邮箱和邮件验证码，第二步设置密码；已有绑定记录时第一步直接绑定。
 * "type" 为 1(会员中心)时成功返回 201，否则像 Facebook 绑定一样以 17 回报成功并关闭所有界面
 */
public class FgLoginBindingEmailActivity extends FGBaseActivity {

	private TextView fg_header_title;
	private Button fg_header_back;

	private FGFixLinearLayout fg_binding_email_one;
	private EditText fg_enter_email;
	private EditText fg_enter_verification_code;
	private Button fg_get_verification_code;
	private Button fg_next;

	private FGFixLinearLayout fg_binding_email_two;
	private FGPasswordEditText fg_enter_new_password;
	private FGPasswordEditText fg_confirm_new_password;
	private Button fg_confirm;

	/**
	 * true: fg_next 只校验验证码后进入第二步; false: 直接绑定，不设置密码
	 */
	private boolean isNext = true;

	private FGVerificationCodeAction mGDVerificationCodeAction;
	private FGLoginBindingAction mGDBindingAction;

	private String email;
	private String verificationCode;

	/**
	 * Created in init and started only after a code has been sent successfully.
	 */
	public CountDownTimer mCountDownTimer;

	/**
	 * Holds the "type" extra; 1 means the screen was opened from the member centre.
	 */
	private int BindingTypeFrom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		int requestCode = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		if (requestCode == FGRequestCode.FG_REQUEST_CODE_SEND_EMAIL) {
			// The server message is shown for every code, not only on success.
			FGToast.showToast(getActivity(), data.getMessage());
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				fg_get_verification_code.setEnabled(false);
				mCountDownTimer.start();
			}
		} else if (requestCode == FGRequestCode.FG_REQUEST_CODE_VALID_EMAIL) {
			FGToast.showToast(getActivity(), data.getMessage());
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				// Step two is shown only once the code has been validated.
				showNext();
			}
		} else if (requestCode == FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_EMAIL) {
			//绑定邮箱成功
			FGToast.showToast(getActivity(), data.getMessage());
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				if (BindingTypeFrom == 1) {
					// The caller receives result code 201.
					getActivity().setResult(201);
					getActivity().finish();
				} else {
					// Reports callback type 17 with state true, then finishes every activity the
					// application tracks.
					handlerCallback(17, "{\"state\":true}");
					FGApplication.getInstance().finishActivitys();
				}
			}
		}
	}

	@Override
	public void requestFail(FData data) {

	}

	@Override
	public void init() {
		fg_header_title.setText(ResLoader.getString(getActivity(), "fg_bingding_email_title"));
		if (getIntent() != null) {
			// The default of 0 means success takes the callback path.
			BindingTypeFrom = getIntent().getIntExtra("type", 0);
		}
		FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_enter_email, ResLoader.getDrawable(getActivity(), "fg_email", 50, 50));
		FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_enter_verification_code, ResLoader.getDrawable(getActivity(), "fg_code", 50, 50));

		initTimer();

		FGInfoUser u = FGLib.getInstance().getUserInfo(getActivity());
		if (u != null) {
			FGBindingUserRecord userRecord = FGAppInfo.getInstance().getUserBindingAccount(getActivity(), u.getUserid());
			// A phone or an email on record switches to direct binding. With no user or no record,
			// the two-step flow is kept.
			if (userRecord != null && (userRecord.getUserPhoneName() != null || userRecord.getUserEmailName() != null)) {
				isNext = false;
			}
		}
		// The button label follows the mode: "next" for two steps, "confirm" for direct binding.
		fg_next.setText(ResLoader.getString(getActivity(), isNext ? "fg_next" : "fg_confirm"));

		fg_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the confirm-password field submits the same way as fg_confirm. Returning
				// false leaves the default keyboard handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goBinding();
				}
				return false;
			}
		});
	}

	public void initTimer() {
		// Counts down 60 seconds in 1-second ticks. Integer division shows 59500 ms as "59s".
		mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				fg_get_verification_code.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the button is enabled again and its label restored.
				fg_get_verification_code.setEnabled(true);
				fg_get_verification_code.setText(ResLoader.getString(getActivity(), "fg_get_verification_code"));
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is cancelled so that no tick updates views after the activity is destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back, fg_get_verification_code, fg_next, fg_confirm);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			getActivity().finish();
		} else if (v == fg_get_verification_code) {
			// 邮箱在此记下，之后的校验和绑定都用它
			String input = fg_enter_email.getText().toString().trim();
			if (TextUtils.isEmpty(input)) {
				FGToast.showFastToast(getActivity(), "fg_forger_email_validate_null");
			} else if (!FGValidator.isEmail(input)) {
				FGToast.showFastToast(getActivity(), "fg_forger_email_validate_fail");
			} else {
				email = input;
				mGDVerificationCodeAction.sendEmail(email);
			}
		} else if (v == fg_next) {
			// The stored email is checked, not the field, so the user must request a code before
			// continuing.
			if (TextUtils.isEmpty(email)) {
				FGToast.showFastToast(getActivity(), "fg_forger_email_validate_null");
			} else {
				verificationCode = fg_enter_verification_code.getText().toString().trim();
				if (TextUtils.isEmpty(verificationCode)) {
					FGToast.showFastToast(getActivity(), "fg_forger_validate_code");
				} else if (isNext) {
					mGDVerificationCodeAction.validEmail(email, verificationCode);
				} else {
					// Direct binding passes null as the password.
					mGDBindingAction.bindingEmail(email, null, verificationCode);
				}
			}
		} else if (v == fg_confirm) {
			goBinding();
		}
	}

	public void goBinding() {
		// Both entries are trimmed before comparison, so leading and trailing spaces are ignored.
		String password = fg_enter_new_password.getText().toString().trim();
		String confirmPass = fg_confirm_new_password.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			FGToast.showFastToast(getActivity(), "fg_enter_new_password");
		} else if (TextUtils.isEmpty(confirmPass)) {
			FGToast.showFastToast(getActivity(), "fg_confirm_renew_password");
		} else if (!password.equals(confirmPass)) {
			FGToast.showFastToast(getActivity(), "fg_password_unequals");
		} else {
			// Uses the email and code stored in step one.
			mGDBindingAction.bindingEmail(email, password, verificationCode);
		}
	}

	/**
	 * 展示下一步
	 */
	public void showNext() {
		fg_binding_email_one.setVisibility(View.GONE);
		fg_binding_email_two.setVisibility(View.VISIBLE);
	}
}
