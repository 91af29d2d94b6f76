/*
 * Login screen built as a two-page pager holding the main login view and a "more" view, with a
 * back button shown only on the second page. Login work is done by FGLoginAction, and its replies
 * come back through requestSuccess. A successful third-party login reports the user at once. A
 * successful trial login first asks the action for a list of bound accounts. Reporting means
 * handlerCallback with code 1 and the user's JSON, then FGApplication.finishActivitys.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.core.FGApplication;
import com.fg.platform.action.FGLoginAction;
import com.fg.platform.adapter.FGLoginViewPagerAdaper;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dialog.FGBindingedAccountTips;
import com.fg.platform.dialog.FGLoginBindingToast;
import com.fg.platform.listener.FGLoginActionListener;
import com.fg.platform.listener.FGLoginGetServerListener;
import com.fg.platform.listener.FGLoginViewListener;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGLoginSnackbar;
import com.fg.platform.view.FGLoginView;
import com.fg.platform.view.FGLoginViewMore;
import com.fg.platform.view.FGLoginViewPager;
import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FgLoginActivity extends FGBaseActivity implements FGLoginGetServerListener{
	
	/**
	 * Pager page indexes that match the order pages are added in initLoginView; changing that
	 * order means changing these too.
	 */
	public static final int VIEW_LOGIN = 0;
	public static final int VIEW_MORE  = 1;
	
	private FGLoginViewPager fg_viewpager;
	private List<View> listView;
	private FGLoginView loginView;
	private FGLoginViewMore loginViewMore;
	private Button fg_back;
	private TextView fg_privacy_policy;
	private Button fg_fb_login;
	
	private FGLoginAction mGDLoginAction;
	private FGLoginSnackbar loginSnackbar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void requestSuccess(FData data) {
		int requestType = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		
		if(requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_THIRD){
			// Non-1000 codes show the server's message as a toast and leave the screen open.
			if(code == FGResultCode.FG_RESULT_CODE_1000){
				User user = (User) data.getData().get("user");
				onLoginGetServer(user);
			}else{
				FGToast.showToast(getActivity(), data.getMessage());
			}
		}else if(requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_TRIAL){
			if(code == FGResultCode.FG_RESULT_CODE_1000){
				User user = (User) data.getData().get("user");
				// A non-null list means there are bound accounts to offer, so the user chooses in
				// a dialog instead of being logged in directly.
				List<Map<String, String>> list = mGDLoginAction.showBindingedDialog(getActivity());
				if(list != null){
					showBindingedDialog(list, user);
				}else{
					onLoginGetServer(user);
				}
			}else{
				FGToast.showToast(getActivity(), data.getMessage());
			}
		}
	}

	@Override
	public void requestFail(FData data) {
		
	}

	@Override
	public void init() {
		loginSnackbar = new FGLoginSnackbar(getActivity());
		// The snackbar hands its binding message to FGLoginBindingToast. The action's
		// showLoginBindingToast event below is routed through the snackbar, so action events reach
		// the toast in two hops.
		loginSnackbar.setGDShowLoginBindingToast(new FGLoginSnackbar.GDShowLoginBindingToast() {
			
			@Override
			public void onShowShowLoginBindingToastTry(String msg) {
				new FGLoginBindingToast(getActivity()).showToast(msg);
			}
		});
		
		mGDLoginAction.setActivity(getActivity());
		mGDLoginAction.setEventListener(new FGLoginActionListener() {

			@Override
			public void showLoginBindingToast(String account) {
				loginSnackbar.showToast(account);
			}
		});
		initLoginView();
	} 
	
	public void initLoginView(){
		listView = new ArrayList<View>();
		loginView = new FGLoginView(getActivity(),0);
		loginView.setViewAction(mGDLoginAction);
		// Tapping "more" in the login view moves to page VIEW_MORE and reveals the back button,
		// which onClick and onBackPressed hide again.
		loginView.setEventListener(new FGLoginViewListener() {

			@Override
			public void showMore() {
				fg_viewpager.setCurrentItem(VIEW_MORE);
				fg_back.setVisibility(View.VISIBLE);
			}
		});
		listView.add(loginView.getView());
		loginViewMore = new FGLoginViewMore(getActivity());
		listView.add(loginViewMore.getView());
		fg_viewpager.setAdapter(new FGLoginViewPagerAdaper(listView));
		if(FGAppInfo.getInstance().getLanguage(getActivity()).equalsIgnoreCase("ko_KR")){
		
		}
		
	}
	
	public void showBindingedDialog(List<Map<String, String>> list, final User user){
		FGBindingedAccountTips tips = new FGBindingedAccountTips(getActivity());
		tips.setText(list);
		tips.setOnClickListener(new FGBindingedAccountTips.OnClickListener() {
			
			@Override
			public void onClick(String flag, String userName) {
				// The "trial" flag continues with the trial user; any other flag opens member
				// login with the chosen account name as the "name" extra.
				if(flag == "trial"){
					onLoginGetServer(user);
				}else{
					Intent intent = new Intent(getActivity(),FgMemberLoginActivity.class);
					intent.putExtra("name", userName);
					FGPluginActivityHelper.startActivity(getActivity(),intent);
				}
			}
		});
		tips.show();
	}

	@Override
	public void bindListener() {
		setOnClick(fg_back,fg_privacy_policy,fg_fb_login);
	}

	@Override
	public void onClick(View v) {
		if(v == fg_back){
			// Returns to the first page and hides the button, the inverse of showMore.
			fg_viewpager.setCurrentItem(VIEW_LOGIN);
			fg_back.setVisibility(View.GONE);
		}else if(v == fg_privacy_policy){
			Intent intent = new Intent(getActivity(),FgProtocolActivity.class);
			intent.putExtra("loadUrl", 1);
			FGPluginActivityHelper.startActivity(getActivity(),intent);
		}else if(v == fg_fb_login){
			mGDLoginAction.loginFacebook();
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the action whenever one is set.
		if(mGDLoginAction != null){
			mGDLoginAction.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// On the more page the pager moves back to the login page and the back button is hidden,
		// as in the fg_back click.
		if(fg_viewpager.getCurrentItem() == VIEW_MORE){
			fg_viewpager.setCurrentItem(VIEW_LOGIN);
			fg_back.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean isBackPressed() {
		
		return false;
	}

	@Override
	public int getScreenOrientation() {
		
		return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}
	
	
	@Override
	public void onLoginGetServer(User user, Server server) {
		handlerCallback(1, FGUtil.toJson(user));
	}
	
	private void onLoginGetServer(User user){
		// Same callback as the interface method, followed by finishActivitys to close the login
		// flow.
		handlerCallback(1, FGUtil.toJson(user));
		FGApplication.getInstance().finishActivitys();
	}
	
}
