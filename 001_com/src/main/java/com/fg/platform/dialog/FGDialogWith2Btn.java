/*
 * Shows an optional title, a message and yes/no buttons with replaceable labels, and reports each
 * click to an optional GDBtnClickListener.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fg.utils.ResLoader;

public class FGDialogWith2Btn extends FGBaseDialog {

	private GDBtnClickListener mListener;
	public void setBtnClickListener(GDBtnClickListener listener){
		mListener = listener;
	}
	private TextView fg_iscompleted;
	private Button fg_yes;
	private Button fg_no;

	private TextView fg_title;


	public FGDialogWith2Btn(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_dialog_with_2btn"), null);
	}

	public void setMsg(String msg){
		fg_iscompleted.setText(msg);
	}


	/**
	 * The title view is made visible only here; without this call it keeps whatever visibility the
	 * layout gives it.
	 */
	public void setTitle(String title){
		fg_title.setVisibility(View.VISIBLE);
		fg_title.setText(title);
	}


	public void setYBtn(String yBtn){
		fg_yes.setText(yBtn);
	}
	public void setNBtn(String nBtn){
		fg_no.setText(nBtn);
	}



	@Override
	public void onCreate() {
		// Neither button closes the dialog, so the listener decides whether to call cancel; with
		// no listener set, clicks do nothing.
		fg_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.onNoClick();
				}
			}
		});
		fg_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.onYesClick();
				}
			}
		});
	}
	public interface GDBtnClickListener {
		public void onYesClick();
		public void onNoClick();
	}
}
