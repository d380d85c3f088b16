package com.elneren.app.network.Observer;

/**
 * Receives the text reply of a request; url is the requested URL.
 */
public interface OnTextResponseListener {
    void onSuccess(String url, int statusCode, String content);

    void onFailure(String url, int statusCode, String content);
}
