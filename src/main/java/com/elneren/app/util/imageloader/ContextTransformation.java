package com.elneren.app.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Keeps a bitmap as it is, so that the image view's own scale type places it instead of a crop
 * or fit by the loader.
 */
public class ContextTransformation extends BitmapTransformation {

    public ContextTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toTransform;
    }

    @Override
    public String getId() {
        return "ContextTransformation";
    }
}
