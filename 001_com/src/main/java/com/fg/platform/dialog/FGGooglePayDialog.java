/*
 * Offers OK and retry buttons and forwards each click to the listener passed to the constructor.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fg.utils.ResLoader;

public class FGGooglePayDialog extends FGBaseDialog implements View.OnClickListener{
	private GDGooglePayDialogListener listener;
	private Button fg_gp_pay_ok;
	private Button fg_gp_pay_retry;

	public FGGooglePayDialog(Context context,GDGooglePayDialogListener listener) {
		super(context);
		// Set after the base constructor has already run onCreate, so onClick reads it rather than
		// onCreate; a null listener throws on the first click.
		this.listener = listener;
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_gp_pay_dialog"), null);
	}

	@Override
	public void onCreate() {
		fg_gp_pay_ok.setOnClickListener(this);
		fg_gp_pay_retry.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		if (view == fg_gp_pay_ok){
			listener.onOK();
		}else if(view == fg_gp_pay_retry){
			listener.onRetry();
		}
	}
	public interface GDGooglePayDialogListener {
		public void onOK();
		public void onRetry();
	}
}
