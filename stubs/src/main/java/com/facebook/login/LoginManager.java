// Stand-in for the Facebook SDK (com.facebook.login.LoginManager): login answers cancelled unless a
// test sets a result; a successful login becomes the current access token.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static LoginResult result;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests: the result the next logins answer; null = cancelled. */
    public static void setLoginResult(LoginResult loginResult) {
        result = loginResult;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        callback = loginCallback;
    }

    /** Calls back on the main thread, a moment later, as the real login returns through the activity result. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> c = callback;
        final LoginResult r = result;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (c == null) {
                    return;
                }
                if (r == null) {
                    c.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(r.getAccessToken());
                    c.onSuccess(r);
                }
            }
        }, 50);
    }
}
