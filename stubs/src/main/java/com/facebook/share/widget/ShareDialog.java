// Stand-in for the Facebook SDK (com.facebook.share.widget.ShareDialog): a shown share answers
// cancelled unless a test sets a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static Sharer.Result result;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** For tests: the result shown shares answer; null = cancelled. */
    public static void setResult(Sharer.Result shareResult) {
        result = shareResult;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> shareCallback) {
        callback = shareCallback;
    }

    /** Calls back on the main thread, later. */
    public void show(ShareLinkContent content) {
        final FacebookCallback<Sharer.Result> c = callback;
        final Sharer.Result r = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (c == null) {
                    return;
                }
                if (r == null) {
                    c.onCancel();
                } else {
                    c.onSuccess(r);
                }
            }
        });
    }
}
