// Stand-in for the Facebook SDK (com.facebook.GraphRequest): there is no Graph API here, so every
// request answers an error unless a test sets the response.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class GraphRequest {
    private static GraphResponse response;

    private final Callback callback;

    private GraphRequest(Callback callback) {
        this.callback = callback;
    }

    /** For tests: the response every request answers; null = an error. */
    public static void setResponse(GraphResponse graphResponse) {
        response = graphResponse;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(callback);
    }

    /** Calls back on the main thread, later. */
    public void executeAsync() {
        final GraphResponse r = response != null ? response
                : new GraphResponse(new FacebookRequestError("Graph API not available"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(r);
            }
        });
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
