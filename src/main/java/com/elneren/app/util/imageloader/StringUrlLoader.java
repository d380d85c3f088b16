package com.elneren.app.util.imageloader;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.model.stream.StreamStringLoader;
import com.elneren.app.module.MyApplication;

import java.io.InputStream;

/**
 * Loads an image given as text: a web address, a file, an asset or a resource.
 */
public class StringUrlLoader implements StreamModelLoader<String> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new StreamStringLoader(MyApplication.getInstance()).getResourceFetcher(model, width, height);
    }
}
