/*
 * A Toast with a custom view that names the account in red and offers a button. The button closes
 * the toast and opens FgRetrieveGuestAccountPanelActivity with type 1. The constructor sets the
 * view, duration and position once; showToast only rebuilds the text and shows it.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fg.platform.activity.FgRetrieveGuestAccountPanelActivity;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;

/**
 * 点击跳转的自定义Toast
 *
 */
public class FGLoginBindingToast extends Toast{

	private TextView fg_login_binding_text;
	private Button fg_login_binding_btn;
	private Context context;
	
	public FGLoginBindingToast(Context context) {
		super(context);
		this.context = context;
		init();
	}
	/**
	 * 初始化Toast
	 */
	private void init() {
		View contentView = View.inflate(context, ResLoader.getLayout(context, "fg_login_binding_toast"), null);
        setView(contentView);
    	setDuration(Toast.LENGTH_LONG);
    	// Centred horizontally, with a y offset of -860 passed through FGFixHelper.getFixHeight
    	// for this context.
    	setGravity(Gravity.CENTER_HORIZONTAL, 0, (int) FGFixHelper.getFixHeight(context, -860));
    	// Widgets are looked up by resource name in the inflated view, because this class extends
    	// Toast and does not use the FGBaseDialog view setup.
    	fg_login_binding_text = (TextView) ResLoader.findView(context, contentView, "fg_login_binding_text");
    	fg_login_binding_btn = (Button) ResLoader.findView(context, contentView, "fg_login_binding_btn");
    	fg_login_binding_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				Intent intent = new Intent(context, FgRetrieveGuestAccountPanelActivity.class);
				intent.putExtra("type", 1);
				FGPluginActivityHelper.startActivity(context, intent);
			}
		});
	}
	
	/**
	 * 显示Toast
	 */
	public void showToast(String account) {
		// The text is built as prefix, account, suffix; account must not be null, since its length
		// sets where the red span ends.
		String strPre = ResLoader.getString(context,"fg_login_binding_msg_pre");
		String strSuff = ResLoader.getString(context,"fg_login_binding_msg_suff");
		SpannableStringBuilder spannableString = new SpannableStringBuilder();  
		spannableString.append(strPre);
		spannableString.append(account);
		spannableString.append(strSuff);
        // Colours only the account name red. With a 5-char prefix and "Bob", the span covers 5 to 8.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED),strPre.length(),strPre.length()+account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		fg_login_binding_text.setText(spannableString);
		// Uses the LENGTH_LONG duration and position set in init.
		show();
	}

}
