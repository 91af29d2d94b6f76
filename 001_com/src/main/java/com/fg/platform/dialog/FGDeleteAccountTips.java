/*
 * Confirms an account deletion with delete and cancel buttons. Each button closes the dialog and
 * then calls its own optional listener, and both setters return this so they can be chained.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fg.utils.ResLoader;

/**
 * @功能 删除账号弹窗
 */
public class FGDeleteAccountTips extends FGBaseDialog {
	
	private Button fg_tips_delete;
	private Button fg_tips_cancel;
	
	
	private OnCancelListener cancelListener;
	private OnDeleteListener deleteListener;
	
	
	
	public FGDeleteAccountTips(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_delete_account_tips"), null);
	}

	@Override
	public void onCreate() {
		fg_tips_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the listener runs, and it closes even when no listener
				// is set.
				FGDeleteAccountTips.this.cancel();
				if(cancelListener!=null){
					cancelListener.onCancel();
				}
			}
		});
		fg_tips_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FGDeleteAccountTips.this.cancel();
				if(deleteListener!=null){
					deleteListener.onDelete();
				}
			}
		});
	}
	
	public interface OnCancelListener{
		public void onCancel();
	}
	/**
	 * Each listener is read only when its button is clicked, so it may be set any time after
	 * construction; a later call replaces the earlier one.
	 */
	public FGDeleteAccountTips setOnCancelListener(OnCancelListener l){
		cancelListener = l;
		return FGDeleteAccountTips.this;
	}
	public interface OnDeleteListener{
		public void onDelete();
	}
	public FGDeleteAccountTips setOnDeleteListener(OnDeleteListener l){
		deleteListener = l;
		return FGDeleteAccountTips.this;
	}
	
}
