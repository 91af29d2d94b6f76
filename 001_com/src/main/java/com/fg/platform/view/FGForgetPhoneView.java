/*
 * Runs a two-step password recovery by phone. The first panel takes an area code, a number and an
 * SMS code, and the second takes a new password twice. The area code list loads on a background
 * thread when the view is created, is fed to the popup through updatePhoneArea, and becomes
 * phoneAreaCode once the user picks an entry. The get-code click sends an SMS only when both
 * number and area code are set. The next click checks the stored number and typed code, and the
 * confirm click or the done key submits through the forget-password action. All three actions come
 * from setViewAction and must be set before onCreate, whose thread calls the phone-area action.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fg.platform.action.FGForgetPasswordAction;
import com.fg.platform.action.FGGetPhoneAreaAction;
import com.fg.platform.action.FGVerificationCodeAction;
import com.fg.platform.dialog.FGPhoneAreaPop;
import com.fg.platform.dto.FGPhoneAreaCodeInfo;
import com.fg.platform.util.FGCompoundDrawablesUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

import java.util.List;

public class FGForgetPhoneView extends FGBaseView {

	private Button fg_next;
	private View view;
	private FGForgetPasswordAction mGDForgetPasswordAction;
	private FGVerificationCodeAction mGDVerificationCodeAction;
	private FGGetPhoneAreaAction mGDGetPhoneAreaAction;
	private TextView fg_phone_number_list;
	private EditText fg_phone_number;
	private EditText fg_enter_verification_code;
	private Button fg_get_verification_code;
	private FGPasswordEditText fg_enter_new_password;
	private FGPasswordEditText fg_confirm_new_password;
	private Button fg_confirm;
	/**
	 * 找回密码手机
	 */
	private FGFixLinearLayout fg_froget_password_phone_one;
	/**
	 * 找回密码短信
	 */
	private FGFixLinearLayout fg_froget_password_phone_two;
	/**
	 * Popup listing area codes; it is created in onCreate, so updatePhoneArea relies on onCreate
	 * having run.
	 */
	private FGPhoneAreaPop mGDPhoneAreaPop;

	private String phone;
	private String verificationCode;
	/**
	 * Set only by a selection in the area-code popup, so it stays null until the user picks an
	 * entry.
	 */
	private String phoneAreaCode;
	public CountDownTimer mCountDownTimer;

	public FGForgetPhoneView(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		view = View.inflate(activity, ResLoader
				.getLayout(activity, "fg_forget_phone_view"), null);
		return view;
	}

	@Override
	public void onCreate() {
		initTimer();

		// Sets the left and right drawables directly; unlike a helper that sets only a left
		// drawable, this also shows a down-arrow icon that marks the field as a picker.
		fg_phone_number_list.setCompoundDrawables(
				ResLoader.getDrawable(activity, "fg_phone", 50, 50), null,
				ResLoader.getDrawable(activity, "fg_input_down", 50, 35), null);
		FGCompoundDrawablesUtil.setCompoundDrawablesLeft(
				fg_enter_verification_code,
				ResLoader.getDrawable(activity, "fg_code", 50, 50));

		// Pressing done on the confirmation field submits like the confirm button; returning false
		// keeps the editor's default handling.
		fg_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {// 完成
					goBinding();
				}
				return false;

			}
		});

		mGDPhoneAreaPop = new FGPhoneAreaPop(activity);
		mGDPhoneAreaPop
				.setOnSelectListener(new FGPhoneAreaPop.OnSelectListener() {

					@Override
					public void onSelect(FGPhoneAreaCodeInfo info) {
						// Label shows the entry name, a plus sign and its value.
						fg_phone_number_list.setText(info.getName() + "+"
								+ info.getValue());
						phoneAreaCode = info.getValue();
					}
				});

		// 后台加载手机区号
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getPhoneArea runs off the main thread; its results come back into the popup
				// through updatePhoneArea.
				mGDGetPhoneAreaAction.getPhoneArea();
			}
		}).start();
	}

	public void initTimer() {
		// Counts 60000 ms in 1000 ms ticks; with 9800 ms left the label reads 9800 / 1000 = "9s".
		mCountDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				fg_get_verification_code
						.setText((millisUntilFinished / 1000) + "s");
			}

			@Override
			public void onFinish() {
				fg_get_verification_code.setEnabled(true);
				fg_get_verification_code.setText(ResLoader.getString(activity,
						"fg_get_verification_code"));
			}
		};
	}

	public void cancelTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			// cancel alone skips onFinish, so it is called here to re-enable the button and
			// restore its label immediately.
			mCountDownTimer.onFinish();
		}
	}

	@Override
	public void bindListener() {
		setOnClick(fg_get_verification_code, fg_next, fg_confirm,
				fg_phone_number_list);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_get_verification_code) {
			// Stored before validation, so the next step uses the number captured here even if the
			// field changes later.
			phone = fg_phone_number.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				FGToast.showFastToast(activity,
						"fg_forger_phone_validate_null");
			} else if (TextUtils.isEmpty(phoneAreaCode)) {
				FGToast.showFastToast(activity, "fg_phone_area_code_null");
			} else {
				mGDVerificationCodeAction.sendForgetSms(phone, phoneAreaCode);
			}
		} else if (v == fg_next) {
			// Only the stored number is tested here; phoneAreaCode is passed on as it is.
			if (TextUtils.isEmpty(phone)) {
				FGToast.showFastToast(activity,
						"fg_forger_phone_validate_null");
				return;
			} else {
				verificationCode = fg_enter_verification_code.getText()
						.toString().trim();
				if (TextUtils.isEmpty(verificationCode)) {
					FGToast.showFastToast(activity, "fg_validate_code_notnull");
				} else {
					mGDVerificationCodeAction.validSms(phone, phoneAreaCode,
							verificationCode);
				}

			}

		} else if (v == fg_confirm) {
			goBinding();
		} else if (v == fg_phone_number_list) {
			FGUtil.hideSoftInput(activity, fg_phone_number_list);
			// The Handler posts to the current thread's looper; the 200 ms delay lets the soft
			// keyboard close before the popup is anchored to the field.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mGDPhoneAreaPop.show(fg_phone_number_list);
				}
			}, 200);

		}

	}

	public void showNext() {
		fg_froget_password_phone_one.setVisibility(View.GONE);
		fg_froget_password_phone_two.setVisibility(View.VISIBLE);
	}

	/**
	 * Disables the get-code button until the countdown finishes or cancelTimer runs.
	 */
	public void startTimer() {
		fg_get_verification_code.setEnabled(false);
		mCountDownTimer.start();
	}

	/**
	 * Checks run in order: new password empty, confirmation empty, mismatch. Only the first
	 * failure shows a toast, and the passwords are compared after trimming.
	 */
	public void goBinding() {
		String newPassword = fg_enter_new_password.getText().toString().trim();
		String confirmPassword = fg_confirm_new_password.getText().toString()
				.trim();
		if (TextUtils.isEmpty(newPassword)) {
			FGToast.showFastToast(activity, "fg_enter_new_password");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			FGToast.showFastToast(activity, "fg_confirm_renew_password");
		} else if (!newPassword.equals(confirmPassword)) {
			FGToast.showFastToast(activity, "fg_forger_unequals");
		} else {
			// Sends the number and code kept from earlier clicks together with the new password.
			mGDForgetPasswordAction.forgetPassword(phone, newPassword,
					verificationCode);
		}
	}

	/**
	 * Replaces the popup's entries with the loaded area codes.
	 */
	public void updatePhoneArea(List<FGPhoneAreaCodeInfo> list) {
		mGDPhoneAreaPop.update(list);
	}

	public void setViewAction(FGForgetPasswordAction forgetPasswordAction,
			FGVerificationCodeAction verificationCodeAction,
			FGGetPhoneAreaAction mGDGetPhoneAreaAction) {
		mGDForgetPasswordAction = forgetPasswordAction;
		mGDVerificationCodeAction = verificationCodeAction;
		this.mGDGetPhoneAreaAction = mGDGetPhoneAreaAction;
	}
}
