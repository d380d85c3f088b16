package com.elneren.app.util.imageloader;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

/**
 * Empties the image loader's disk cache (in the background) and/or its memory cache (on the main
 * thread, where the loader requires it).
 */
public class CacheCleanTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final boolean disk;
    private final boolean memory;

    public CacheCleanTask(Context context, boolean disk, boolean memory) {
        this.context = context.getApplicationContext();
        this.disk = disk;
        this.memory = memory;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (disk) {
            Glide.get(context).clearDiskCache();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (memory) {
            Glide.get(context).clearMemory();
        }
    }
}
