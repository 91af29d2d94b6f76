/*
 * Builds a looping frame animation from twelve drawable resources loaded by name and sets it on
 * the given image view. show starts it once the view's queue runs the posted task, and cancel
 * stops it.
 */
package com.fg.platform.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.fg.utils.ResLoader;

/**
 * 登录提示框中的加载动画(帧 fg_ui_loading1..12)
 */
public class FGLoginLoading {

	private ImageView imageView;
	private AnimationDrawable animationDrawable;

	public FGLoginLoading(Context context, ImageView imageView) {
		this.imageView = imageView;
		animationDrawable = new AnimationDrawable();
		// Frames 1 to 12 at 100 ms each, so one loop lasts 1.2 s.
		for (int i = 1; i < 13; i++) {
			animationDrawable.addFrame(ResLoader.getDrawable(context, "fg_ui_loading" + i), 100);
		}
		// Not one-shot, so it repeats until cancel.
		animationDrawable.setOneShot(false);
		imageView.setImageDrawable(animationDrawable);
	}

	public void show() {
		// Posted so the frames start once the view is attached to the shown dialog.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
	}

	public void cancel() {
		// Stopping leaves the current frame showing.
		animationDrawable.stop();
	}
}
