/*
 * Volley request that posts a multipart body built by FGMultipartPostBean and parses the reply as
 * a JSON object. The bean supplies both the content type and the body bytes. The action's
 * GDMultiparRequestListener receives the outcome: parsed objects reach its onResponse through
 * deliverResponse, while transport and parse failures reach its onErrorResponse as the request's
 * error listener.
 */
package com.fg.core;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FGMultipartRequest extends Request<JSONObject> {
    FGBaseActionV2.GDMultiparRequestListener mListener;
    FGMultipartPostBean bean;
    Context context;

    public FGMultipartRequest(int method, String url, FGBaseActionV2.GDMultiparRequestListener listener,
                              FGMultipartPostBean bean, Context context) {
        // The listener is handed to Request as its error listener; success delivery goes through
        // the mListener field.
        super(method, url, listener);
        this.bean = bean;
        this.context = context;
        mListener = listener;
    }

    public FGMultipartPostBean getBean() {
        return bean;
    }

    @Override
    public String getBodyContentType() {
        return bean.getContentType().getValue();
    }

    /**
     * An IOException while writing fails the request, so no truncated body is sent.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {

        // The whole body is buffered in memory before it is returned for sending.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bean.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
            throw new AuthFailureError(e.getMessage(), e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // Decodes the bytes with the charset named in the response headers, then parses the
            // text as one JSON object.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException jsonException) {
            result = Response.error(new ParseError(jsonException));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

}
