/*
 * Project-owned replacement for Volley's StringRequest (the library's copy is left out of the build):
 * Volley's behaviour plus getBodyMap(), the form parameters that FGBaseActionV2 overrides.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {
    private final Object lock = new Object();
    private Listener<String> listener;

    public StringRequest(int method, String url, Listener<String> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** Form parameters of this request; null means none. */
    public Map<String, String> getBodyMap() {
        // Volley's StringRequest has no getBodyMap. Returning null here leaves getParams empty, as
        // Volley's default does, until a subclass overrides it.
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return getBodyMap();
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    protected void deliverResponse(String response) {
        Listener<String> l;
        synchronized (lock) {
            l = listener;
        }
        if (l != null) {
            l.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
