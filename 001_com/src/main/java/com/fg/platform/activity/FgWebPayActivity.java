/*
 * Opens the pay address passed in the "url" extra inside a WebView that init creates in code, with
 * JavaScript on and caching off. Followed links load in the same WebView. The header shows only a
 * close button, and both that button and the back key tear the WebView down through
 * destoryWebView. The screen orientation comes from the pay setting.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

/**
 * 网页支付：在 WebView 中打开 FgPayActivity 拼好的支付地址("url")
 */
public class FgWebPayActivity extends FGBaseActivity {
	private Button fg_header_back, fg_header_close;
	private TextView fg_header_title;
	private FGFixLinearLayout fg_webview_layout;
	private WebView mWebview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {

	}

	@Override
	public void requestFail(FData data) {

	}

	@Override
	public void init() {
		fg_header_back.setVisibility(View.GONE);
		fg_header_close.setVisibility(View.VISIBLE);
		fg_header_title.setText(ResLoader.getString(getActivity(), "fg_pay_title"));

		// The WebView is built here rather than in the layout so that destoryWebView can detach
		// and destroy it and let it go.
		mWebview = new WebView(getActivity());
		fg_webview_layout.addView(mWebview);
		WebSettings settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in place, and returning true marks the navigation as
				// handled, so the pay flow never leaves this screen.
				view.loadUrl(url);
				return true;
			}

		});
		mWebview.loadUrl(getIntent().getStringExtra("url"));
	}

	public void destoryWebView() {
		// The null check makes a second call a no-op, since the field is cleared at the end.
		if (mWebview != null) {
			// Child views are removed and the WebView destroyed before it is taken out of its
			// parent layout and the field is cleared.
			mWebview.removeAllViews();
			mWebview.destroy();
			fg_webview_layout.removeView(mWebview);
			mWebview = null;
		}
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_close);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_close) {
			destoryWebView();
			getActivity().finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		destoryWebView();
	}

	@Override
	public int getScreenOrientation() {
		return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
	}

}
