/*
 * Builds a login screen whose layout depends on the flag, hides the extra-options container once
 * created, and routes button taps. Taps call the event listener, start the registration or
 * member-login activity through the plugin helper, or run Facebook or trial login on the action
 * object. setViewAction and setEventListener must be called before any tap, because onClick uses
 * both without null checks.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fg.platform.action.FGLoginAction;
import com.fg.platform.activity.FgMemberLoginActivity;
import com.fg.platform.activity.FgRegistActivity;
import com.fg.platform.listener.FGLoginViewListener;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

public class FGLoginView extends FGBaseView {
    public FGLoginView(Activity activity, int flag) {
        super(activity, flag);
    }

    public View view;
    private ImageView fg_more;
    private ImageView fg_fackbook;
    private ImageView fg_sw;
    private ImageView fg_gamedreamer;
    private FGLoginViewListener mGDLoginViewListener;
    private ImageView fg_zc;
    private FGLoginAction mGDLoginAction;
    private FGFixLinearLayout fg_view_more_layout;

    @Override
    public View onCreateView() {
        // A flag of 0 picks the "fg_login_view_type" layout; any other value, such as 1, picks the
        // "_s" variant. The layout is then looked up by name through ResLoader.
        String file = (flag == 0 ? "fg_login_view_type" : "fg_login_view_type_s");
        view = View.inflate(activity, ResLoader.getLayout(activity,
                file), null);
        return view;
    }


    @Override
    public void onCreate() {
        fg_view_more_layout.setVisibility(View.GONE);
    }


    @Override
    public void bindListener() {
        // Only these five views are routed to onClick; the other branches compare against the same
        // fields.
        setOnClick(fg_more, fg_zc, fg_sw, fg_gamedreamer, fg_fackbook);
    }


    @Override
    public void onClick(View v) {
        if (v == fg_more) {
            mGDLoginViewListener.showMore();
        } else if (v == fg_zc) {
            Intent intent = new Intent(activity, FgRegistActivity.class);
            FGPluginActivityHelper.startActivity(activity, intent);
        } else if (v == fg_fackbook) {
            mGDLoginAction.loginFacebook();
        } else if (v == fg_sw) {
            // When the action asks for a warning, trial login runs only from the dialog's confirm
            // callback; otherwise it runs at once.
            if (mGDLoginAction.showWarningDialog()) {

                new FGTip(activity).setTitle("fg_login_tour_dialog_title").setMessage("fg_login_tour_dialog_message").
                        setOnSingleListener("fg_confirm", new FGTip.SingleListener() {
                            @Override
                            public void onPositive() {
                                mGDLoginAction.loginTrial();
                            }
                        }).show();

            } else {
                mGDLoginAction.loginTrial();
            }
        } else if (v == fg_gamedreamer) {
            Intent intent = new Intent(activity, FgMemberLoginActivity.class);
            FGPluginActivityHelper.startActivity(activity, intent);
        }

    }


    /**
     * Supplies the object that performs Facebook and trial login.
     */
    public void setViewAction(FGLoginAction mGDLoginAction) {
        this.mGDLoginAction = mGDLoginAction;
    }

    /**
     * Supplies the listener that handles the "more" tap.
     */
    public void setEventListener(FGLoginViewListener mGDLoginViewListener) {
        this.mGDLoginViewListener = mGDLoginViewListener;
    }

}
