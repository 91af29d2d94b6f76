/*
 * Password-reset screen that hosts a single email tab in a ViewPager and reacts to server
 * responses for sending a verification email, validating it and resetting the password. The email
 * view receives the reset and verification actions. requestSuccess starts its timer or moves it to
 * its next page when the response code equals FG_RESULT_CODE_1000. A successful reset opens the
 * member login screen with the username and finishes the activities tracked by FGApplication.
 * onDestroy cancels the view's countdown timer.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.core.FGApplication;
import com.fg.platform.action.FGForgetPasswordAction;
import com.fg.platform.action.FGGetPhoneAreaAction;
import com.fg.platform.action.FGVerificationCodeAction;
import com.fg.platform.adapter.FGViewPagerAdaper;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGToast;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGForgetEmailView;
import com.fg.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码界面
 *
 */
public class FgForgetPasswordActivity extends FGBaseActivity {

	private FGGetPhoneAreaAction mGDGetPhoneAreaAction;
	private FGVerificationCodeAction mGDVerificationCodeAction;
	private FGForgetPasswordAction mGDForgetPasswordAction;

	private FGForgetEmailView mGDForgetEmailView;

	private Button fg_header_back;
	private TextView fg_header_title;
	private ViewPager fg_viewpager;

	private List<View> listViews;
	private List<String> listTtitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
		int requestType = data.getRequestType();
		// The response map must hold an integer under "code"; the cast unboxes it, so a missing
		// code throws here.
		int code = (int) data.getData().get("code");
		// The server message is shown as a toast for each of the three request types, whatever the
		// code.
		String message = data.getMessage();
		if (requestType == FGRequestCode.FG_REQUEST_CODE_SEND_EMAIL) {
			FGToast.showToast(getActivity(), message);
			// The resend countdown starts only on a successful send, and only once the email view
			// exists.
			if (code == FGResultCode.FG_RESULT_CODE_1000 && mGDForgetEmailView != null) {
				mGDForgetEmailView.starTimer();
			}
		} else if (requestType == FGRequestCode.FG_REQUEST_CODE_FORGET_PASSWORD) {
			FGToast.showToast(getActivity(), message);
			if (code == FGResultCode.FG_RESULT_CODE_1000) {

				Intent intent = new Intent(getActivity(),
						FgMemberLoginActivity.class);
				// The username is passed back so the login screen receives it under the "name"
				// extra.
				intent.putExtra("name", (String) data.getData().get("username"));

				FGPluginActivityHelper.startActivity(getActivity(), intent);

				// Runs after the login screen is started, closing the activities tracked by
				// FGApplication.
				FGApplication.getInstance().finishActivitys();

			}
		} else if (requestType == FGRequestCode.FG_REQUEST_CODE_VALID_EMAIL) {
			FGToast.showToast(getActivity(), message);
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				// On a valid code the email view is told to show its next page.
				mGDForgetEmailView.showNext();
			}
		}

	}

	@Override
	public void requestFail(FData data) {

	}

	@Override
	public void init() {
		initView();
	}

	public void initView() {
		fg_header_title.setText(ResLoader.getString(getActivity(),
				"fg_forget_password_title"));

		mGDForgetEmailView = new FGForgetEmailView(getActivity());
		mGDForgetEmailView.setViewAction(mGDForgetPasswordAction,
				mGDVerificationCodeAction);
		
		// listViews and listTtitle are kept in parallel: index i of each gives a page and its tab
		// title to the adapter.
		listViews = new ArrayList<View>();
		listTtitle = new ArrayList<String>();
		
		listTtitle.add(ResLoader.getString(getActivity(), "fg_phone_email_tab"));
		listViews.add(mGDForgetEmailView.getView());
		

		fg_viewpager.setAdapter(new FGViewPagerAdaper(listViews, listTtitle));
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			getActivity().finish();
		} 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the view's countdown so it does not keep running after the activity is gone; this
		// relies on initView having created mGDForgetEmailView.
		if (mGDForgetEmailView.mCountDownTimer != null)
			mGDForgetEmailView.mCountDownTimer.cancel();
	}
}
