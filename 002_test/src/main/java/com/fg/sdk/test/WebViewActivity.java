/*
 * Builds a WebView in code, puts it inside the Line01 container of activity_main_1, enables
 * JavaScript and loads the URL. Only element 0 of the list is read here.
 */
package com.fg.sdk.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rennefen.yhzjtw.ad5.R;

import java.util.ArrayList;

/**
 * Activity showing a web page for GameActivity.StartWebView. "ExtraType" holds [url, extra]; the
 * close button finishes it, and GameActivity reads no result back.
 */
public class WebViewActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_1);

		ArrayList<String> params = getIntent().getStringArrayListExtra("ExtraType");
		LinearLayout LI = (LinearLayout) findViewById(R.id.Line01);

		webView = new WebView(this);
		// MATCH_PARENT in both directions lets the page fill all the space that Line01 gives it.
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		LI.addView(webView);

		// 让网页自适应屏幕
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);//加载JS

		// 页面内的链接仍在这个WebView中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// A missing extra leaves params null, and an empty list makes get(0) throw, so the
		// launching intent must carry at least one element.
		webView.loadUrl(params.get(0));

		Button closeBtn = (Button) findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});
	}
}
