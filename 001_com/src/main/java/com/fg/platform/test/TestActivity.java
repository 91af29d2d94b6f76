/*
 * A test screen for the SDK calls. Before the activity is created it stores and applies a zh_CN
 * language setting. It then asks for phone-state and storage permissions, and only once both are
 * granted does it set up the app and ad helper and start a login through FGSDKTest. Button taps go
 * through onClick to login, server choice, payment, Facebook share, the friend list, invites and
 * account binding, and results appear as toasts or log lines. onLogin keeps the user that the
 * server button needs and saves a role record; mGDAD stays null until permissions are granted, so
 * every lifecycle forward checks it first.
 */
package com.fg.platform.test;

import android.Manifest;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fg.core.FData;
import com.fg.fginfo.FGInfo;
import com.fg.platform.app.FGApp;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.permission.FGPermissionCallback;
import com.fg.platform.permission.FGPermissions;
import com.fg.platform.util.FGLog;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.FGLib;
import com.fg.sdk.ad.FGAD;
import com.fg.sdk.dto.FGFBFriend;
import com.fg.sdk.dto.FGRoleIdInfo;
import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;
import com.fg.sdk.invite.FGFaceBookInviteFrisResult;
import com.fg.sdk.invite.FGFacebookInviteFrisContent;
import com.fg.sdk.listener.RenneFenBindListener;
import com.fg.sdk.listener.RenneFenFacebookGetInvitableFriListener;
import com.fg.sdk.listener.RenneFenFacebookInviteFriendsListener;
import com.fg.sdk.listener.RenneFenFacebookShareListener;
import com.fg.sdk.listener.RenneFenLoginListener;
import com.fg.sdk.listener.RenneFenPayListener;
import com.fg.sdk.share.FGShareFacebookContent;
import com.fg.sdk.util.dto.FGResInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TestActivity extends FGBaseActivity implements RenneFenLoginListener, RenneFenFacebookShareListener {

    @Override
    public boolean isAddActivity() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The language is saved before setLanguage reads it back from the same config, and both
        // run before super.onCreate so the locale is already applied when the base class setup
        // runs.
        FGLib.getInstance().getConfigSP(this).setLanguage("zh_CN");
        setLanguage(getResources());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(FData result) {
        FGLog.log("xxxx");
    }

    @Override
    public void requestFail(FData result) {
        FGLog.log("fail");
    }

    private User loginUser;
    private Server loginServer;

    private FGAD mGDAD;

    private List<FGFBFriend> mList;

    @Override
    public void init() {
        // Request code 303 must match the check in the callback. Any other code, or a result other
        // than RESULT_GRANTED, finishes the activity, so the screen cannot be used without both
        // permissions.
        FGPermissions.requestPermissions(getActivity(), 303, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new FGPermissionCallback() {
            @Override
            public void onPermissionCallback(int requestCode, int resultCode) {
                if (requestCode == 303 && resultCode == FGPermissions.RESULT_GRANTED) {
                    initBase();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * FGApp.init runs with the application context before FGAppInfo is asked for the game code and
     * platform, which are saved to FGLib as resource info. Passing this as both activity and
     * listener to the login makes onLogin receive the user. Storage is reported as present only
     * when its state equals MEDIA_MOUNTED.
     */
    public void initBase() {
        FGApp.init(getApplicationContext());
        FGResInfo info = new FGResInfo();
        info.setGameCode(FGAppInfo.getInstance().getGameCode(getActivity()));
        info.setPlatform(FGAppInfo.getInstance().getPlatform(getActivity()));
        FGLib.getInstance().saveResInfo(getActivity(), info);
        mGDAD = new FGAD(getActivity());
        FGSDKTest.getIntance().renneFenLogin(this, this);
        System.out.println("getMachineID:" + FGInfo.getInstance().getMachineID(getActivity()));
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        System.out.println("sdCardExist:" + sdCardExist);
    }

    @Override
    public void onStart() {
        // mGDAD is null until initBase runs after the grant, so lifecycle calls before that, or
        // after a refusal, skip the ad helper. onResume, onPause, onStop and onDestroy follow the
        // same pattern.
        super.onStart();
        if (mGDAD != null) {
            mGDAD.onStart(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGDAD != null) {
            mGDAD.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGDAD != null) {
            mGDAD.onPause(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGDAD != null) {
            mGDAD.onStop(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGDAD != null) {
            mGDAD.onDestroy(getActivity());
        }

    }

    @Override
    public void onBackPressed() {
        // When the ad helper returns true it has taken the back press and the activity stays open;
        // otherwise the default handling runs.
        if (mGDAD != null && mGDAD.onBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void bindListener() {
        // All seven buttons share this activity as their click handler, and onClick tells them
        // apart by reference.
        setOnClick(fg_pay, fg_login, fg_check_server, fg_fb_share, fg_fb_get_invitable_fri, fg_fb_invite_friends, fg_bind);
    }

    private Button fg_pay, fg_login, fg_check_server;
    private Button fg_fb_share, fg_fb_get_invitable_fri, fg_fb_invite_friends, fg_bind;

    @Override
    public void onClick(View v) {
        // Each branch compares the tapped view with a button field by identity. A view that
        // matches none of them is ignored.
        if (v == fg_login) {
            FGSDKTest.getIntance().renneFenLogin(this, this);
        } else if (v == fg_check_server && loginUser != null) {
            Map<String, String> params = new HashMap<>();
            // loginUser is set only in onLogin, so before a completed login the tap does nothing.
            params.put("userId", loginUser.getUserId());
            // The fixed server code 1001 is stored for the logged-in user's id through FGAppInfo.
            params.put("serverCode", "1001");
            FGAppInfo.getInstance().saveUserServer(getActivity(), loginUser.getUserId(), "1001");
        } else if (v == fg_pay) {
            HashMap<String, String> params = new HashMap<>();
            // The level value goes to the payment as an extra parameter. The pay result and
            // payment id are not used; the callback only writes an empty log line.
            params.put("level", "5");
            FGSDKTest.getIntance().renneFenPay(getActivity(), new RenneFenPayListener() {
                @Override
                public void onPayResult(boolean suc, int payId) {
                    FGLog.log("");
                }
            }, params);
        } else if (v == fg_fb_share) {
            FGShareFacebookContent content = new FGShareFacebookContent();
            content.setTitle("【如果的世界】魔力原班人馬×手塚治虫スタジアニメ跨界力作！");
            content.setDescription("魔力原班人馬×手塚治虫スタジアニメ跨界力作，純正日系可愛冒險手機遊戲。日本SNK（株式會社SNKプレイモア）正版授權，八神庵、不知火舞、娜可露露、霸王丸等陪你一同冒險！奇妙寵物野外捕捉，三重究極進化，可愛外形一路變變變！更有日本人氣聲優配音，100%日系可愛，帶你進入可愛動漫世界！");
            content.setImageURL("http://pic3.example/picture/share.jpg");
            content.setLinkUrl("https://share.example/page");
            // Passing this as the listener routes the share result to onFacebookShare.
            FGSDKTest.getIntance().renneFenFacebookShare(getActivity(), content, this);
        } else if (v == fg_fb_get_invitable_fri) {
            FGSDKTest.getIntance().renneFenFBGetInvitableFriList(getActivity(), new RenneFenFacebookGetInvitableFriListener() {
                @Override
                public void onResult(List<FGFBFriend> list) {
                    // The returned list is kept in mList and its toString text is shown as a
                    // toast.
                    mList = list;
                    showToastForStr(list.toString());
                }
            });
        } else if (v == fg_fb_invite_friends) {
            List<FGFBFriend> sendfris = new ArrayList<>();
            FGFacebookInviteFrisContent content = new FGFacebookInviteFrisContent();
            // The invite uses a fixed title and message, and the result object's toString text is
            // shown as a toast.
            content.setTitle("title");
            content.setMessage("message");
            FGSDKTest.getIntance().renneFenFBInviteFriends(getActivity(), content, new RenneFenFacebookInviteFriendsListener() {
                @Override
                public void onFaceBookInviteFriendResult(FGFaceBookInviteFrisResult gdFaceBookInviteFrisResult) {
                    showToastForStr(gdFaceBookInviteFrisResult.toString());
                }
            });
        } else if (v == fg_bind) {
            FGSDKTest.getIntance().renneFenBind(getActivity(), new RenneFenBindListener() {
                @Override
                public void onBindResult(boolean b) {
                    // Shows "bind:true" or "bind:false" as a long toast.
                    Toast.makeText(TestActivity.this, "bind:" + b, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onLogin(User user) {
        loginUser = user;

        // The role's user id comes from the user info stored in FGAppInfo, not from the user
        // argument. The role is saved with fixed values and then read back by that id and printed,
        // which shows whether the save round-trips.
        String uid = FGAppInfo.getInstance().getUserInfo(this).getUserid();
        FGRoleIdInfo roleInfo = new FGRoleIdInfo();
        roleInfo.setUserId(uid);
        roleInfo.setRoleId("test2");
        roleInfo.setRoleName("hello");
        roleInfo.setLevel("1000");
        FGLib.getInstance().saveRoleInfo(this, roleInfo);
        System.out.println("getRoleInfo:" + FGLib.getInstance().getRoleInfo(getActivity(), uid));
    }

    @Override
    public void onFacebookShare(int shareCode) {
        // The share code is ignored; every result only writes this log line.
        FGLog.log("-----onFacebookShareSuccess-----");
    }

    /**
     * Splits the stored tag on underscores. For example, "zh_CN" gives Locale("zh", "CN") and "en"
     * gives Locale("en"); any parts after the second are dropped. A null tag leaves the resources
     * unchanged.
     */
    public void setLanguage(Resources resources) {
        String tag = FGLib.getInstance().getConfigSP(this).getLanguage();
        FGLog.log("language:" + tag);
        Locale laucherLanguage;
        if (tag != null) {
            String[] strArray = FGLib.getInstance().getConfigSP(this).getLanguage().split("_");
            if (strArray.length > 1) {
                laucherLanguage = new Locale(strArray[0], strArray[1]);
            } else {
                laucherLanguage = new Locale(strArray[0]);
            }
            FGUtil.setLanguage(resources, laucherLanguage);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the base class has seen the result, the request code and grant arrays go to
        // FGPermissions.handlerPermissionResult.
        FGPermissions.handlerPermissionResult(getActivity(), requestCode, permissions, grantResults);
    }
}
