/*
 * Runs a Facebook game-request (friend invite) flow from JSON passed in the launching intent, and
 * reports the outcome as a JSON result object through handlerCallback with callback type 14. init
 * checks that title and message are present and chooses between a preset recipient list and the
 * Facebook friend picker. It then logs in first when there is no token or no user_friends
 * permission, or shows the request dialog straight away. callbackManager is shared by the login
 * and dialog callbacks and is fed by onActivityResult. After a successful request, the recipients
 * are merged with the set saved per user and server, so the result can tell newly invited friends
 * from repeats.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.fg.core.FData;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.util.FGFacebookInviteFriendPreferences;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGFBFriend;
import com.fg.sdk.invite.FGFaceBookInviteFrisResult;
import com.fg.sdk.invite.FGFacebookInviteFrisContent;
import com.fg.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class FgFacebookInviteFriendsActivity extends FGBaseActivity {

    /**
     * Mode with no preset recipients, so the Facebook dialog lets the player pick friends; init
     * switches to it when the supplied friend list is null or empty.
     */
    private static int INVITE_FRI_WITH_NATIVE_VIEW = 0;
    /**
     * Mode that sends the request to the ids in fbFriends; it is the default unless init switches
     * away from it.
     */
    private static int INVITE_FRI_WITHOUT_NATIVE_VIEW = 1;

    /**
     * Created in init and shared by the login and game-request callbacks; those callbacks only
     * receive results because onActivityResult forwards them here.
     */
    private CallbackManager callbackManager;
    private String mFbUserId;

    private String tilie;
    private String message;
    private List<FGFBFriend> fbFriends;//要邀請的好友

    private int inviteMode = INVITE_FRI_WITHOUT_NATIVE_VIEW;
    /**
     * Result object that is filled in and reused by each path that reports through
     * handlerCallback; init creates it before any of those paths can run.
     */
    private FGFaceBookInviteFrisResult mResultInfo;//邀請好友結果

    /**
     * userId and serverCode together key the saved set of invited friends that
     * compareSavedRecipientList reads and writes.
     */
    private String userId;
    private String serverCode;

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
        // Both keys are read up front, so they are already in place when a later dialog success
        // merges recipients.
        userId = FGAppInfo.getInstance().getUserInfo(this).getUserid();
        serverCode = FGAppInfo.getInstance().getServer(this).getServercode();

        String json = this.getIntent().getStringExtra("PROXY_INTENT_DATA");

        // Parses the caller's invite request; title and message are required, while the friend
        // list is optional.
        FGFacebookInviteFrisContent facebookInviteFrisContent = JSON.parseObject(json, FGFacebookInviteFrisContent.class);
        tilie = facebookInviteFrisContent.getTitle();
        message = facebookInviteFrisContent.getMessage();
        fbFriends = facebookInviteFrisContent.getInvitedFriList();
        mResultInfo = new FGFaceBookInviteFrisResult();
        // A missing title or message is reported with code 401 or 402, and the activity closes
        // before callbackManager is created or any Facebook call is made.
        if (tilie == null) {
            mResultInfo.setCode(401);
            mResultInfo.setMessage("參數title不能爲空");
            handlerCallback(14, FGUtil.toExtraJson(mResultInfo));
            getActivity().finish();
            return;
        } else if (message == null) {
            mResultInfo.setCode(402);
            mResultInfo.setMessage("參數message不能爲空");
            handlerCallback(14, FGUtil.toExtraJson(mResultInfo));
            getActivity().finish();
            return;
        } else if (fbFriends == null || fbFriends.size() == 0) {
            inviteMode = INVITE_FRI_WITH_NATIVE_VIEW;
        }

        callbackManager = CallbackManager.Factory.create();
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Login is needed when there is no current token or the token lacks user_friends; fbLogin
        // then opens the dialog only after a successful login.
        if ((token == null) || !token.getPermissions().contains("user_friends")) {
            //未登录或缺少好友權限
            fbLogin();
        } else {
            showDialogForDirectedRequests();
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
        // Forwarding here is what delivers login and game-request results to the callbacks
        // registered on callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The callback is registered before the content is built and shown, so every dialog outcome
     * reaches handlerCallback. An unsupported dialog is the exception: it only shows a toast and
     * finishes.
     */
    private void showDialogForDirectedRequests() {
        GameRequestDialog dialog = new GameRequestDialog(getActivity());
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            public void onSuccess(GameRequestDialog.Result result) {
                String requestId = result.getRequestId();
                List<String> recipientsArray =
                        result.getRequestRecipients();
                LogUtil.e("FacebookShowDialogForDirectedRequests,onSuccess: " + recipientsArray);
                // The report is sent inside compareSavedRecipientList, before the activity
                // finishes.
                compareSavedRecipientList(recipientsArray);
                getActivity().finish();
            }

            public void onCancel() {
                // 邀請被取消
                mResultInfo.setMessage("facebook invite friends cancel");
                mResultInfo.setCode(302);
                handlerCallback(14, FGUtil.toExtraJson(mResultInfo));
                getActivity().finish();
            }


            @Override
            public void onError(FacebookException exception) {
                // A non-null exception gives code 300 with its message. A null one gives code 301
                // and keeps whatever message is already set on mResultInfo.
                if (null != exception) {
                    exception.printStackTrace();
                    mResultInfo.setMessage(exception.getMessage());
                    mResultInfo.setCode(300);
                } else {
                    mResultInfo.setCode(301);
                }
                // 邀請過程出错
                handlerCallback(14, FGUtil.toExtraJson(mResultInfo));
                getActivity().finish();
            }
        });

        GameRequestContent content;
        // In preset mode the FGFBFriend ids become the request recipients; fbFriends is non-empty
        // here because init keeps this mode only when it is.
        if (inviteMode == INVITE_FRI_WITHOUT_NATIVE_VIEW) {
            ArrayList<String> inviteFriendsIdList = new ArrayList<>();

            for (int i = 0; i < fbFriends.size(); i++) {
                inviteFriendsIdList.add(fbFriends.get(i).getId());
            }

            content = new GameRequestContent.Builder()
                    .setTitle(tilie)
                    .setMessage(message)
                    .setRecipients(inviteFriendsIdList)//傳送給的玩家名單，至少一個玩家
                    .build();
        } else {
            content = new GameRequestContent.Builder()
                    .setTitle(tilie)
                    .setMessage(message)
                    .build();
        }

        // When canShow is false the activity ends with a toast and sends no handlerCallback
        // report.
        if (!dialog.canShow(content)) {
            Toast.makeText(getApplication(), "nonsupport facebook invite friends", Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }

        dialog.show(content);
    }

    /**
     * Adds each recipient not already in the saved set for this userId and serverCode, counts
     * those additions, saves the set and reports. Example: saved {a, b} and recipients [b, c, d]
     * give the new list [c, d], count 2, saved set {a, b, c, d} and code 200. Recipients [a, b]
     * leave the list null with count 0 and code 201. A failed save gives code 202 whatever the
     * count.
     */
    protected void compareSavedRecipientList(List<String> recipientsArray) {
        int count = 0;

        FGFacebookInviteFriendPreferences facebookInviteFriendPreferences = new FGFacebookInviteFriendPreferences(getActivity());
        Set<String> invitedFriendSet = facebookInviteFriendPreferences.getInvitedFriends(userId, serverCode);

        // Stays null rather than empty when every recipient was already saved, and the result
        // carries it as is.
        List<String> inviteingList = null;
        for (int i = 0; i < recipientsArray.size(); i++) {
            if (!invitedFriendSet.contains(recipientsArray.get(i))) {
                invitedFriendSet.add(recipientsArray.get(i));
                count++;

                if (inviteingList == null) {
                    inviteingList = new ArrayList<>();
                }

                inviteingList.add(recipientsArray.get(i));
            }
        }
        // The result carries both the newly invited ids and every recipient the dialog returned,
        // repeats included.
        mResultInfo.setInvitedFriendsIdList(inviteingList);
        mResultInfo.setAllInvitedFriendsIdList(recipientsArray);

        boolean isSetSuccess = facebookInviteFriendPreferences.setInvitedFriend(userId, serverCode, invitedFriendSet);

        //共享偏好設置成功與否
        if (isSetSuccess) {
            if (inviteingList == null || inviteingList.size() <= 0) {
                mResultInfo.setCode(201);
                mResultInfo.setNumOfInvited(count);
                mResultInfo.setMessage("邀請成功，存在重複邀請情況");
            } else {
                //本次邀請成功
                mResultInfo.setCode(200);
                mResultInfo.setNumOfInvited(count);
                mResultInfo.setMessage("邀請成功");
            }

        } else {
            mResultInfo.setCode(202);
            mResultInfo.setNumOfInvited(count);
            mResultInfo.setMessage("邀請成功，本地緩存失敗");
        }

        handlerCallback(14, FGUtil.toExtraJson(mResultInfo));
    }

    /**
     * Asks for user_friends and public_profile. On success it moves on to the request dialog;
     * cancel or error just finishes the activity without a handlerCallback report.
     */
    private void fbLogin() {
        LogUtil.e("fbLoginBegin");
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // mFbUserId is only logged here.
                        mFbUserId = loginResult.getAccessToken().getUserId();
                        LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                        showDialogForDirectedRequests();
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("fbLogin,onCancel()");
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtil.e("fbLogin,onError: " + exception.getMessage());
                        finish();
                    }
                });

        LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                Arrays.asList("user_friends", "public_profile"));

    }


}
