// Stand-in for the Facebook SDK (com.facebook.share.widget.GameRequestDialog): a shown request
// answers cancelled unless a test sets a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {
    private static Result result;

    private FacebookCallback<Result> callback;

    /**
     * The activity is ignored; unlike the SDK, no dialog is ever opened.
     */
    public GameRequestDialog(Activity activity) {
    }

    /** For tests: the result shown requests answer; null = cancelled. */
    public static void setResult(Result requestResult) {
        result = requestResult;
    }

    /**
     * Unlike in the SDK, the callback manager is unused.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> requestCallback) {
        callback = requestCallback;
    }

    /**
     * Always true and ignores the content, unlike the SDK's check.
     */
    public boolean canShow(GameRequestContent content) {
        return true;
    }

    /** Calls back on the main thread, later. */
    public void show(GameRequestContent content) {
        final FacebookCallback<Result> c = callback;
        final Result r = result;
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

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
