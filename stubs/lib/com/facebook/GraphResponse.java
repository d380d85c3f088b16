package com.facebook;

import java.net.HttpURLConnection;

/**
 * Stand-in for the Facebook SDK's GraphResponse: the type a GraphRequest callback gets. The
 * stand-in GraphRequest never answers, so none is ever made.
 */
public class GraphResponse {

    private FacebookRequestError error;
    private HttpURLConnection connection;
    private String rawResponse;

    private GraphResponse() {
    }

    public FacebookRequestError getError() {
        return error;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
