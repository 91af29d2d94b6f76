/*
 * A login wait dialog: for three seconds the user can tap the button to switch accounts. After
 * that, the button is disabled and relabelled, and onLogin fires unless a switch was tapped. show
 * and cancel also drive an FGLoginLoading tied to the image view. The listener is read only on
 * click or when the delay ends, so it may be set after construction.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.platform.util.FGLoginLoading;
import com.fg.utils.ResLoader;

/**
 * 登陆、切换账号等待提示框
 *
 */
public class FGLoginTips extends FGBaseDialog {
	private Button fg_loading_btn;
	private TextView fg_loading_name;
	private ImageView fg_login_loading;

	private OnSwitchClickListener switchClickListener;
	private boolean isSwitch;
	private FGLoginLoading mGDLoginLoading;
	
	public FGLoginTips(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_login_tips"), null);
	}

	@Override
	public void onCreate() {
		mGDLoginLoading = new FGLoginLoading(context, fg_login_loading);
		fg_loading_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before cancel so the pending delayed task skips onLogin.
				isSwitch = true;
				FGLoginTips.this.cancel();
				if(switchClickListener!=null){
					switchClickListener.onSwitch();
				}
			}
		});
		// new Handler() binds to the looper of the constructing thread, so the dialog has to be
		// created on a thread with a looper. The three seconds count from construction, not from
		// show.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				fg_loading_btn.setEnabled(false);
				fg_loading_btn.setText(ResLoader.getString(context,"fg_logining"));
				if(!isSwitch){
					if(switchClickListener!=null){
						switchClickListener.onLogin();
					}
				}
			}
		}, 3000);
	}
	
	public FGLoginTips setTitle(String title){
		fg_loading_name.setText(title);
		
		return this;
	}
	
	@Override
	public void show() {
		super.show();
		if(mGDLoginLoading!=null){
			mGDLoginLoading.show();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		if(mGDLoginLoading!=null && isShowing()){
			mGDLoginLoading.cancel();
		}
	}
	
	public interface OnSwitchClickListener{
		public void onSwitch();
		public void onLogin();
	}
	
	public FGLoginTips setOnSwitchClickListener(OnSwitchClickListener l){
		switchClickListener = l;
		return FGLoginTips.this;
	}
	
}
