/*
 * Shows a looping twelve-frame loading animation in a dialog. Static helpers show a new dialog and
 * cancel the most recently created one.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fg.utils.ResLoader;

public class FGLoadingTips extends FGBaseDialog {
	
	private AnimationDrawable animationDrawable;
	private static FGLoadingTips instance;
	
	private ImageView fg_loading_view;
	
	public FGLoadingTips(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_loading_tips"), null);
	}

	@Override
	public void onCreate() {
		animationDrawable = new AnimationDrawable();
		// Adds frames fg_ui_loading1 to fg_ui_loading12 at 100 ms each, so one loop lasts 1.2 s.
		for(int i =1;i<13;i++)
		animationDrawable.addFrame(ResLoader.getDrawable(context, "fg_ui_loading"+i), 100);
		animationDrawable.setOneShot(false);
		fg_loading_view.setImageDrawable(animationDrawable);
	}
	
	@Override
	public void show() {
		super.show();
		if(animationDrawable!=null){
			fg_loading_view.post(new Runnable() {
				
				@Override
				public void run() {
					animationDrawable.start();
				}
			});
		}
	}
	
	@Override
	public void cancel() {
		super.cancel();
		if(animationDrawable!=null){
			animationDrawable.stop();
		}
	}
	
	private static FGLoadingTips newInstance(Context context) {
		// Each showLoading creates a new dialog and overwrites instance, so cancelLoading reaches
		// only the latest one.
		instance = new FGLoadingTips(context);
		return instance;
	}
	
    public static void showLoading(Context context){
        	newInstance(context).show();
    }
    
	public static void cancelLoading() {
		if (instance != null)
			instance.cancel();
    }
	
	
}
