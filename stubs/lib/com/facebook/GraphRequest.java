package com.facebook;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's GraphRequest: a Graph API call that is never sent, since there
 * is no Facebook service here; its callback is never called.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
    }
}
