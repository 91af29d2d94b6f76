/*
 * Creates one Volley request queue for the whole process on the first call and returns that same
 * queue afterwards.
 */
package com.fg.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * <p>全局共用对象：整个应用只有一个 Volley 请求队列</p>
 */
public class GlobalUtil {
    private static RequestQueue requestQueue;

    public synchronized static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The synchronized method keeps two first calls from building two queues. The
            // application context keeps the static queue from holding on to the activity that was
            // passed in.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
