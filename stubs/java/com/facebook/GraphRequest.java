/*
 * Stand-in for the Facebook SDK's GraphRequest: a "me" request answers, on the main thread, with the
 * signed-in profile as {"id", "first_name", "email" (only when the sign-in gave one)}.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /** Accepted; the reply always holds the same fields. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            me.put("id", token.profile.id);
            me.put("first_name", token.profile.firstName);
            if (token.profile.email != null) {
                me.put("email", token.profile.email);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
