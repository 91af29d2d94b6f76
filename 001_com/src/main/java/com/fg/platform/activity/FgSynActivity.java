/*
 * Performs a login sync with no UI of its own. init triggers synLogin, and either response cancels
 * the loading indicator and closes the activity without reading the response.
 */
package com.fg.platform.activity;

import android.app.Activity;
import android.view.View;

import com.fg.core.FData;
import com.fg.platform.action.FGCheckUserServerAction;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.util.FGDebug;

public class FgSynActivity extends FGBaseActivity {

    private Activity mActivity;

    private FGCheckUserServerAction mAction;


    @Override
    public void requestSuccess(FData data) {

        mAction.handlerCancelLoading();

        finish();
    }

    @Override
    public void requestFail(FData data) {

        // Same cleanup as the success case; failure details are not reported here.
        mAction.handlerCancelLoading();

        finish();
    }

    @Override
    public void init() {
        FGDebug.debug(getActivity(), "init syn");

        mActivity = getActivity();

        mAction.synLogin();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public int getScreenOrientation() {
        return FGAppInfo.getInstance().getPluginParams(getActivity())
                .getOrientationLogin();
    }

    @Override
    public void onClick(View view) {

    }
}
