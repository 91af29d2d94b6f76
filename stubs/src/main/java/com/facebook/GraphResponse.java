// Stand-in for the Facebook SDK (com.facebook.GraphResponse).
package com.facebook;

import org.json.JSONObject;

/**
 * Holds only a JSON body or an error, no request or connection.
 */
public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        this.error = null;
    }

    public GraphResponse(FacebookRequestError error) {
        this.jsonObject = null;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
