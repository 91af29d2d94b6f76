/*
 * Builds the login flow's "more" page from the fg_login_view_more layout and turns taps on its two
 * text entries into FgProtocolActivity launches. onClick compares the clicked view by identity. It
 * passes 2 for the terms entry or 3 for the rules entry, and openProtocol carries that number as
 * the "loadUrl" extra.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fg.platform.activity.FgProtocolActivity;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.utils.ResLoader;

/**
 * 登录页的"更多"页：服务条款(loadUrl 2)与游戏规则(loadUrl 3)
 */
public class FGLoginViewMore extends FGBaseView {

    private TextView fg_terms_service;
    private TextView fg_rules;

    public FGLoginViewMore(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "fg_login_view_more"), null);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void bindListener() {
        setOnClick(fg_terms_service, fg_rules);
    }

    @Override
    public void onClick(View v) {
        if (v == fg_terms_service) {
            openProtocol(2);
        } else if (v == fg_rules) {
            openProtocol(3);
        }
    }

    /**
     * Starts through FGPluginActivityHelper rather than activity.startActivity, using the caller's
     * Activity as both the context and the launcher.
     */
    private void openProtocol(int loadUrl) {
        Intent intent = new Intent(activity, FgProtocolActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        FGPluginActivityHelper.startActivity(activity, intent);
    }
}
