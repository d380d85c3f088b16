/*
 * Turns the raw reply body into UTF-8 text and passes it to the String forms of onSuccess and
 * onFailure, which subclasses implement.
 */
package com.elneren.app.network.net;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * An {@link AsyncHttpResponseHandler} that gets the reply as UTF-8 text.
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public abstract void onSuccess(String tag, int statusCode, Header[] headers, String responseBody);

    public abstract void onFailure(String tag, int statusCode, Header[] headers, String responseBody, Throwable error);

    @Override
    public void onSuccess(String tag, int statusCode, Header[] headers, byte[] responseBody) {
        // The byte-array callbacks from AsyncHttpClient arrive here, so subclasses only see text.
        onSuccess(tag, statusCode, headers, toText(responseBody));
    }

    @Override
    public void onFailure(String tag, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(tag, statusCode, headers, toText(responseBody), error);
    }

    private static String toText(byte[] body) {
        // A null body stays null, as on a connection failure or a missing error stream, while an
        // empty body becomes "".
        return body == null ? null : new String(body, UTF_8);
    }
}
