/* Stand-in for a sign-in service (Facebook) that cannot run here: it hands the app a signed-in test account. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject json, FacebookRequestError error) {
        this.json = json;
        this.error = error;
    }

    /** The error, or null on success. */
    public FacebookRequestError getError() {
        return error;
    }

    /** The response body. */
    public JSONObject getJSONObject() {
        return json;
    }
}
