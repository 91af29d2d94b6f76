/*
 * Runs a phone-binding screen in up to two steps: the first panel collects a phone number, an area
 * code picked from a popup, and an SMS code, and the second panel collects a new password. Clicks
 * call action objects, and their replies come back through requestSuccess, which branches on the
 * request type. A sent code disables the code button and starts a 60-second countdown, a validated
 * code swaps the panels through showNext, and a completed binding closes the screen. init must run
 * before any click or reply, because it builds the timer and the area popup and starts the
 * area-code fetch. If the user already has a bound phone or email, the first panel binds at once
 * with no password.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.core.FGApplication;
import com.fg.platform.action.FGGetPhoneAreaAction;
import com.fg.platform.action.FGLoginBindingAction;
import com.fg.platform.action.FGVerificationCodeAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dialog.FGPhoneAreaPop;
import com.fg.platform.dto.FGBindingUserRecord;
import com.fg.platform.dto.FGPhoneAreaCodeInfo;
import com.fg.platform.util.FGCompoundDrawablesUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGPasswordEditText;
import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FgLoginBindingPhoneActivity extends FGBaseActivity {

    private TextView fg_header_title;
    private Button fg_header_back;

    private FGFixLinearLayout fg_froget_password_phone_one;
    private EditText fg_phone_number;
    private TextView fg_phone_number_list;
    private EditText fg_enter_verification_code;
    private Button fg_get_verification_code;

    private FGFixLinearLayout fg_froget_password_phone_two;
    private FGPasswordEditText fg_enter_new_password;
    private FGPasswordEditText fg_confirm_new_password;
    private Button fg_next;
    private Button fg_confirm;

    /**
     * True means the first panel's button validates the code and then moves to the password panel;
     * init sets it false when a stored binding record for the current user has a phone or email
     * name, so that button binds directly.
     */
    private boolean isNext = true;

    /**
     * 获取手机验证码Action
     */
    private FGVerificationCodeAction mGDVerificationCodeAction;

    private String phoneAreaCode;
    /**
     * Set only when the get-code button is clicked, so the number used for validating and binding
     * is the one the code was sent to, even if the text box is edited later.
     */
    private String phone;
    private String verificationCode;

    private List<FGPhoneAreaCodeInfo> listPhoneArea = new ArrayList<FGPhoneAreaCodeInfo>();

    public CountDownTimer mCountDownTimer;

    /**
     * Read from the intent's "type" extra in init, defaulting to 0; only the value 1 makes a
     * successful binding return result 203 to the caller instead of calling
     * FGApplication.finishActivitys.
     */
    private int BindingTypeFrom;

    private FGLoginBindingAction mGDBindingAction;

    private FGGetPhoneAreaAction mGDGetPhoneAreaAction;

    private FGPhoneAreaPop mGDPhoneAreaPop;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(FData data) {
        int requestCode = data.getRequestType();
        // Every reply is expected to carry its result code as an Integer under "code"; 1000 marks
        // success in each branch below.
        int code = (int) data.getData().get("code");
        if (requestCode == FGRequestCode.FG_BIND_SMS) {
            FGToast.showToast(getActivity(), data.getMessage());
            if (code == FGResultCode.FG_RESULT_CODE_1000) {
                fg_get_verification_code.setEnabled(false);
                // The button stays disabled until the timer's onFinish, so after a successful send
                // this button cannot request another code for 60 seconds.
                mCountDownTimer.start();
            }
        } else if (requestCode == FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_PHONE) {
            //绑定手机号成功
            FGToast.showToast(getActivity(), data.getMessage());
            if (code == FGResultCode.FG_RESULT_CODE_1000) {
                if (BindingTypeFrom == 1) {
                    getActivity().setResult(203);
                    getActivity().finish();
                } else {
                    FGApplication.getInstance().finishActivitys();
                }
            }
        } else if (requestCode == FGRequestCode.FG_REQUEST_CODE_GET_PHONE_AREA) {
            if (code == FGResultCode.FG_RESULT_CODE_1000) {
                listPhoneArea.clear();
                // The old list is emptied, then the field is pointed at the list from the reply,
                // and that list is what the popup is given to display.
                listPhoneArea = (List<FGPhoneAreaCodeInfo>) data.getData().get("data");
                mGDPhoneAreaPop.update(listPhoneArea);
            }
        } else if (requestCode == FGRequestCode.FG_VALID_SMS) {
            FGToast.showToast(getActivity(), data.getMessage());
            if (code == FGResultCode.FG_RESULT_CODE_1000) {
                showNext();
            }
        }
    }

    @Override
    public void requestFail(FData data) {

    }

    @Override
    public void init() {
        fg_header_title.setText(ResLoader.getString(getActivity(), "fg_bingding_phone_title"));
        fg_confirm.setText(ResLoader.getString(getActivity(), "fg_confirm_to_upgrade"));
        if (getIntent() != null) {
            BindingTypeFrom = getIntent().getIntExtra("type", 0);
        }
        fg_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(getActivity(), "fg_phone", 50, 50), null, ResLoader.getDrawable(getActivity(), "fg_input_down", 50, 35), null);
        FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_enter_verification_code, ResLoader.getDrawable(getActivity(), "fg_code", 50, 50));

        // The timer must exist before any code request succeeds, because requestSuccess starts it
        // without a null check.
        initTimer();

        FGInfoUser u = FGLib.getInstance().getUserInfo(getActivity());
        if (u != null) {
            FGBindingUserRecord userRecord = FGAppInfo.getInstance().getUserBindingAccount(getActivity(), u.getUserid());
            if (userRecord != null && (userRecord.getUserPhoneName() != null || userRecord.getUserEmailName() != null)) {
                isNext = false;
            }
        }

        if (isNext) {
            fg_next.setText(ResLoader.getString(getActivity(), "fg_next"));
        } else {
            fg_next.setText(ResLoader.getString(getActivity(), "fg_confirm"));
        }

        mGDPhoneAreaPop = new FGPhoneAreaPop(getActivity());
        mGDPhoneAreaPop.setOnSelectListener(new FGPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(FGPhoneAreaCodeInfo area) {
                // Shows the area as name, plus sign, value, e.g. a name "Area" with value "44"
                // reads "Area+44"; only the value is kept for requests.
                fg_phone_number_list.setText(area.getName() + "+" + area.getValue());
                phoneAreaCode = area.getValue();
            }
        });

        // The area list is fetched on a new thread; its reply arrives in requestSuccess under
        // FG_REQUEST_CODE_GET_PHONE_AREA and fills the popup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGDGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the screen is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 初始化定时器
     */
    public void initTimer() {
        // Counts down 60 seconds in 1-second ticks; each tick shows the whole seconds left, e.g.
        // 45300 ms becomes "45s", and the finish re-enables the button with its original label.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                fg_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                fg_get_verification_code.setEnabled(true);
                fg_get_verification_code.setText(ResLoader.getString(getActivity(), "fg_get_verification_code"));
            }
        };
    }

    @Override
    public void bindListener() {
        setOnClick(fg_header_back, fg_get_verification_code, fg_next, fg_confirm, fg_phone_number_list);
    }

    @Override
    public void onClick(View v) {
        if (v == fg_header_back) {
            getActivity().finish();
        } else if (v == fg_get_verification_code) {
            phone = fg_phone_number.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                FGToast.showFastToast(getActivity(), "fg_forger_phone_validate_null");
            } else if (TextUtils.isEmpty(phoneAreaCode)) {
                FGToast.showFastToast(getActivity(), "fg_phone_area_code_null");
            } else {
                //发送绑定验证码
                mGDVerificationCodeAction.sendBindSms(phone, phoneAreaCode);
            }
        } else if (v == fg_next) {
            //手机号验证
            if (TextUtils.isEmpty(phone)) {
                // Reached when no code was requested yet: phone is only filled by the get-code
                // click and is not read from the text box here.
                FGToast.showFastToast(getActivity(), "fg_forger_phone_validate_null");
            } else {
                verificationCode = fg_enter_verification_code.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    FGToast.showFastToast(getActivity(), "fg_validate_code_notnull");
                } else {
                    //验证验证码是否正确
                    if (isNext) {
                        // Two-step path: a successful validation shows the password panel, whose
                        // confirm button then binds.
                        mGDVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
                    } else {
                        //绑定当前提交验证码
                        mGDBindingAction.bindingPhone(phone, null, verificationCode);
                    }
                }
            }
        } else if (v == fg_confirm) {
            String newPassword = fg_enter_new_password.getText().toString().trim();
            String confirmPassword = fg_confirm_new_password.getText().toString().trim();
            // The password checks run in order (empty new password, empty confirmation, then
            // mismatch), and only the first failure is shown.
            if (TextUtils.isEmpty(newPassword)) {
                FGToast.showFastToast(getActivity(), "fg_enter_new_password");
            } else if (TextUtils.isEmpty(confirmPassword)) {
                FGToast.showFastToast(getActivity(), "fg_confirm_renew_password");
            } else if (!newPassword.equals(confirmPassword)) {
                FGToast.showFastToast(getActivity(), "fg_password_unequals");
            } else {
                // Binds using the phone and code captured in the first step together with the new
                // password.
                mGDBindingAction.bindingPhone(phone, newPassword, verificationCode);
            }
        } else if (v == fg_phone_number_list) {
            FGUtil.hideSoftInput(getActivity(), fg_phone_number_list);
            // The area popup opens 200 ms after the keyboard hide is requested, not immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGDPhoneAreaPop.show(fg_phone_number_list);
                }
            }, 200);
        }
    }

    /**
     * 展示下一步
     */
    public void showNext() {
        // Hides the number-and-code panel and shows the password panel; nothing in this class
        // switches back.
        fg_froget_password_phone_one.setVisibility(View.GONE);
        fg_froget_password_phone_two.setVisibility(View.VISIBLE);
    }


}
