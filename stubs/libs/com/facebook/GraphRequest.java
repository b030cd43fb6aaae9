/* Stand-in for a sign-in service (Facebook) that cannot run here: it hands the app a signed-in test account. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API request. Facebook cannot be reached here: "me" (or "/me") with the test account's
 * token answers with the test account's profile (the fields asked for in "fields", or id and name);
 * every other request answers with an error.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    /**
     * The HTTP method is ignored, as only a read of "me" is answered.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Object httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    /** The callback gets the response on the main looper. */
    public void executeAsync() {
        // With no callback nothing is built, whereas Facebook's request is still sent.
        if (callback == null)
            return;
        // The response is built at once on the calling thread and only its delivery is posted;
        // nothing is returned, unlike Facebook's, which returns a GraphRequestAsyncTask.
        GraphResponse response = respond();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    private GraphResponse respond() {
        String path = graphPath == null ? "" : graphPath.replaceFirst("^/+", "");
        // Any other path gets this error instead of a Graph API query.
        if (!path.equals("me"))
            return error("Facebook is not available here: only \"me\" is answered, not \"" + graphPath + "\"");
        if (accessToken == null)
            return error("An active access token must be used to query information about the current user.");
        LoginManager.TestAccount account = LoginManager.testAccount();
        if (!account.id.equals(accessToken.getUserId()))
            return error("Error validating access token: the token is not the test account's");
        try {
            return new GraphResponse(profile(account, requestedFields()), null);
        } catch (JSONException e) {
            return error(e.getMessage());
        }
    }

    /** The names in "fields", without modifiers such as ".type(large)"; Graph's id and name when absent. */
    private List<String> requestedFields() {
        List<String> fields = new ArrayList<>();
        String asked = parameters == null ? null : parameters.getString("fields");
        if (asked == null || asked.trim().isEmpty()) {
            fields.add("id");
            fields.add("name");
            return fields;
        }
        for (String field : asked.split(",")) {
            String name = field.trim().replaceFirst("[.{].*$", "");
            if (!name.isEmpty())
                fields.add(name);
        }
        return fields;
    }

    /** Graph leaves out fields it has no value for (this account has no gender, for one). */
    private static JSONObject profile(LoginManager.TestAccount account, List<String> fields) throws JSONException {
        JSONObject json = new JSONObject();
        for (String field : fields) {
            switch (field) {
                case "id":
                    json.put("id", account.id);
                    break;
                case "name":
                    json.put("name", account.name());
                    break;
                case "first_name":
                    json.put("first_name", account.firstName);
                    break;
                case "last_name":
                    json.put("last_name", account.lastName);
                    break;
                case "email":
                    json.put("email", account.email);
                    break;
                case "picture":
                    JSONObject data = new JSONObject();
                    data.put("height", 200);
                    data.put("width", 200);
                    data.put("is_silhouette", true);
                    data.put("url", "https://graph.facebook.com/" + account.id + "/picture?type=large");
                    json.put("picture", new JSONObject().put("data", data));
                    break;
                default:
                    break;
            }
        }
        return json;
    }

    private static GraphResponse error(String message) {
        return new GraphResponse(null, new FacebookRequestError(message));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
