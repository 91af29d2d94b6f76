/*
 * Project-owned replacement for Volley's JsonObjectRequest (the library's copy is left out of the build):
 * adds the constructor taking a body map, which is POSTed form-encoded, as FGBaseActionV2.jsonRequest uses it.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends JsonRequest<JSONObject> {
    private final Map<String, String> bodyMap;

    /**
     * Volley's JsonObjectRequest has no such constructor. Volley's JsonRequest names
     * application/json and sends the JSON string as the body, but here a non-null bodyMap replaces
     * both, and the JSON string is then not sent.
     */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Listener<JSONObject> listener,
                             ErrorListener errorListener, Map<String, String> bodyMap) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        this.bodyMap = bodyMap;
    }

    public Map<String, String> getBodyMap() {
        return bodyMap;
    }

    @Override
    protected Map<String, String> getParams() {
        return getBodyMap();
    }

    @Override
    public String getBodyContentType() {
        return getBodyMap() != null
                ? "application/x-www-form-urlencoded; charset=" + getParamsEncoding()
                : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        Map<String, String> params = getBodyMap();
        if (params == null) {
            return super.getBody();
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // a field the caller left null is not sent
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
