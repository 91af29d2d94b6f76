/*
 * Lets the user pick a bound phone or email login, or fall back to trial login, and reports the
 * choice to one OnClickListener as a type constant plus value. setText fills and reveals the phone
 * and email rows from a list of maps. onCreate wires the three click targets and starts a
 * ten-second countdown that fires the trial callback unless it is stopped first. Dismissing the
 * dialog also stops the countdown.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;
import com.fg.view.FGFixRelativeLayout;

import java.util.List;
import java.util.Map;

public class FGBindingedAccountTips extends FGBaseDialog implements DialogInterface.OnDismissListener{
	private OnClickListener clickListener;
	
	public static final String BINDINGED_TYPE="type";
	public static final String BINDINGED_TRIAL="trial";
	public static final String BINDINGED_VALUE="value";
	public static final String BINDINGED_PHONE="phone";
	public static final String BINDINGED_EMAIL="email";

	private TextView fg_binged_email;
	private TextView fg_binged_phone;
	private FGFixRelativeLayout fg_binged_phone_login;
	private FGFixRelativeLayout fg_binged_email_login;
	private Button fg_binding_login_btn;
	private CountDownTimer mTimer;
	private String phone;
	private String email;
	private View fg_acc_line;
	public FGBindingedAccountTips(Context context) {
		super(context);
	}


	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_bindinged_account_tips"), null);
	}

	@Override
	public void onCreate() {
		Log.e("FGBindingedAccountTips", "H="+FGFixHelper.getFixHeight(context,170)+"      W="+FGFixHelper.getFixWidth(context, 170));
		fg_binding_login_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				if(clickListener!=null){
					stopTime();
					callBackWithTrial();
				}
			}
		});
		fg_binged_phone_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				if(clickListener!=null){
					stopTime();
					clickListener.onClick(BINDINGED_PHONE,phone);
				}
			}
		});
		fg_binged_email_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				if(clickListener!=null){
					stopTime();
					clickListener.onClick(BINDINGED_EMAIL,email);
				}
			}
		});
		// The dismiss listener stops the countdown however the dialog closes, so a dismissed
		// dialog does not later report trial from onFinish.
		dialog.setOnDismissListener(this);
		
		// Falls back to trial login when the countdown runs out
		mTimer = new CountDownTimer(10*1000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left, truncated: with 9400 ms left the label ends in (9s).
				fg_binding_login_btn.setText(ResLoader.getString(context, "fg_binding_login_btn")+"("+millisUntilFinished/1000+"s)");
			}
			
			@Override
			public void onFinish() {
				// Reports trial and then cancels, so the dialog still closes when no listener is
				// set.
				callBackWithTrial();
			}
		};
		mTimer.start();
	}

	/**
	 * Shared by the login button and the countdown: reports trial with a null value, then stops
	 * the timer and cancels.
	 */
	private void callBackWithTrial() {
		if(clickListener!=null)
			clickListener.onClick(BINDINGED_TRIAL, null);
		stopTime();
		cancel();
	}


	private void stopTime() {
		if(mTimer!=null)
			mTimer.cancel();
	}
	@Override
	public boolean isCancleable() {
		// Returning false skips the base call to setCancelable(false), so this dialog keeps
		// Dialog's default cancelable setting.
		return false;
	}
	public interface OnClickListener{
		public void onClick(String type,String value);
	}

	/**
	 * Acts only on a list of one or two maps keyed by BINDINGED_TYPE and BINDINGED_VALUE; any
	 * other size changes nothing. Two entries also show fg_acc_line. A type other than phone or
	 * email is skipped, and a map with no type throws NullPointerException at type.equals.
	 */
	public FGBindingedAccountTips setText(List<Map<String, String>> list) {
		if (list.size() == 1) {
			Map<String, String> map = list.get(0);
			String type = map.get(BINDINGED_TYPE);
			if(type.equals(BINDINGED_PHONE)){
				setPhoneText(map.get(BINDINGED_VALUE));
			}else if(type.equals(BINDINGED_EMAIL)){
				setEmailText(map.get(BINDINGED_VALUE));
			}
		}else if(list.size() == 2) {
			fg_acc_line.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = list.get(i);
				String type = map.get(BINDINGED_TYPE);
				if(type.equals(BINDINGED_PHONE)){
					setPhoneText(map.get(BINDINGED_VALUE));
				}else if(type.equals(BINDINGED_EMAIL)){
					setEmailText(map.get(BINDINGED_VALUE));
				}
			}
		}
		return this;
	}
	public void setPhoneText(String phoneStr){
		// Kept so the phone row's click can pass it to the listener.
		phone = phoneStr;
		fg_binged_phone_login.setVisibility(View.VISIBLE);
		fg_binged_phone.setText(""+phoneStr);
	}
	public void setEmailText(String emailStr){
		email = emailStr;
		fg_binged_email_login.setVisibility(View.VISIBLE);
		fg_binged_email.setText(""+emailStr);
	}
	public FGBindingedAccountTips setOnClickListener(OnClickListener onClickListener){
		this.clickListener = onClickListener;
		return this;
	}
	@Override
	public void onDismiss(DialogInterface arg0) {
		stopTime();
	}
}
