/*
 * Lets a returning player pick a saved account and log in with its stored session, alongside a
 * two-page login pager. init builds the pager, the free-login token handler and the account popup,
 * fills the selection from the stored user info, and then creates the snackbar used by the login
 * action's listener. A play click sends a free login with the selected record. Replies arrive in
 * requestSuccess: a successful third-party or free login calls onLoginGetServer, and a successful
 * trial login may first show a dialog of bound accounts. onLoginGetServer with only a user posts
 * callback 1 with the user JSON and closes FGApplication's tracked activities.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.core.FGApplication;
import com.fg.platform.action.FGLoginAction;
import com.fg.platform.action.FGLoginFreeAction;
import com.fg.platform.adapter.FGLoginViewPagerAdaper;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dialog.FGBindingedAccountTips;
import com.fg.platform.dialog.FGLoginBindingToast;
import com.fg.platform.dialog.FGUserAccountPop;
import com.fg.platform.dto.FGUserRecordInfo;
import com.fg.platform.listener.FGLoginActionListener;
import com.fg.platform.listener.FGLoginFreeTokenInvalidListener;
import com.fg.platform.listener.FGLoginGetServerListener;
import com.fg.platform.listener.FGLoginViewListener;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGLoginSnackbar;
import com.fg.platform.view.FGLoginView;
import com.fg.platform.view.FGLoginViewMore;
import com.fg.platform.view.FGLoginViewPager;
import com.fg.platform.view.FGTip;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;
import com.fg.view.FGFixLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FgLoginSwitchActivity extends FGBaseActivity implements FGLoginGetServerListener {

    private Button fg_back;
    private FGLoginViewPager fg_viewpager;
    private List<View> listView;

    /**
     * These are page indexes and must match the order initLoginView adds views to listView.
     */
    public static final int VIEW_LOGIN = 0;
    public static final int VIEW_MORE = 1;

    private FGLoginView loginView;
    private FGLoginViewMore moreView;


    private ImageView fg_switch_icon;
    private TextView fg_switch_text;
    private Button fg_switch_text_btn;
    private FGFixLinearLayout fg_switch_layout;
    private Button fg_play;

    /**
     * 自由登录
     */
    private FGLoginFreeAction mGDLoginFree;

    /**
     * 用户切换弹出框
     */
    private FGUserAccountPop mGDUserAccountPop;

    //用户账号
    private List<FGUserRecordInfo> listAccount = new ArrayList<FGUserRecordInfo>();

    /**
     * The account the play button logs in with; it is set by setDefaultAccount or by a popup
     * selection, and cleared when that account is deleted from the popup.
     */
    private FGUserRecordInfo mGDUserRecordInfo;

    private FGLoginAction mGDLoginAction;

    /**
     * 错误提示弹出框
     */
    private FGLoginSnackbar loginSnackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(FData data) {
        int requestType = data.getRequestType();
        int code = (int) data.getData().get("code");

        // Third-party and free logins share handling; code 2011 gets no toast, while other
        // failures show the server message.
        if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_THIRD || requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_FREE) {
            if (code == FGResultCode.FG_RESULT_CODE_1000) {
                final User user = (User) data.getData().get("user");
                onLoginGetServer(user);
            } else if (code != FGResultCode.FG_RESULT_CODE_2011) {
                FGToast.showToast(getActivity(), data.getMessage());
            }
        } else if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_TRIAL) {
            if (code == FGResultCode.FG_RESULT_CODE_1000) {
                final User user = (User) data.getData().get("user");
                // A null list means there are no bound accounts to show, so login continues
                // directly; otherwise the dialog decides.
                List<Map<String, String>> list = mGDLoginAction.showBindingedDialog(getActivity());
                if (list != null) {
                    showBindingedDialog(list, user);
                } else {
                    onLoginGetServer(user);
                }
            } else {
                FGToast.showToast(getActivity(), data.getMessage());
            }

        }
    }

    @Override
    public void requestFail(FData data) {

    }

    @Override
    public void init() {
        initLoginView();
        initSwitchView();
        setDefaultAccount();

        // Created after initLoginView registers a listener that uses it; that listener reads the
        // field only when it fires, so the snackbar is in place for events after init.
        loginSnackbar = new FGLoginSnackbar(getActivity());
        loginSnackbar.setGDShowLoginBindingToast(new FGLoginSnackbar.GDShowLoginBindingToast() {
            @Override
            public void onShowShowLoginBindingToastTry(String error_msg) {
                new FGLoginBindingToast(getActivity()).showToast(error_msg);
            }
        });

    }


    public void initSwitchView() {
        // When the saved session token is rejected, the stored record is removed and the user is
        // sent to FgLoginActivity, closing this screen.
        mGDLoginFree.setOnLoginFreeTokenInvalidListener(new FGLoginFreeTokenInvalidListener() {
            @Override
            public void onLoginFreeTokenInvalidListener(HashMap<String, Object> datas) {
                mGDLoginFree.deleteUserRecord(datas);
                startActivity(new Intent(getActivity(), FgLoginActivity.class));
                getActivity().finish();
            }
        });

        mGDUserAccountPop = new FGUserAccountPop(getActivity());
        mGDUserAccountPop.setOnSelectListener(new FGUserAccountPop.OnSelectListener() {

            @Override
            public void onSelect(FGUserRecordInfo user) {
                mGDUserRecordInfo = user;
                FGUtil.setLoginTypeIcon(user.getUserLoginType(), fg_switch_icon);
                fg_switch_text.setText(mGDUserRecordInfo.getUserName());
            }

            @Override
            public void onDelete(FGUserRecordInfo user) {
                // Deleting an account clears the current selection only when the names match
                // ignoring case, e.g. deleting "Abc" clears a selected "abc".
                if (mGDUserRecordInfo != null && user.getUserName().equalsIgnoreCase(mGDUserRecordInfo.getUserName())) {
                    mGDUserRecordInfo = null;
                    fg_switch_text.setText("");
                    fg_switch_icon.setImageDrawable(null);
                }
            }
        });


    }

    public void initLoginView() {
        listView = new ArrayList<>();
        loginView = new FGLoginView(getActivity(), 1);
        loginView.setViewAction(mGDLoginAction);
        // showMore moves the pager to the second page and reveals the back button, which onClick
        // and onBackPressed hide again when returning to the first page.
        loginView.setEventListener(new FGLoginViewListener() {
            @Override
            public void showMore() {
                fg_viewpager.setCurrentItem(VIEW_MORE);
                fg_back.setVisibility(View.VISIBLE);
            }
        });
        listView.add(loginView.getView());

        moreView = new FGLoginViewMore(getActivity());
        listView.add(moreView.getView());

        fg_viewpager.setAdapter(new FGLoginViewPagerAdaper(listView));

        // The login action is given this activity and a listener that routes binding errors to the
        // snackbar.
        mGDLoginAction.setActivity(getActivity());
        mGDLoginAction.setEventListener(new FGLoginActionListener() {

            @Override
            public void showLoginBindingToast(String error_msg) {
                loginSnackbar.showToast(error_msg);
            }
        });
    }

    /**
     * 设置默认的账号
     */
    public void setDefaultAccount() {
        FGInfoUser infoUser = FGAppInfo.getInstance().getUserInfo(getActivity());
        if (infoUser != null) {
            // Builds a record from the stored user info so play works without opening the account
            // popup; these are the fields freeLogin later reads.
            mGDUserRecordInfo = new FGUserRecordInfo();
            mGDUserRecordInfo.setUserId(infoUser.getUserid());
            mGDUserRecordInfo.setUserName(infoUser.getShowname());
            mGDUserRecordInfo.setUserSessionid(infoUser.getSessionid());
            mGDUserRecordInfo.setUserLoginType(infoUser.getLoginType());

            FGUtil.setLoginTypeIcon(mGDUserRecordInfo.getUserLoginType(), fg_switch_icon);
            fg_switch_text.setText(mGDUserRecordInfo.getUserName());
        }
    }

    public void showBindingedDialog(List<Map<String, String>> list, final User user) {
        new FGBindingedAccountTips(getActivity()).setText(list).setOnClickListener(new FGBindingedAccountTips.OnClickListener() {
            @Override
            public void onClick(String type, String name) {
                // The "trial" choice continues with the trial user; any other choice opens member
                // login with the chosen name as the "name" extra and leaves this screen open.
                if ("trial".equals(type)) {
                    onLoginGetServer(user);
                } else {
                    Intent intent = new Intent(getActivity(), FgMemberLoginActivity.class);
                    intent.putExtra("name", name);
                    FGPluginActivityHelper.startActivity(getActivity(), intent);
                }
            }
        }).show();
    }

    @Override
    public void bindListener() {
        setOnClick(fg_back, fg_switch_text_btn, fg_play);
    }


    @Override
    public void onClick(View v) {
        if (v == fg_back) {
            fg_viewpager.setCurrentItem(VIEW_LOGIN);
            fg_back.setVisibility(View.GONE);
        } else if (v == fg_switch_text_btn) {
            //切换账号
            listAccount.clear();
            // The popup list is rebuilt from stored records on each click; with no records, a tip
            // with a confirm button is shown and the popup is not opened.
            List<FGUserRecordInfo> list = FGAppInfo.getInstance().getUserRecord(getActivity());

            if (list.size() > 0) {
                listAccount.addAll(list);
                mGDUserAccountPop.update(listAccount);
                mGDUserAccountPop.show(fg_switch_layout);
            } else {
                new FGTip(getActivity()).setMessage("fg_login_record_account_null").setOnSingleListener("fg_confirm", new FGTip.SingleListener() {
                    @Override
                    public void onPositive() {

                    }
                }).show();
            }
        } else if (v == fg_play) {
            //点击开始
            if (mGDUserRecordInfo == null) {
                // Play needs a selected account, which is missing when none was stored at init or
                // the selected one was deleted from the popup.
                FGToast.showFastToast(getActivity(), "fg_login_select_account");
            } else {
                //自由登录
                mGDLoginFree.freeLogin(mGDUserRecordInfo.getUserSessionid(), mGDUserRecordInfo.getUserLoginType() + "", mGDUserRecordInfo.getUserName(), mGDUserRecordInfo.getUserId(), true);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mGDLoginAction != null) {
            // Every activity result is also handed to the login action when it exists.
            mGDLoginAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first; afterwards, if the second page is showing, the pager
        // returns to the login page and the back button is hidden.
        super.onBackPressed();
        if (fg_viewpager.getCurrentItem() == VIEW_MORE) {
            fg_viewpager.setCurrentItem(VIEW_LOGIN);
            fg_back.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public int getScreenOrientation() {
        // Orientation comes from the login setting in the plugin parameters, not from a fixed
        // value.
        return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

    @Override
    public void onLoginGetServer(User user, Server server) {
        // Unlike the one-argument overload, this listener path includes the server in the JSON and
        // does not close the tracked activities.
        handlerCallback(1, FGUtil.toJson(user, server));
    }

    private void onLoginGetServer(User user) {
        // Posts callback 1 with the user JSON first, then closes FGApplication's tracked
        // activities.
        handlerCallback(1, FGUtil.toJson(user));
        FGApplication.getInstance().finishActivitys();
    }

}
