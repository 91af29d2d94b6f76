/*
 * Shows the Facebook share dialog for a link from an activity that exists only for this share. The
 * callback manager made in the constructor receives the dialog's activity result, which the host
 * must pass in through onActivityResult. Success, cancel and error each reach the listener as a
 * code, and then the activity is finished.
 */
package com.fg.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook 分享链接; 结果以代码回调 (200 成功, 300 出错, 302 取消), 回调后关闭界面
 */
public class FGFacebookShare {
	public static final int SHARE_SUCCESS = 200;
	public static final int SHARE_ERROR = 300;
	public static final int SHARE_CANCEL = 302;

	private Activity activity;
	private CallbackManager callbackManager;
	private GDShareFacebookListener listener;

	public FGFacebookShare(Activity activity) {
		this.activity = activity;
		// One manager per instance; it links the dialog callback registered in shareFb to the
		// results passed to onActivityResult.
		callbackManager = CallbackManager.Factory.create();
	}

	public void setOnShareFacebookListener(GDShareFacebookListener listener) {
		this.listener = listener;
	}

	public void shareFb(String title, String description, String imageUrl, String linkUrl) {
		ShareDialog dialog = new ShareDialog(activity);
		// Each call makes a new dialog and registers a new callback on the same manager.
		dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				onResult(SHARE_SUCCESS);
			}

			@Override
			public void onCancel() {
				onResult(SHARE_CANCEL);
			}

			@Override
			public void onError(FacebookException error) {
				onResult(SHARE_ERROR);
			}
		});
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentTitle(title)
				.setContentDescription(description)
				.setImageUrl(Uri.parse(imageUrl))
				.setContentUrl(Uri.parse(linkUrl))
				.build();
		dialog.show(content);
	}

	/** 分享界面的返回结果交给 facebook */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host activity's onActivityResult must forward here, or none of the three callbacks
		// above ever runs.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every outcome, including cancel and error, goes through the listener method with its code
	 * and then finishes the activity, so the activity serves one share only.
	 */
	private void onResult(int code) {
		if (listener != null) {
			listener.onShareFacebookSuccess(code);
		}
		activity.finish();
	}

	public interface GDShareFacebookListener {
		public void onShareFacebookSuccess(int code);
	}
}
