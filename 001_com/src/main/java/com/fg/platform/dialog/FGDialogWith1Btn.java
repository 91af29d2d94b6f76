/*
 * Shows a message with a single yes button that reports clicks to an optional GDBtnClickListener.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fg.utils.ResLoader;

public class FGDialogWith1Btn extends FGBaseDialog {

	private GDBtnClickListener mListener;
	public void setBtnClickListener(GDBtnClickListener listener){
		mListener = listener;
	}
	private TextView fg_msg;
	private Button fg_yes;

	public FGDialogWith1Btn(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_dialog_with_1btn"), null);
	}

	public void setMsg(String msg){
		fg_msg.setText(msg);
	}
	@Override
	public void onCreate() {
		// The click does not close the dialog, so the listener has to call cancel if the dialog
		// should go away; with no listener the tap does nothing.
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
	}
}
