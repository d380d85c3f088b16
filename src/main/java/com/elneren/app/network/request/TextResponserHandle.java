/*
 * Adapts the text response handler to an OnTextResponseListener, forwarding each success or
 * failure with its tag, status code and body string and dropping the headers.
 */
package com.elneren.app.network.request;

import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.TextHttpResponseHandler;

import org.apache.http.Header;

public class TextResponserHandle extends TextHttpResponseHandler {

    /**
     * Both overrides call it without a null check, so the constructor needs a non-null listener.
     */
    OnTextResponseListener baseResponseHandler;

    public TextResponserHandle(OnTextResponseListener handler) {
        this.baseResponseHandler = handler;
    }

    @Override
    public void onSuccess(String tag, int statusCode, Header[] headers, String responseBody) {
        baseResponseHandler.onSuccess(tag, statusCode, responseBody);
    }

    @Override
    public void onFailure(String tag, int statusCode, Header[] headers, String responseBody, Throwable error) {
        baseResponseHandler.onFailure(tag, statusCode, responseBody);
    }
}
