/*
 * Fetches the user's invitable Facebook friends, passes them to the caller as JSON through
 * handlerCallback with code 13, and closes. init calls requestFri. If the current access token
 * already grants user_friends, requestFri sends a Graph request to the user's invitable_friends
 * edge. Otherwise it starts a login asking for that permission, and a successful login that grants
 * it calls requestFri again. Login results reach the registered callback only through
 * onActivityResult, and a cancelled, failed or declined login closes the screen without a
 * callback.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fg.core.FData;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.sdk.dto.FGFBFriend;
import com.fg.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FgFacebookGetInvitableFriActivity extends FGBaseActivity{

	private String mFbUserId; //Fb用户ID
	/**
	 * Created only in fbLogin; onActivityResult forwards to it.
	 */
	private CallbackManager callbackManager;// fb callBack管理器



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
		requestFri();
	}
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void bindListener() {
		
	}
	private void fbLogin(){
        LogUtil.e("fbLoginBegin");
        // Created and registered before the login starts, so the result forwarded from
        // onActivityResult has a callback to reach.
        callbackManager = CallbackManager.Factory.create();// 回调管理器
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mFbUserId = loginResult.getAccessToken().getUserId();
                LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                // A login that declined the friends permission ends here as a cancel does, rather
                // than asking again.
                if (loginResult.getAccessToken().getPermissions().contains("user_friends")) {
                    requestFri();
                } else {
                    finish();
                }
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
        //请求好友列表和公开资料的读取权限
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("user_friends", "public_profile"));
    }

    private void requestFri() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A missing token, or a token without user_friends, leads to the login path instead of the
        // Graph request.
        if (token != null && token.getPermissions().contains("user_friends")){
        	mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
        	try {
                GraphRequest request = GraphRequest.newGraphPathRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/" + mFbUserId + "/invitable_friends",
                        new GraphRequest.Callback() {

                            @Override
                            public void onCompleted(GraphResponse response) {
                                FacebookRequestError error = response.getError();
                                if (error != null) {
                                    // The caller still gets a result: an empty list, as for no data.
                                    LogUtil.e("FacebookGraphRequest/invitable_friends,onError: " + error.getErrorMessage());
                                    // Passes an empty list with code 13, the same shape as a
                                    // successful reply with no friends.
                                    handlerCallback(13, FGUtil.toExtraJson(new ArrayList<FGFBFriend>()));
                                    getActivity().finish();
                                } else {
                                    // optJSONArray gives null when "data" is absent, and
                                    // setInvitableFri turns that into an empty list.
                                    setInvitableFri(response.getJSONObject().optJSONArray("data"));
                                }
                            }
                        }
                );
                // Runs asynchronously, so onCompleted runs later and this method returns right
                // away.
                request.executeAsync();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else{
        	fbLogin();
        }
    }
    /**
     * 可邀请好友列表回调处理
     */
    private void setInvitableFri(JSONArray friendsData){
    	// Invitable Friends
		List<FGFBFriend> fbFriendsList = new ArrayList<FGFBFriend>();
		// A null or empty array still leads to a callback, with an empty list.
		if (friendsData != null && friendsData.length() != 0){
			for (int i = 0; i < friendsData.length(); i++) {
				// Each entry has its own try block: an entry without picture.data makes
				// getJSONObject throw, so that friend is skipped while the rest are kept.
				try {
					JSONObject jsonObject = friendsData.getJSONObject(i);
					FGFBFriend gdFBFriend = new FGFBFriend();
					gdFBFriend.setId(jsonObject.optString("id"));// id
					gdFBFriend.setName(jsonObject.optString("name"));// name

					// pictureurl
					gdFBFriend.setPictureUrl(jsonObject.getJSONObject("picture").getJSONObject("data").optString("url"));

					fbFriendsList.add(gdFBFriend);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			LogUtil.e("getInvitalbeFri,friendsData == null || friendsData.length() == 0,回調空集合。");
		}
		LogUtil.e("getInvitalbeFri,friendsData: " + fbFriendsList);
		// Uses the same code 13 as the Graph error path, then closes the screen.
		this.handlerCallback(13, FGUtil.toExtraJson(fbFriendsList));
		this.finish();
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the login result to the Facebook callback manager so the callback registered in
		// fbLogin is called.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}
