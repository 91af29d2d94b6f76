/*
 * Runs a two-panel flow that binds a phone number to a trial account. On panel one the user picks
 * an area code from a popup, which is filled by a background request. The user then asks for an
 * SMS code, whose success disables the button and starts a 60 second countdown. Submitting the
 * code validates it, and a successful validation shows panel two. Panel two checks the password
 * pair and sends the showid and randPwd extras, the phone, the password and the verified code. All
 * server replies return through requestSuccess and are told apart by request type.
 */
package com.fg.platform.activity;

import android.content.Intent;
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
import com.fg.platform.action.FGGetPhoneAreaAction;
import com.fg.platform.action.FGTrialBindingAction;
import com.fg.platform.action.FGVerificationCodeAction;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dialog.FGPhoneAreaPop;
import com.fg.platform.dto.FGPhoneAreaCodeInfo;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGCompoundDrawablesUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGPasswordEditText;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FgTrialBindingPhoneActivity extends FGBaseActivity{
	
	private FGFixLinearLayout fg_froget_password_phone_one;
	private FGFixLinearLayout fg_froget_password_phone_two;
	private EditText fg_enter_verification_code;
	private EditText fg_phone_number;
	private Button fg_get_verification_code;
	private Button fg_header_back;
	private Button fg_next;
	
	
	
	private FGPasswordEditText fg_enter_new_password;
	private FGPasswordEditText fg_confirm_new_password;
	private TextView fg_header_title;
	private Button fg_confirm;
	/**
	 * Created in initTimer during init, started by a successful FG_BIND_SMS reply and cancelled in
	 * onDestroy.
	 */
	public CountDownTimer mCountDownTimer;
	private FGVerificationCodeAction mGDVerificationCodeAction;
	private FGGetPhoneAreaAction mGDGetPhoneAreaAction;
	
	private TextView fg_phone_number_list;
	/**
	 * Replaced by the list from the area reply rather than refilled; the clear only empties the
	 * previous list object.
	 */
	private List<FGPhoneAreaCodeInfo> listPhoneArea = new ArrayList<FGPhoneAreaCodeInfo>();
	private FGPhoneAreaPop mGDPhoneAreaPop;
	/**
	 * Null until the user picks an entry in the popup; the send-code click refuses to send while
	 * it is empty.
	 */
	private String phoneAreaCode;

	/**
	 * Assigned only when the send-code button is tapped, so the next and binding steps use that
	 * number even if the field is edited afterwards.
	 */
	private String phone;

	/**
	 * Assigned on the next button and reused unchanged by goBinding.
	 */
	private String verificationCode;

	private String showId,randPwd;

	private FGTrialBindingAction mGDTrialBindingAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void requestSuccess(FData data) {
		int requestCode = data.getRequestType();
		// Unboxing the "code" entry throws if the reply map lacks an Integer code, whatever the
		// request type.
		int code = (Integer) data.getData().get("code");
		if(requestCode == FGRequestCode.FG_BIND_SMS){
			FGToast.showToast(getActivity(), data.getMessage());
			if(code == FGResultCode.FG_RESULT_CODE_1000 ){
				// The button stays disabled until the timer's onFinish re-enables it, which blocks
				// repeat sends for 60 seconds.
				fg_get_verification_code.setEnabled(false);
				mCountDownTimer.start();
				
			}
		}else if(requestCode == FGRequestCode.FG_REQUEST_CODE_FIND_UID_BINDING_MOBILE){
			FGToast.showToast(getActivity(), data.getMessage());
			if(code == FGResultCode.FG_RESULT_CODE_1000 || code == FGResultCode.FG_RESULT_CODE_2009){
				Intent intent = new Intent(getActivity(), FgMemberLoginActivity.class);
				intent.putExtra("name", (String)data.getData().get("username"));
				FGPluginActivityHelper.startActivity(getActivity(), intent);
				FGApplication.getInstance().finishActivitys();
			}
		}else if(requestCode == FGRequestCode.FG_REQUEST_CODE_GET_PHONE_AREA){
			if(code == FGResultCode.FG_RESULT_CODE_1000){
				listPhoneArea.clear();
				// Unchecked cast of the "data" entry; the popup is then updated with this new
				// list.
				listPhoneArea = (List<FGPhoneAreaCodeInfo>) data.getData().get("data");
				mGDPhoneAreaPop.update(listPhoneArea);
			}
			
		}else if(requestCode == FGRequestCode.FG_VALID_SMS){
			FGToast.showToast(getActivity(), data.getMessage());
			if(code == FGResultCode.FG_RESULT_CODE_1000 ){
				// Panel two is shown only after the server accepts the code, never on a local
				// check.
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
			showId = getIntent().getStringExtra("showid");
			randPwd = getIntent().getStringExtra("randPwd");
		}
		// Left icon is the phone glyph and right icon the drop-down arrow that marks the area
		// picker.
		fg_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(getActivity(), "fg_phone",50,50), null ,ResLoader.getDrawable(getActivity(), "fg_input_down",50,35), null);
		FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_enter_verification_code, ResLoader.getDrawable(getActivity(), "fg_code",50,50));
		// The timer must exist before any FG_BIND_SMS reply reaches mCountDownTimer.start.
		initTimer();
		
		fg_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	goBinding();
                }
                return false;
            }
		});
		
		
		//手机号码地区
		mGDPhoneAreaPop = new FGPhoneAreaPop(getActivity());
		// The popup is built and wired before the area request starts, so the reply always has a
		// popup to update.
		mGDPhoneAreaPop.setOnSelectListener(new FGPhoneAreaPop.OnSelectListener() {
			
			@Override
			public void onSelect(FGPhoneAreaCodeInfo phoneAreaCodeInfo) {
				// Shows name and value joined by a plus sign; for example name "Taiwan" and value
				// "886" give "Taiwan+886". Only the value is kept for requests.
				fg_phone_number_list.setText(phoneAreaCodeInfo.getName()+"+"+phoneAreaCodeInfo.getValue());
				phoneAreaCode = phoneAreaCodeInfo.getValue();
			}
		});
		
		// The area request is issued from a new thread; its reply still arrives through
		// requestSuccess.
		new Thread(new Runnable(){
			public void run(){
			mGDGetPhoneAreaAction.getPhoneArea();
			}
		}
		).start();
		
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching the button after the activity is destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	
	public void initTimer() {
		// 60000 ms total with a tick every 1000 ms; integer division truncates, so 59400 ms left
		// shows "59s".
		this.mCountDownTimer = new CountDownTimer(60000,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				fg_get_verification_code.setText(millisUntilFinished / 1000 + "s");
			}
			@Override
			public void onFinish() {
				// Re-enables the button and restores its label once the countdown ends.
				fg_get_verification_code.setEnabled(true);
				fg_get_verification_code.setText(ResLoader.getString(getActivity(), "fg_get_verification_code"));
			}
		};
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back,fg_get_verification_code,fg_next,fg_confirm,fg_phone_number_list);
	}

	@Override
	public void onClick(View view) {
		if(view == fg_header_back){
			getActivity().finish();
		}else if(view == fg_get_verification_code){
			phone = fg_phone_number.getText().toString().trim() ;
			if(TextUtils.isEmpty(phone)){
				FGToast.showFastToast(getActivity(), "fg_forger_phone_validate_null");
			}else if(TextUtils.isEmpty(phoneAreaCode)){
				FGToast.showFastToast(getActivity(), "fg_phone_area_code_null");
			}else{
				mGDVerificationCodeAction.sendBindSms(phone, phoneAreaCode);
			}
		}else if(view == fg_next){
			
			// Checks the number stored by the last send-code tap, not the field's current text.
			if(TextUtils.isEmpty(phone)){
				FGToast.showFastToast(getActivity(), "fg_forger_phone_validate_null");
			}else{
				verificationCode = fg_enter_verification_code.getText().toString().trim() ;
				if(TextUtils.isEmpty(verificationCode)){
					FGToast.showFastToast(getActivity(), "fg_validate_code_notnull");
				}else{
					// Validation uses the stored phone and area code with the trimmed code;
					// success leads to showNext.
					mGDVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
				}
			}
		}else if(view == fg_confirm){
			goBinding();
		}else if(view == fg_phone_number_list){
			mGDPhoneAreaPop.show(fg_phone_number_list);
		}
	}
	
	public void showNext(){
		fg_froget_password_phone_one.setVisibility(View.GONE);
		fg_froget_password_phone_two.setVisibility(View.VISIBLE);
	}
	
	public void goBinding(){
		String password = fg_enter_new_password.getText().toString().trim();
		String confirmPass = fg_confirm_new_password.getText().toString().trim();
		
		if (TextUtils.isEmpty(password)) {
			FGToast.showFastToast(getActivity(), "fg_enter_new_password");
		} else if (TextUtils.isEmpty(confirmPass)) {
			FGToast.showFastToast(getActivity(), "fg_confirm_renew_password");
		} else if (!password.equals(confirmPass)) {
			FGToast.showFastToast(getActivity(), "fg_password_unequals");
		}else{
			// verificationCode is the value stored on the next button, which the server has
			// already accepted.
			mGDTrialBindingAction.trialBindingPhone(showId, phone, password, randPwd, verificationCode);
		}
	}

}
