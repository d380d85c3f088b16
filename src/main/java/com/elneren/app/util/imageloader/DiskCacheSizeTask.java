/*
 * Finds the image loader's photo cache folder off the main thread and adds up its size through
 * CacheCleaner. It then hands the result to the callback on the main thread: onSuccess with the
 * byte count and folder path, or onFailure when a runtime exception stopped the work.
 */
package com.elneren.app.util.imageloader;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.elneren.app.module.MyApplication;
import com.elneren.app.util.CacheCleaner;

import java.io.File;

/**
 * Measures the image loader's disk cache in the background and reports its size in bytes.
 */
public class DiskCacheSizeTask extends AsyncTask<Void, Void, Long> {

    public interface Callback {
        void onSuccess(long size, String dir);

        void onFailure(Exception e, String msg);
    }

    private final Callback callback;
    private File dir;
    private Exception error;

    public DiskCacheSizeTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            dir = Glide.getPhotoCacheDir(MyApplication.getInstance());
            return dir == null ? 0L : CacheCleaner.getDirectorySize(MyApplication.getInstance(), dir);
        } catch (RuntimeException e) {
            error = e;
            // Null is the failure signal read by onPostExecute; a missing folder instead counts as
            // size 0.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Long size) {
        if (size == null) {
            callback.onFailure(error, error == null ? null : error.getMessage());
        } else {
            callback.onSuccess(size, dir == null ? null : dir.getPath());
        }
    }
}
