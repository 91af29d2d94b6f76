/*
 * Shows a policy, terms, rules or notice page in a WebView created at runtime. The int extra
 * "loadUrl" picks the title and the URL: 1 is privacy, 2 and 4 are terms of service, 3 is rules,
 * and 5 is the notice URL from the config preferences. Both the close button and back destroy the
 * WebView and finish the activity.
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
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.FGLib;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

public class FgProtocolActivity extends FGBaseActivity {
	private Button fg_header_back, fg_header_close;
	private TextView fg_header_title;
	private FGFixLinearLayout fg_webview_layout;
	private WebView mWebview;
	/**
	 * This stays empty when the extra is missing or is outside 1 to 5, and the WebView then loads
	 * the empty string.
	 */
	private String loadUrl = "";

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
		String language = FGAppInfo.getInstance().getLanguage(getActivity());
		// 类型
		int fromType = getIntent().getIntExtra("loadUrl", -1);
		switch (fromType) {
		case 1:
			fg_header_title.setText(ResLoader.getString(getActivity(), "fg_privacy_policy_title"));
			loadUrl = FGUtil.getPrivacy(language);
			break;
		case 2:
			fg_header_title.setText(ResLoader.getString(getActivity(), "fg_terms_service"));
			loadUrl = FGUtil.getServiceterms(language);
			break;
		case 3:
			fg_header_title.setText(ResLoader.getString(getActivity(), "fg_rules"));
			loadUrl = FGUtil.getSuratcara(language);
			break;
		case 4:
			fg_header_title.setText(ResLoader.getString(getActivity(), "fg_terms_service"));
			loadUrl = FGUtil.getServiceterms(language);
			break;
		case 5:
			fg_header_title.setText(ResLoader.getString(getActivity(), "fg_member_center_event_notice"));
			loadUrl = FGLib.getInstance().getConfigSP(getActivity()).getNoticeUrl();
			break;
		}

		// The WebView is created in code and added to fg_webview_layout, so destoryWebView can
		// detach and destroy it.
		mWebview = new WebView(getActivity());
		fg_webview_layout.addView(mWebview);
		WebSettings settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each opening fetch the page again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview.loadUrl(loadUrl);
		// Loading the URL and returning true keeps every link navigation inside this WebView.
		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

	}

	public void destoryWebView() {
		// The null check makes repeated calls harmless, for example a close followed by a back
		// press.
		if (mWebview != null) {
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
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The WebView is destroyed after the base back handling and before finish.
		destoryWebView();

		getActivity().finish();
	}

}
