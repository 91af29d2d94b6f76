/*
 * Runs a two-step account recovery by email. The first panel takes an email address and a
 * verification code, and the second takes a new password twice. The get-code click stores and
 * checks the email and asks the verification-code action to send mail. The next click checks that
 * stored email and the typed code through the same action. The confirm click or the keyboard's
 * done key sends email, password and code to the forget-password action. Both actions come from
 * setViewAction and must be set before any of these clicks, and a 60-second countdown blocks
 * repeated code requests.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fg.platform.action.FGForgetPasswordAction;
import com.fg.platform.action.FGVerificationCodeAction;
import com.fg.platform.util.FGCompoundDrawablesUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGValidator;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

/**
 * 找回帐号
 */
public class FGForgetEmailView extends FGBaseView {

    private Button fg_email_next;
    private View view;
    private FGForgetPasswordAction mGDForgetPasswordAction;
    private FGVerificationCodeAction mGDVerificationCodeAction;
    private EditText fg_enter_email;
    private EditText fg_enter_verification_code;
    private Button fg_get_verification_code;
    private FGPasswordEditText fg_enter_new_password;
    private FGPasswordEditText fg_confirm_new_password;
    private Button fg_confirm;
    /**
     * 找回密码邮箱
     */
    private FGFixLinearLayout fg_froget_password_email_one;
    /**
     * 找回密码短信
     */
    private FGFixLinearLayout fg_froget_password_phone_two;
    /**
     * Copied from the field on every get-code click, before validation; the next and confirm steps
     * read this copy, not the field's current text.
     */
    private String email;
    /**
     * Filled on the next-button click and sent again with the new password in goBinding; it is
     * null until the next button has been clicked once.
     */
    private String verificationCode;
    /**
     * Public so code outside the view can reach the countdown; it is created in onCreate, so it is
     * null before that.
     */
    public CountDownTimer mCountDownTimer;

    public FGForgetEmailView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "fg_forget_email_view"), null);
        return view;
    }

    @Override
    public void onCreate() {
        // The timer must exist before starTimer runs, because starTimer calls start on it without
        // a null check.
        initTimer();

        fg_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing done on the confirmation field submits the same way as the confirm
                // button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {// 完成
                    goBinding();
                }
                // Returning false leaves the event unconsumed, so the editor's default done
                // handling still runs after the submit attempt.
                return false;

            }
        });

        FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_enter_email,
                ResLoader.getDrawable(activity, "fg_email", 50, 50));
        FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_enter_verification_code,
                ResLoader.getDrawable(activity, "fg_code", 50, 50));

    }

    public void initTimer() {
        // Counts 60000 ms in 1000 ms ticks; with 42500 ms left the label reads 42500 / 1000 =
        // "42s", because long division truncates.
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                fg_get_verification_code.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                fg_get_verification_code.setEnabled(true);
                fg_get_verification_code.setText(ResLoader.getString(activity, "fg_get_verification_code"));
            }
        };
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // CountDownTimer.cancel does not run onFinish, so it is called here to re-enable the
            // button and restore its label at once.
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void bindListener() {
        setOnClick(fg_email_next, fg_confirm, fg_get_verification_code);
    }

    @Override
    public void onClick(View v) {
        if (v == fg_email_next) {
            // Tests the email saved by the get-code step, so the code cannot be checked until
            // get-code was clicked with a non-empty address.
            if (TextUtils.isEmpty(email)) {
                FGToast.showFastToast(activity, "fg_forger_email_validate_null");
                return;
            } else {
                verificationCode = fg_enter_verification_code.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    FGToast.showFastToast(activity, "fg_forger_validate_code");
                } else {
                    mGDVerificationCodeAction.validEmail(email, verificationCode);
                }
            }
        } else if (v == fg_get_verification_code) {
            // Stored even when the checks below fail, so a later next click sees whatever was
            // typed at that moment.
            email = fg_enter_email.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                FGToast.showFastToast(activity, "fg_forger_email_validate_null");
            } else if (!FGValidator.isEmail(email)) {
                FGToast.showFastToast(activity, "fg_forger_email_validate_fail");
            } else {
                mGDVerificationCodeAction.sendEmail(email);
            }
        } else if (v == fg_confirm) {
            goBinding();
        }

    }

    /**
     * Disables the get-code button for the countdown; onFinish or cancelTimer enables it again.
     */
    public void starTimer() {
        fg_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    /**
     * Swaps the email-and-code panel for the password panel.
     */
    public void showNext() {
        fg_froget_password_email_one.setVisibility(View.GONE);
        fg_froget_password_phone_two.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order (new password empty, confirmation empty, mismatch), and only the first
     * failing one shows a toast. Both values are trimmed, so "ab " and "ab" match.
     */
    public void goBinding() {
        String passNewStr = fg_enter_new_password.getText().toString().trim();
        String passConfirmStr = fg_confirm_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(passNewStr)) {
            FGToast.showFastToast(activity, "fg_enter_new_password");
        } else if (TextUtils.isEmpty(passConfirmStr)) {
            FGToast.showFastToast(activity, "fg_confirm_new_password");
        } else if (!passNewStr.equals(passConfirmStr)) {
            FGToast.showFastToast(activity, "fg_forger_unequals");
        } else {
            // passConfirmStr equals passNewStr at this point; email and verificationCode are the
            // values kept from the two earlier clicks.
            mGDForgetPasswordAction.forgetPassword(email, passConfirmStr, verificationCode);
        }
    }

    public void setViewAction(FGForgetPasswordAction forgetPasswordAction, FGVerificationCodeAction verificationCodeAction) {
        mGDForgetPasswordAction = forgetPasswordAction;
        mGDVerificationCodeAction = verificationCodeAction;
    }
}
