/*
 * Base for the package's dialogs: the constructor inflates the subclass view, wraps it in a styled
 * Dialog, then calls the subclass onCreate. These steps run inside the base constructor, before
 * any subclass constructor body, so values a subclass sets in its own constructor are still unset
 * there. show posts to the main looper, and show and cancel act only when the context is an
 * Activity that is not finishing.
 */
package com.fg.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fg.annotation.ViewFinder;
import com.fg.utils.ResLoader;
import com.fg.utils.ViewUtilV2;

public abstract class  FGBaseDialog {
	public Dialog dialog;
	public Context context;
	private View view;
	
	private Handler handler = new Handler(Looper.getMainLooper());

	public FGBaseDialog(Context context) {
		this.context = context;
		initView();
		init();
		onCreate();
	}

	/**
	 * 执行自己的业务逻辑
	 */
	public abstract void onCreate();

	public abstract View onCreateView();
	
	/**
	 * 初始化
	 */
	private void initView(){
		this.view = onCreateView();
		ViewUtilV2.initView(this, new ViewFinder(view, context));
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		dialog = new Dialog(context, ResLoader.getStyle(context, "fg_tips_style"));
		// When either hook returns true, the matching cancel path (outside touch or back key) is
		// switched off; both hooks default to true.
		if(isCanceledOnTouchOutside()){
			dialog.setCanceledOnTouchOutside(false);
		}
		if(isCancleable()){
			dialog.setCancelable(false);
		}
		dialog.setContentView(view);
	}
	
	public boolean isCanceledOnTouchOutside(){
		return true;
	}
	
	public boolean isCancleable() {
		return true;
	}

	public void show() {
		if(!dialog.isShowing()){
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (context instanceof Activity && !((Activity) context).isFinishing())
						dialog.show();
				}
			});
		}
	}
	
	public void cancel() {
		if(dialog.isShowing() && context instanceof Activity && !((Activity) context).isFinishing()){
			dialog.cancel();
		}
	}
	
	public boolean isShowing(){
		return dialog.isShowing();
	}
}
