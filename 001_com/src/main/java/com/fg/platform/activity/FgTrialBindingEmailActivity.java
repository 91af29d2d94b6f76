/*
 * Runs a two-step form that binds an email address to a trial account. Step one checks the address
 * and swaps the first panel for the second. Step two checks that the two password fields match,
 * then sends the showid and randPwd intent extras, the email and the password to the trial binding
 * action. goBinding relies on goNext having run first, because email is assigned only there. Each
 * step can be started by its button or by the keyboard Done action on its last field.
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
import com.fg.platform.action.FGTrialBindingAction;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGCompoundDrawablesUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGValidator;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGPasswordEditText;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

public class FgTrialBindingEmailActivity extends FGBaseActivity{
	
	private FGFixLinearLayout fg_binding_email_one;
	private FGFixLinearLayout fg_binding_email_two;
	private EditText fg_enter_email;
	private Button fg_email_confirm;
	
	private FGPasswordEditText fg_enter_new_password;
	private FGPasswordEditText fg_confirm_new_password;
	private Button fg_header_back;
	private TextView fg_header_title;
	private Button fg_confirm;
	/**
	 * Read from the "showid" and "randPwd" intent extras in init and passed unchanged to
	 * trialBindingEmail; both stay null if the extras are absent.
	 */
	private String showId,randPwd;
	private FGTrialBindingAction mGDTrialBindingAction;
	/**
	 * Assigned in goNext before validation, so it holds the last trimmed entry even when that
	 * entry was rejected; the second panel only appears after a valid one.
	 */
	private String email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void requestSuccess(FData data) {
		// The cast unboxes the "code" entry, so a reply whose map has no Integer code throws here
		// before the request type is even checked.
		int code = (Integer) data.getData().get("code");
		if(data.getRequestType() == FGRequestCode.FG_REQUEST_CODE_FIND_UID_BINDING_EMAIL){
			// The server message is shown for any code; only code 1000 or 2009 goes on to member
			// login with the bound name, finishing the other activities.
			FGToast.showToast(getActivity(), data.getMessage());
			if(code == FGResultCode.FG_RESULT_CODE_1000 || code == FGResultCode.FG_RESULT_CODE_2009){
				Intent intent = new Intent(getActivity(), FgMemberLoginActivity.class);
				intent.putExtra("name", (String)data.getData().get("username"));
				FGPluginActivityHelper.startActivity(getActivity(), intent);
				FGApplication.getInstance().finishActivitys();
			}
		}
	}

	@Override
	public void requestFail(FData data) {
		
	}

	@Override
	public void init() {
		fg_header_title.setText(ResLoader.getString(getActivity(), "fg_bingding_email_title"));
		fg_email_confirm.setText(ResLoader.getString(getActivity(), "fg_next"));
		// Without the guard the extras are not read and both values stay null.
		if (getIntent() != null) {
			showId = getIntent().getStringExtra("showid");
			randPwd = getIntent().getStringExtra("randPwd");
		}
		FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_enter_email, ResLoader.getDrawable(getActivity(), "fg_email",50,50));
		
		fg_enter_email.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goNext();
                }
                // Returning false lets the framework still apply its default handling of the Done
                // action after goNext runs.
                return false;
            }
		});
		
		fg_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	goBinding();
                }
                return false;
            }
		});
	}

	@Override
	public void bindListener() {
		// The three buttons dispatched in onClick; the back button only finishes this activity.
		setOnClick(fg_header_back,fg_email_confirm,fg_confirm);
	}

	@Override
	public void onClick(View view) {
		if(view == fg_header_back){
			getActivity().finish();
		}else if(view == fg_email_confirm){
			goNext();
		}else if(view == fg_confirm){
			goBinding();
		}
	}
	
	public void goNext(){
		email = fg_enter_email.getText().toString().trim() ;
		// Empty input is reported before the format check, so the two cases show different
		// messages.
		if(TextUtils.isEmpty(email)){
			FGToast.showFastToast(getActivity(), "fg_forger_email_validate_null");
		}else if(!FGValidator.isEmail(email)){
    		FGToast.showFastToast(getActivity(), "fg_forger_email_validate_fail");
    	}else{
    		// Hiding panel one and showing panel two is the only way to reach the password fields.
    		fg_binding_email_one.setVisibility(View.GONE);
    		fg_binding_email_two.setVisibility(View.VISIBLE);
    	}
	}
	
	public void goBinding(){
		// Both fields are trimmed, so " abc " and "abc" count as equal and the spaces are never
		// sent.
		String password = fg_enter_new_password.getText().toString().trim();
		String confirmPass = fg_confirm_new_password.getText().toString().trim();
		
		if (TextUtils.isEmpty(password)) {
			FGToast.showFastToast(getActivity(), "fg_enter_new_password");
		} else if (TextUtils.isEmpty(confirmPass)) {
			FGToast.showFastToast(getActivity(), "fg_confirm_renew_password");
		} else if (!password.equals(confirmPass)) {
			FGToast.showFastToast(getActivity(), "fg_password_unequals");
		}else{
			// Sends the email stored by goNext, not the current field text; the reply is handled
			// in requestSuccess.
			mGDTrialBindingAction.trialBindingEmail(showId, email, password, randPwd);
		}
	}
	

}
