package com.elneren.app.network.net;

import org.apache.http.Header;

/**
 * Callbacks of a request sent by {@link AsyncHttpClient}, all run on the main thread. tag is the
 * URL the request was sent to.
 */
public abstract class AsyncHttpResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * Bytes of the reply read so far, and the reply's whole length (-1 when the server gives none).
     */
    public void onProgress(int bytesWritten, int totalSize) {
    }

    public abstract void onSuccess(String tag, int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(String tag, int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
