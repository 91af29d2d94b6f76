/*
 * Shares a link post to Facebook from JSON passed in the launching intent. init parses the title,
 * description, image URL and link; if any one is missing it shows a toast and finishes, otherwise
 * it hands all four to FGFacebookShare. A share success is reported through handlerCallback with
 * callback type 9 and the numeric code as a string. onActivityResult forwards results to the share
 * helper so it can complete.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fg.core.FData;
import com.fg.platform.share.FGFacebookShare;
import com.fg.platform.util.FGToast;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.share.FGShareFacebookContent;

public class FgFacebookShareActivity extends FGBaseActivity {

    private FGFacebookShare facebookShare;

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
        this.facebookShare = new FGFacebookShare(getActivity());

        // The listener is registered before shareFb is called, so a result for this share has a
        // receiver.
        facebookShare.setOnShareFacebookListener(new FGFacebookShare.GDShareFacebookListener() {
            @Override
            public void onShareFacebookSuccess(int code) {
                handlerCallback(9, code + "");
            }
        });
        String json = this.getIntent().getStringExtra("PROXY_INTENT_DATA");

        FGShareFacebookContent shareFacebookContent = JSON.parseObject(json, FGShareFacebookContent.class);
        String title = shareFacebookContent.getTitle();
        String description = shareFacebookContent.getDescription();
        String imageURL_str = shareFacebookContent.getImageURL();
        String link = shareFacebookContent.getLinkUrl();

        // Fields are checked in the order title, description, image URL, link. Only the first
        // missing one gets a toast, named by the resource key passed to FGToast.
        if (title == null) {
            FGToast.showFastToast(getActivity(), "fg_share_title");
            getActivity().finish();
        } else if (description == null) {
            FGToast.showFastToast(getActivity(), "fg_share_description");
            getActivity().finish();
        } else if (imageURL_str == null) {
            FGToast.showFastToast(getActivity(), "fg_share_image");
            getActivity().finish();
        } else if (link == null) {
            FGToast.showFastToast(getActivity(), "fg_share_link");
            getActivity().finish();
        } else {
            facebookShare.shareFb(title, description,
                    imageURL_str, link);
        }

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调给facebook
        if (facebookShare != null) {
            facebookShare.onActivityResult(requestCode, resultCode, data);
        }
    }
}
