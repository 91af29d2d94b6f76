/*
 * Shows a help web page in a landscape WebView sized from the screen height, opened by
 * GameActivity.OpenHelpView with the URL as the first item of the "ExtraType" list. The static
 * instance lets GameActivity load another URL into the open page through ShowHelpViewUrl instead
 * of starting a second activity. The close button, and Back through it, clear instance, notify
 * GameActivity so Unity gets its close callback, and finish.
 */
package com.fg.sdk.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennefen.yhzjtw.ad5.R;

import java.util.ArrayList;

public class HelpViewActivity extends Activity {
	private WebView webView;
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	public static HelpViewActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main_1);
		instance = this;
		setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		Intent intent = getIntent();
		ArrayList<String> params = intent.getStringArrayListExtra("ExtraType");
		RelativeLayout RL = (RelativeLayout) findViewById(R.id.Relat01);
		LinearLayout LI=(LinearLayout) findViewById(R.id.Line01);

        
		float win_height = getWindowManager().getDefaultDisplay().getHeight();
		float win_width = getWindowManager().getDefaultDisplay().getWidth();
		
		// Sizes scale from a 640-high design: on 1280x720 the page is 898x511 with top margin 129;
		// the left margin takes 171/341 of the leftover 382, giving 191, which leaves right 191
		// and bottom 80. A screen narrower than 799/640 of its height gives negative side margins.
		int view_height = (int)(455f * win_height / 640f);
		int view_width = (int)(799f * win_height / 640f);
		
		int margin_top = (int)(115f * win_height / 640f);
		int margin_left = (int)((win_width - view_width) * 171f / 341f);
		int margin_right = (int)(win_width - margin_left - view_width);
		int margin_bottom = (int)(win_height - margin_top - view_height);
		
		LinearLayout.LayoutParams  par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		par.setMargins(margin_left, margin_top, margin_right, margin_bottom);
		webView=new WebView(this);
		webView.setLayoutParams(par);
		LI.addView(webView);
		
		// 让网页自适应屏幕
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		
		webSettings.setJavaScriptEnabled(true);//加载JS 
		webView.setBackgroundColor(0);
		
		// Precondition: the starting intent carries the "ExtraType" list, since params is
		// dereferenced here.
		String url = params.get(0);

		// 为WebView控件添加一个WebViewClient
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		webView.loadUrl(url);
		
		Button closeBtn = (Button) this.findViewById(R.id.closeBtn);
		closeBtn.getBackground().setAlpha(0);
		// The button is a fixed 90x90 pixels, while its margins scale with the screen height like
		// the page.
		LinearLayout.LayoutParams layer_par = new LinearLayout.LayoutParams(90, 90);		
		layer_par.rightMargin = (int)(95f * win_height / 640f);
		layer_par.topMargin = (int)(65f * win_height / 640f);
		layer_par.gravity = Gravity.RIGHT;
		closeBtn.setLayoutParams(layer_par);
		
		closeBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{

				// Cleared first so a later OpenHelpView starts a new activity rather than reusing
				// this finishing one.
				HelpViewActivity.instance = null;
				GameActivity.instance.SdkCallbackCloseHelpView();   
				HelpViewActivity.this.finish();
			}
		
		});
		
	    
	}
	public void ShowHelpViewUrl(String url)
	{
		webView.loadUrl(url);
	}
	public void CloseHelpView()
	{
		// As with the close button, the next OpenHelpView starts a fresh activity.
		HelpViewActivity.instance = null;
		this.finish();
	}

	/**
	 * Back closes the page as its close button does.
	 */
	@Override
	public void onBackPressed() {
		findViewById(R.id.closeBtn).performClick();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event ) 
    { 
    	
        // Every key, Back included, gets false, so this method never consumes a key.
        if( 
               (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
           ) 
        { 
        } 
        	
        return false ; 
    } 

}
