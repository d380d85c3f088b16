package com.elneren.app.util;

import android.content.Context;

import com.elneren.app.network.Observer.OnTextResponseListener;
import com.elneren.app.network.net.AsyncHttpResponseHandler;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.network.request.TextResponserHandle;
import com.elneren.app.cache.AppPrefs;

/**
 * Serves a request from locally stored content while it is still valid, otherwise
 * requests it from the server.
 */
public class CachedResponseHandler implements OnTextResponseListener {

    private final String tag = "BlackBox";
    private TextResponserHandle responseHandler = new TextResponserHandle(this);
    private boolean loading = false;

    @Override
    public void onSuccess(String url, int code, String content) {
    }

    @Override
    public void onFailure(String url, int code, String content) {
    }

    /**
     * Uses the locally stored content if allowed and still valid, otherwise requests the URL.
     *
     * @param ctx The Android context.
     * @param url The API URL.
     * @param params The HTTP request parameters.
     * @param httpHandle Implementation of {@link com.elneren.app.network.net.AsyncHttpResponseHandler}.
     * @param isCache Whether the request should use cached data.
     * @param validity How long the cached data is considered valid.
     * @param keyTime Item key in local DB for cache time.
     * @param valTime Item value in local DB for cache time.
     * @param keyContent Item key in local DB for cache content.
     * @param valContent Item value in local DB for cache content.
     */
    public void requestWithCache(Context ctx, String url, RequestParams params,
                                 AsyncHttpResponseHandler httpHandle, boolean isCache, long validity,
                                 String keyTime, String valTime, String keyContent, String valContent) {
        // lastTime stays 0 when no time is stored, so curTime - lastTime is the whole epoch age
        // and the cache counts as expired.
        long curTime = System.currentTimeMillis(), lastTime = 0;
        String content = AppPrefs.getPrefValue(ctx, keyContent, valContent);
        String cacheTime = AppPrefs.getPrefValue(ctx, keyTime, valTime);
        if (ValidationUtil.isEmpty(cacheTime)) {
            lastTime = 0;
        } else {
            // A stored time that is not a plain decimal number throws NumberFormatException here.
            lastTime = Long.parseLong(cacheTime);
        }

        // All three must hold: caching requested, content neither blank nor "null", and age within
        // validity in milliseconds. An age exactly equal to validity still uses the cache.
        if (isCache && !ValidationUtil.isEmpty(content) && curTime - lastTime <= validity) {
            // httpHandle must be a TextResponserHandle or the cast below throws
            // ClassCastException. Cached content is delivered with code 0.
            Logger.warn(tag, "cache");
            ((TextResponserHandle) httpHandle).onSuccess(url, 0, null, content);
        } else {
            Logger.warn(tag, "nocache");
            ApiRequestClient.get(ctx, url, params, httpHandle);
        }
    }
}
