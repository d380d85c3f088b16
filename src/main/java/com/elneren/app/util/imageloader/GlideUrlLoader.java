/*
 * Hands every GlideUrl straight to one HttpUrlGlideUrlLoader held by this instance, so each
 * fetcher comes from that loader unchanged.
 */
package com.elneren.app.util.imageloader;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Loads an image address with its headers over HTTP.
 */
public class GlideUrlLoader implements StreamModelLoader<GlideUrl> {
    private final HttpUrlGlideUrlLoader loader = new HttpUrlGlideUrlLoader();

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return loader.getResourceFetcher(model, width, height);
    }
}
